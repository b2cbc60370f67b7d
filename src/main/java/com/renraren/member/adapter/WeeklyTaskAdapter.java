/*
 * Shows each TaskBean as a task row with a progress bar, reward labels and an action button. The
 * button's look and click behavior follow the bean's is_receive state. The list and context come
 * from BaseObjAdapter. getView fills a ViewHolder cached in the row tag and attaches a new
 * MyOnClickListener on each bind. On click, that listener reads the item at its stored position
 * and either passes it to the ClickCallback or opens the task's URL.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.adapter.baseadapter.BaseObjAdapter;
import com.renraren.member.bean.TaskBean;
import com.renraren.member.callback.ClickCallback;
import com.renraren.member.ji.view.SpringProgressView;
import com.renraren.member.util.Util;
import com.renraren.member.util.ViewUtil;

public class WeeklyTaskAdapter extends BaseObjAdapter<TaskBean> {
	private ClickCallback clickCallback;

	public WeeklyTaskAdapter(Context context) {
		super(context);
	}

	/**
	 * 设置点击回调
	 * 
	 * @param clickCallback
	 */
	public void setClickCallback(ClickCallback clickCallback) {
		// Optional; while it is null, tapping a claimable task does nothing.
		this.clickCallback = clickCallback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.task_item, parent, false);
			// Scales only freshly inflated rows; recycled rows were scaled when first created.
			BaseActivity.tranGroupAndChild(convertView);
			viewHolder.alias = (TextView) convertView.findViewById(R.id.alias);
			viewHolder.title_desc_1 = (TextView) convertView.findViewById(R.id.title_desc_1);
			viewHolder.title_desc_2 = (TextView) convertView.findViewById(R.id.title_desc_2);
			viewHolder.task_value = (TextView) convertView
					.findViewById(R.id.task_value);
			viewHolder.task_score = (TextView) convertView
					.findViewById(R.id.task_score);
			viewHolder.btn_task = (Button) convertView
					.findViewById(R.id.btn_task);
			viewHolder.task_experience = (TextView) convertView.findViewById(R.id.task_experience);
			viewHolder.layout_experience = convertView.findViewById(R.id.layout_experience);
			viewHolder.layout_score = convertView.findViewById(R.id.layout_score);
			viewHolder.pb_progressbar = (SpringProgressView) convertView
					.findViewById(R.id.pb_progressbar);
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		final TaskBean bean = list.get(position);
		// Progress is value over task_value as a percentage, truncated; e.g. 3 of 4 gives 75. With
		// task_value 0 the double division gives infinity or NaN, which the int cast turns into
		// Integer.MAX_VALUE or 0.
		viewHolder.pb_progressbar
				.setCurrentCount((int) (((double) bean
						.getValue()) / (double) bean.getTask_value() * 100));// 设置进度



		ViewUtil.setText2TextView(viewHolder.alias, bean.getAlias());
		ViewUtil.setText2TextView(viewHolder.title_desc_1, bean.getTitle());
		// Both title views get the same text; display_rule below decides which one is visible.
		ViewUtil.setText2TextView(viewHolder.title_desc_2, bean.getTitle());

		ViewUtil.setText2TextView(viewHolder.task_value, bean.getValue() + "/" + bean.getTask_value());
		ViewUtil.setText2TextView(viewHolder.task_score, Util.getStringForXml(R.string.gold, bean.getScore()));
		ViewUtil.setText2TextView(viewHolder.task_experience, Util.getStringForXml(R.string.exp, bean.getExperience()));


		// A zero score or zero experience hides its whole reward block instead of showing a zero.
		if(bean.getScore() == 0){
			viewHolder.layout_score.setVisibility(View.GONE);
		} else {
			viewHolder.layout_score.setVisibility(View.VISIBLE);
		}

		if(bean.getExperience() == 0){
			viewHolder.layout_experience.setVisibility(View.GONE);
		} else {
			viewHolder.layout_experience.setVisibility(View.VISIBLE);
		}



		// Only rules 1 and 2 change visibility; any other value keeps what the recycled row had.
		switch (bean.getDisplay_rule()){
			case 1:
				viewHolder.title_desc_1.setVisibility(View.VISIBLE);
				viewHolder.title_desc_2.setVisibility(View.GONE);
				break;
			case 2:
				viewHolder.title_desc_1.setVisibility(View.GONE);
				viewHolder.title_desc_2.setVisibility(View.VISIBLE);
				break;


		}

		ViewUtil.setText2TextView(viewHolder.btn_task,
				"" + bean.getTask_btn());

		// Values 0 to 3 each set a background and text color; any other value leaves the recycled
		// row's styling in place.
		switch (bean.getIs_receive()) {
		case 0: // 不可领取
			viewHolder.btn_task.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.rounded_task_disable));
			viewHolder.btn_task.setTextColor(Color.parseColor("#979797"));
			break;
		case 1: // 领取
			viewHolder.btn_task.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.rounded_task_go_receive));
			viewHolder.btn_task
					.setTextColor(context.getResources().getColor(R.color.white));
			break;
		case 2: // 已完成
			viewHolder.btn_task.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.rounded_task_finished));
			viewHolder.btn_task.setTextColor(Color.parseColor("#86C34D"));
			break;
		case 3: // 去完成
			viewHolder.btn_task.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.rounded_task_go_finish));
			viewHolder.btn_task
					.setTextColor(context.getResources().getColor(R.color.white));
			break;
		}

		// A new listener on each bind ties the button to the current position, so a recycled row
		// never fires for its old item.
		viewHolder.btn_task.setOnClickListener(new MyOnClickListener(position));

		return convertView;
	}

	private final class ViewHolder {
		public TextView alias;
		public TextView title_desc_1;
		public TextView title_desc_2;
		public TextView task_value;
		public TextView task_score;
		public SpringProgressView pb_progressbar;
		public Button btn_task;
		public TextView task_experience;
		public View layout_experience;
		public View layout_score;
	}

	/**
	 * 领取时交给clickCallback回调处理，去完成时在本类里跳转到任务页面
	 * 
	 */
	private final class MyOnClickListener implements View.OnClickListener {

		private int position;

		/** 构造函数 */
		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The bean is read again at click time, so the current state of the list decides the
			// action, not the state when the row was bound.
			TaskBean bean = list.get(position);
			// Only states 1 and 3 act: state 1 hands position and bean to clickCallback, and state
			// 3 starts the page at task_url. Every other state ignores the click.
			switch (bean.getIs_receive()) {
			case 1: // 领取，进行领取操作
				if(clickCallback != null) {
					clickCallback.back(position, bean);
				}
				break;
			case 3: // 去完成，跳转，传递活动URL
				Util.startActivity(context, bean.getTask_url());
				break;
			default:
				break;
			}
		}
	}
}
