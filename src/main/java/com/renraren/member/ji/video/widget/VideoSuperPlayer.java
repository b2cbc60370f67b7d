/*
 * Shows a video on a MediaPlayer it is handed but does not own. loadAndPlay resets that player,
 * wires its listeners and prepares it asynchronously; onPrepared starts playback and a main-thread
 * loop that refreshes the control bar every PROGRESS_INTERVAL ms. The control bar's actions come
 * back through a MediaControl that pauses, resumes and seeks, and events go out to a
 * VideoPlayCallbackImpl. When the player is the shared MediaHelp one, its prepared flag is kept in
 * step with this view's own, so MediaHelp.pause and resume act only on a ready player. close stops
 * and detaches playback but leaves release to the owner.
 */
package com.renraren.member.ji.video.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renraren.member.R;

/**
 * Video player view over a given MediaPlayer: a surface, a loading indicator, a top bar (more,
 * close) and the control bar. A tap on the picture shows or hides the bars.
 */
public class VideoSuperPlayer extends RelativeLayout {

	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onSwitchPageType();

		void onPlayFinish();

		void onUpdateWidthHeight(int width, int height);
	}

	private static final int PROGRESS_INTERVAL = 500;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final SurfaceView surfaceView;
	private final View loading, topBar;
	private final VideoMediaController controller;
	private MediaPlayer player;
	/**
	 * prepared guards each player call that needs a prepared player; isUserStop records whether
	 * the last play-button action paused; fitRequested makes later size reports re-apply
	 * setWidthHeight.
	 */
	private boolean prepared, isUserStop, fitRequested;
	private int videoWidth, videoHeight;
	private VideoPlayCallbackImpl callback;
	private SurfaceHolder holder;

	/**
	 * Reschedules itself only while a player is set and prepared, so close, failed or a new load
	 * clearing either ends the loop at its next tick.
	 */
	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if (player != null && prepared) {
				try {
					// A player whose state changed since the check throws IllegalStateException;
					// that tick is skipped but the loop still goes on.
					controller.setProgress(player.getCurrentPosition(), player.getDuration());
				} catch (IllegalStateException ignored) {
				}
				handler.postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	public VideoSuperPlayer(Context context) {
		this(context, null);
	}

	public VideoSuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.super_video_view, this, true);
		surfaceView = (SurfaceView) findViewById(R.id.video_view);
		loading = findViewById(R.id.progressbar);
		topBar = findViewById(R.id.video_close_view);
		controller = new VideoMediaController(context);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(controller, lp);
		controller.setMediaControl(new VideoMediaController.MediaControl() {
			@Override
			public void onPlayTurn() {
				// Ignored until prepared, since start or pause on a preparing player is an illegal
				// state.
				if (player == null || !prepared) {
					return;
				}
				if (player.isPlaying()) {
					player.pause();
					isUserStop = true;
				} else {
					player.start();
					isUserStop = false;
				}
				// The label follows the player's real state after the call rather than the branch
				// taken.
				controller.setPlayState(player.isPlaying());
			}

			@Override
			public void onPageTurn() {
				if (callback != null) {
					callback.onSwitchPageType();
				}
			}

			@Override
			public void onProgressTurn(int progress) {
				if (player != null && prepared) {
					// The progress is in milliseconds because setProgress made the bar's max the
					// duration.
					player.seekTo(progress);
				}
			}
		});
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder h) {
				// The holder is kept so a player loaded later can be given it in loadAndPlay; a
				// player already present gets it now.
				holder = h;
				if (player != null) {
					player.setDisplay(h);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder h) {
				holder = null;
				if (player != null) {
					try {
						// The player may already be reset or released by its owner, hence the
						// ignored IllegalStateException.
						player.setDisplay(null);
					} catch (IllegalStateException ignored) {
					}
				}
			}
		});
		surfaceView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The control bar and top bar toggle together, both following the control bar's
				// current visibility.
				int vis = controller.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
				controller.setVisibility(vis);
				topBar.setVisibility(vis);
			}
		});
	}

	/**
	 * Plays url on the given player; with seek set, playback starts at position (ms).
	 */
	public void loadAndPlay(MediaPlayer mediaPlayer, String url, final int position, final boolean seek) {
		// The old progress loop is stopped before the player field is replaced, so it cannot poll
		// the new, unprepared player.
		handler.removeCallbacks(progressTask);
		player = mediaPlayer;
		prepared = false;
		isUserStop = false;
		// The shared player is marked not ready before reset, so MediaHelp.pause and resume leave
		// it alone while it prepares.
		if (MediaHelp.isShared(player)) {
			MediaHelp.prepared = false;
		}
		loading.setVisibility(View.VISIBLE);
		controller.setVisibility(View.VISIBLE);
		topBar.setVisibility(View.VISIBLE);
		controller.setPlayState(false);
		// Any exception from reset through prepareAsync, such as an unreadable URL or a player in
		// the wrong state, ends in failed() instead of propagating to the caller.
		try {
			player.reset();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// A prepare finishing for a player this view has since dropped (close set it
					// null) or replaced (a newer load) is ignored.
					if (mp != player) {
						return;
					}
					prepared = true;
					if (MediaHelp.isShared(mp)) {
						MediaHelp.prepared = true;
					}
					loading.setVisibility(View.GONE);
					// Seeks before start so playback begins at the saved position; with seek false
					// or position 0 it plays from the start.
					if (seek && position > 0) {
						mp.seekTo(position);
					}
					mp.start();
					controller.setPlayState(true);
					handler.post(progressTask);
				}
			});
			player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					videoWidth = width;
					videoHeight = height;
					// The surface is resized only once setWidthHeight has been asked for;
					// otherwise the layout's own size for it stays.
					if (fitRequested) {
						setWidthHeight();
					}
					if (callback != null) {
						callback.onUpdateWidthHeight(width, height);
					}
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					handler.removeCallbacks(progressTask);
					controller.setPlayState(false);
					if (callback != null) {
						callback.onPlayFinish();
					}
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					failed();
					// Returning true marks the error handled, so MediaPlayer does not also call
					// the completion listener.
					return true;
				}
			});
			// If the surface already exists its holder is attached now; otherwise surfaceCreated
			// attaches it when it appears.
			if (holder != null) {
				player.setDisplay(holder);
			}
			player.setDataSource(url);
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// reported after the caller has set its callback
			handler.post(new Runnable() {
				@Override
				public void run() {
					failed();
				}
			});
		}
	}

	/**
	 * Ends a failed load: stops the progress loop, clears prepared, hides the loader and lets the
	 * callback close the video.
	 */
	private void failed() {
		handler.removeCallbacks(progressTask);
		prepared = false;
		loading.setVisibility(View.GONE);
		if (callback != null) {
			callback.onCloseVideo();
		}
	}

	/** Stops showing the video; the player itself is released by its owner. */
	public void close() {
		handler.removeCallbacks(progressTask);
		if (player != null) {
			try {
				// Only a prepared, playing player is stopped; a paused or preparing one is left in
				// its state and only detached from the surface.
				if (prepared && player.isPlaying()) {
					player.stop();
					if (MediaHelp.isShared(player)) {
						MediaHelp.prepared = false;
					}
				}
				player.setDisplay(null);
			} catch (IllegalStateException ignored) {
			}
		}
		// Clearing the reference also makes a pending onPrepared for this player return early.
		player = null;
		prepared = false;
		loading.setVisibility(View.GONE);
	}

	public int getCurrentPosition() {
		if (player != null && prepared) {
			try {
				return player.getCurrentPosition();
			} catch (IllegalStateException ignored) {
			}
		}
		// Gives 0 when nothing is loaded or it is not yet prepared, so a saved position then means
		// the start.
		return 0;
	}

	/**
	 * True after the play button paused playback, false after it resumed or after a new load.
	 */
	public boolean getIsUserStop() {
		return isUserStop;
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		this.callback = callback;
	}

	public void setPageType(VideoMediaController.PageType type) {
		controller.setPageType(type);
	}

	public void setIvCloseListener(OnClickListener listener) {
		findViewById(R.id.close).setOnClickListener(listener);
	}

	public void setIvMoreActionListener(OnClickListener listener) {
		findViewById(R.id.more_action).setOnClickListener(listener);
	}

	/** Sizes the picture to the video's aspect ratio within this view (now, and again when the size is known). */
	public void setWidthHeight() {
		fitRequested = true;
		if (videoWidth <= 0 || videoHeight <= 0) {
			return;
		}
		// Before layout this view's size is 0, so the screen size is used instead.
		int maxW = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int maxH = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
		// Fits the width first, then the height: 1280x720 in 1080x1920 gives h = 1080*720/1280 =
		// 607, w = 1080; 720x1280 in 1080x600 gives h = 1920 > 600, so h = 600 and w =
		// 600*720/1280 = 337.
		int w = maxW, h = maxW * videoHeight / videoWidth;
		if (h > maxH) {
			h = maxH;
			w = maxH * videoWidth / videoHeight;
		}
		// The surface gets the fitted size, centred in its parent.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h, android.view.Gravity.CENTER);
		surfaceView.setLayoutParams(lp);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the progress loop when the view leaves the window, so the handler no longer polls
		// the player or holds this view.
		handler.removeCallbacks(progressTask);
	}
}
