/*
 * Builds the player's control bar from a layout and forwards its clicks and drags to one
 * MediaControl listener. The owner, VideoSuperPlayer, sets that listener and pushes play state,
 * page type and progress back in through the package-private setters. Actions before a listener is
 * set are ignored. The button labels are set as literal text in code, not from resources.
 */
package com.renraren.member.ji.video.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renraren.member.R;

import java.util.Locale;

/**
 * Control bar of the video player: play/pause, seek bar, "position/duration" and the
 * full-screen (expand/shrink) button.
 */
public class VideoMediaController extends LinearLayout {

	public enum PageType {
		EXPAND, SHRINK
	}

	/**
	 * Supplied by the owner; onProgressTurn gets the seek bar position, which is in milliseconds
	 * because setProgress makes the bar's max the duration.
	 */
	interface MediaControl {
		void onPlayTurn();

		void onPageTurn();

		void onProgressTurn(int progress);
	}

	private final TextView playButton, timeText, pageButton;
	private final SeekBar seekBar;
	private MediaControl control;

	public VideoMediaController(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.super_video_media_controller, this, true);
		playButton = (TextView) findViewById(R.id.pause);
		timeText = (TextView) findViewById(R.id.now_time);
		pageButton = (TextView) findViewById(R.id.shrink);
		seekBar = (SeekBar) findViewById(R.id.media_controller_progress);
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (control != null) {
					control.onPlayTurn();
				}
			}
		});
		pageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (control != null) {
					control.onPageTurn();
				}
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Only drags by the user are forwarded; the owner's own setProgress updates on
				// every tick would otherwise seek the player to where it already is.
				if (fromUser && control != null) {
					control.onProgressTurn(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		// Starts in the in-page state, showing the label that offers full screen.
		setPageType(PageType.SHRINK);
	}

	void setMediaControl(MediaControl control) {
		this.control = control;
	}

	void setPlayState(boolean playing) {
		playButton.setText(playing ? "暂停" : "播放");
	}

	void setPageType(PageType type) {
		pageButton.setText(type == PageType.EXPAND ? "退出全屏" : "全屏");
	}

	void setProgress(int position, int duration) {
		// A negative duration is clamped to 0 so the bar always has a valid range.
		seekBar.setMax(Math.max(duration, 0));
		seekBar.setProgress(position);
		timeText.setText(format(position) + "/" + format(duration));
	}

	/**
	 * Minutes do not wrap at an hour: 3725000 ms is 3725 s, 62 min 5 s, shown as "62:05"; negative
	 * input shows "00:00".
	 */
	private static String format(int ms) {
		int s = Math.max(ms, 0) / 1000;
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}
}
