/*
 * Full-screen viewer for the GIF at the "url" extra: Glide loads it as an animated GIF, tapping
 * the image closes the screen, and the save row runs SaveImageTask on the same URL.
 */
package com.renraren.member.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.asynctask.SaveImageTask;

public class ShowGifActivity extends BaseActivity{
	String url;
	private ImageView show_gif;
	private LinearLayout save;
	SaveImageTask sit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_gif_layout);
		url = getIntent().getStringExtra("url");
		show_gif = (ImageView)findViewById(R.id.show_gif);
		save = (LinearLayout)findViewById(R.id.save);
		// With a null or empty URL nothing is loaded, but the tap and save handlers are still
		// attached.
		if(url!=null && !"".equals(url)){
			Glide.with(this)
			.load(url)
			.asGif()
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)//只缓存原始数据
			.placeholder(R.drawable.gif_loding)//占位图畫，就是在加載真實圖片产生请求之前，会首先显示这张图
			.error(R.drawable.gif_loding)//错误图，如果加載出错，就显示这张
			.into(show_gif);//需要显示GIF的ImageView
		}
		show_gif.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts a new task, and only the latest is kept in sit, so onDestroy can
				// cancel only that one.
				sit= new SaveImageTask(ShowGifActivity.this);
				sit.execute(""+url);//保存图片
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a task that is still running is cancelled, and true also interrupts its thread.
		if (sit!=null && sit.getStatus()==AsyncTask.Status.RUNNING) {
			sit.cancel(true);
		}
	}
}
