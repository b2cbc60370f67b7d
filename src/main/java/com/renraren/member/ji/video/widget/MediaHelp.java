package com.renraren.member.ji.video.widget;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer shared by the in-page player and the full-screen player.
 */
public class MediaHelp {

	private static MediaPlayer player;
	/** set by VideoSuperPlayer once the shared player is prepared */
	static boolean prepared;

	public static MediaPlayer getInstance() {
		if (player == null) {
			player = new MediaPlayer();
			prepared = false;
		}
		return player;
	}

	static boolean isShared(MediaPlayer mp) {
		return mp != null && mp == player;
	}

	public static void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
	}

	public static void pause() {
		if (player != null && prepared && player.isPlaying()) {
			player.pause();
		}
	}

	public static void resume() {
		if (player != null && prepared && !player.isPlaying()) {
			player.start();
		}
	}
}
