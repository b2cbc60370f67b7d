/*
 * Full-screen video page with no title bar that keeps the screen on. It plays the VideoBean passed
 * in the extras from the given position. When it finishes, it returns the current playback
 * position as its result. With type "body" it creates its own MediaPlayer and releases it in
 * onDestroy. Otherwise it uses the shared MediaHelp player and leaves that player alive.
 * VideoSuperPlayer callbacks for finish, close and page switch end the page, and the size callback
 * forces portrait for tall videos.
 */
package com.renraren.member.ji.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.ji.video.widget.MediaHelp;
import com.renraren.member.ji.video.widget.VideoMediaController;
import com.renraren.member.ji.video.widget.VideoSuperPlayer;

public class FullVideoActivity extends BaseActivity {

	private VideoSuperPlayer mVideo;
	MediaPlayer mediaPlayer;
	private VideoBean info;
	String type;
	int screenOrientation = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The value 0 equals SCREEN_ORIENTATION_LANDSCAPE, so the page opens in landscape.
		setRequestedOrientation(screenOrientation);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_full);
		// The intent must carry extras, because getExtras returns null when there are none.
		type = getIntent().getExtras().getString("type");
		mVideo = (VideoSuperPlayer) findViewById(R.id.video);// 视频
		//防治同时播放两个页面，导致单例出现错误，播放两个视频，或者后退结束销毁时释放，导致正在播放的页面出错
		if(isBodyType()){//目标进来的页面
			mediaPlayer = new MediaPlayer();
		}else{
			mediaPlayer = MediaHelp.getInstance();	
		}
		info = (VideoBean) getIntent().getExtras().getSerializable("video");
		int position = getIntent().getExtras().getInt("position");
		// The flag is true only when the start position is nonzero, for example 15000, and false
		// for 0.
		mVideo.loadAndPlay(mediaPlayer, info.getPath(), position,
				(position != 0 ? true : false));
		mVideo.setPageType(VideoMediaController.PageType.EXPAND);
		mVideo.setIvCloseListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mVideo.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {

			@Override
			public void onUpdateWidthHeight(int w, int h) {
				// A wide video leaves the orientation as it is. A tall one, for example 720x1280,
				// switches to portrait once and resizes the player.
				if(w>h){
					if(getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
					}
				}else{
					if(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT!=getRequestedOrientation()){
	            		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	            		mVideo.setWidthHeight();
	            	}
				}
			}

			@Override
			public void onSwitchPageType() {
				// Switching the page type closes the page only while it is in landscape.
				if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
					finish();
				}
			}

			@Override
			public void onPlayFinish() {
				finish();
			}

			@Override
			public void onCloseVideo() {
				finish();
			}
		});

		if(!isBodyType()){
			mVideo.setWidthHeight();
		}
		

	}

	public boolean isBodyType(){
		return "body".equals(type);
	}
	private void closeVideo() {
		mVideo.close();
		mediaPlayer.release();
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		// The caller receives the position so it can continue playback from the same point.
		data.putExtra("position", mVideo.getCurrentPosition());
		setResult(RESULT_OK, data);
		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mediaPlayer.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isBodyType()){
			closeVideo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback resumes only if the user had not stopped it, while onPause always pauses.
		if (mVideo != null && !mVideo.getIsUserStop()) {
			mediaPlayer.start();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

}
