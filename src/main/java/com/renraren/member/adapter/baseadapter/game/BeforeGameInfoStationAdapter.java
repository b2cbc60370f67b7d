/*
 * Binds items for a pre-game news list into one row layout that holds three alternative
 * sub-layouts: single image, three images, or text only. getView picks a sub-layout from each
 * bean's show_type and image count, and an initView method fills it. Each initView greys titles
 * that preferences mark as read and tints a hot-count bar by how high the count is. A row tap
 * opens NewsDetailsActivity with the item's id and tag color, after storing this adapter in
 * GlobalConstants. update, from HotCallBack, later writes a new hot count into the matching bean
 * and redraws the list.
 */
package com.renraren.member.adapter.baseadapter.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.activity.NewsDetailsActivity;
import com.renraren.member.adapter.baseadapter.BaseObjAdapter;
import com.renraren.member.bean.game.BeforeGameInfoStationBean;
import com.renraren.member.bean.game.BeforeGameInfoStationBeanType;
import com.renraren.member.callback.HotCallBack;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.util.ClassUtil;
import com.renraren.member.util.Util;

public class BeforeGameInfoStationAdapter extends BaseObjAdapter<BeforeGameInfoStationBean> implements HotCallBack {
	/**
	 * Inflater built once in the constructor and reused for every new row.
	 */
	private LayoutInflater mLayout;
	/**
	 * Kept beside the inherited context; the HomeTeamActivity check, the read-flag preference
	 * lookup, the dp conversions and starting the detail screen use it, while Glide calls use the
	 * inherited field.
	 */
	private Context mContext;
	@Override
	public int getItemViewType(int position) {
		// ListView requires each returned type to lie in 0 to getViewTypeCount()-1, so every
		// bean's beanType must stay below the count returned next.
		return list.get(position).beanType;
	}
	
	@Override
	public int getViewTypeCount() {
		// The count comes from ClassUtil applied to BeforeGameInfoStationBeanType. Since all rows
		// inflate the same layout, a recycled view of any type can still be rebound.
		return ClassUtil.getFieldsCount(BeforeGameInfoStationBeanType.class);
	}

	public BeforeGameInfoStationAdapter(Context context) {
		super(context);
		mLayout = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new row has all three sub-layouts looked up once and cached in a ViewHolder tag; a
		// recycled row reuses that holder, so binding does no findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the parent's layout params are not applied to the
			// row root.
			convertView = mLayout.inflate(R.layout.news_fragment_item_layout, null);
			holder.view_one = (RelativeLayout) convertView.findViewById(R.id.view_one);// 第一个视图布局
			holder.view1_title = (TextView) convertView.findViewById(R.id.view1_title);// 第一个视图标题
			holder.view1_teamName = (TextView) convertView.findViewById(R.id.view1_teamName);// 第一个视图球队名称
			holder.view1_kuang = (LinearLayout) convertView.findViewById(R.id.view1_kuang);// 第一个视图标签矩形
			holder.view1_tag = (TextView) convertView.findViewById(R.id.view1_tag);// 第一个视图标签
			holder.View1_img = (ImageView) convertView.findViewById(R.id.View1_img);// 第一个视图图片
			holder.view1_news_rectangle = (LinearLayout) convertView.findViewById(R.id.view1_news_rectangle);//视图1条形
			holder.view1_news_hotNumber = (TextView) convertView.findViewById(R.id.view1_news_hotNumber);// 视图1热度值

			holder.view_two = (RelativeLayout) convertView.findViewById(R.id.view_two);// 第二个视图布局
			holder.view2_title = (TextView) convertView.findViewById(R.id.view2_title);// 第二个视图标题
			holder.view2_img1 = (ImageView) convertView.findViewById(R.id.view2_img1);// 第二个视图图片
			holder.view2_img2 = (ImageView) convertView.findViewById(R.id.view2_img2);// 第二个视图图片
			holder.view2_img3 = (ImageView) convertView.findViewById(R.id.view2_img3);// 第二个视图图片
			holder.view2_teamName = (TextView) convertView.findViewById(R.id.view2_teamName);// 第二个视图球队名称
			holder.view2_kuang = (LinearLayout) convertView.findViewById(R.id.view2_kuang);// 第二个视图标签矩形
			holder.view2_tag = (TextView) convertView.findViewById(R.id.view2_tag);// 第二个视图标签
			holder.view2_news_rectangle = (LinearLayout) convertView.findViewById(R.id.view2_news_rectangle);//视图2条形
			holder.view2_news_hotNumber = (TextView) convertView.findViewById(R.id.view2_news_hotNumber);// 视图2热度值
			
			holder.view_three = (RelativeLayout) convertView.findViewById(R.id.view_three);// 第三个视图布局
			holder.view3_title = (TextView) convertView.findViewById(R.id.view3_title);// 第三个视图标题
			holder.view3_context = (TextView) convertView.findViewById(R.id.view3_context);// 第三个视图内容
			holder.view3_teamName = (TextView) convertView.findViewById(R.id.view3_teamName);// 第三个视图球队名称
			holder.view3_kuang = (LinearLayout) convertView.findViewById(R.id.view3_kuang);// 第三个视图标签矩形
			holder.view3_tag = (TextView) convertView.findViewById(R.id.view3_tag);// 第三个视图标签
			holder.view3_news_rectangle = (LinearLayout) convertView.findViewById(R.id.view3_news_rectangle);//视图3条形
			holder.view3_news_hotNumber = (TextView) convertView.findViewById(R.id.view3_news_hotNumber);// 视图3热度值
			convertView.setTag(holder); 
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BeforeGameInfoStationBean bean = list.get(position);
		// The read flag is stored per item under "read_key" plus the bean id and defaults to
		// false, so items never marked read get the dark title color.
		boolean isRead = PreferenceUtils.getPrefBoolean(mContext,"read_key"+bean.id, false);
		// Choice for show_type "1": any image in listFilePath gives the single-image layout, while
		// a null or empty list gives the text-only layout.
		if( bean.show_type.equals("1")) {    //视图样式一
			if( bean.listFilePath!=null && bean.listFilePath.size()>0) {
				initView1(holder,bean,isRead);
			}else {
				initView3(holder,bean,isRead);
			}
		}
		// Choice for show_type "2": three or more paths give the three-image layout. A non-null
		// list of 0 to 2 paths falls back to the single-image layout. For example, a list with 2
		// paths goes to initView1, which loads the first path, and an empty list goes to
		// initView1, which shows the placeholder. A null list gives the text-only layout.
		if(bean.show_type.equals("2")) {    //视图样式二
			if( bean.listFilePath!=null && bean.listFilePath.size()>=3) {
				initView2(holder,bean,isRead);
			}else if(bean.listFilePath!=null &&bean.listFilePath.size()<3){// 图片不足三张时用布局一
				initView1(holder,bean,isRead);
			}else {
				initView3(holder,bean,isRead);
			}
		}
		
	
		// Position is copied into a final local so the anonymous listener can capture it. The bean
		// is looked up again at click time, so the listener reads whatever the list holds at that
		// index then.
		final int inid = position;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rebinding all rows re-reads each row's read_key preference, so title colors
				// reflect any read flags written since the last bind.
				BeforeGameInfoStationAdapter.this.notifyDataSetChanged();
				Intent in = new Intent();
				// Stored in a static field before the detail screen starts. Because this adapter
				// implements HotCallBack, code reading that field can call update to push back a
				// new hot count.
				GlobalConstants.adapter=BeforeGameInfoStationAdapter.this;
				in.setClass(mContext, NewsDetailsActivity.class);
				BeforeGameInfoStationBean nlb=list.get(inid);
				// Fallback tag color sent to the detail screen when the bean's tagColor is null or
				// empty.
				String defaultColor="#47984a";
				if (nlb.tagColor != null && !"".equals(nlb.tagColor)) {  //如果标签颜色不为空，用标签颜色
					defaultColor= nlb.tagColor;
				}
				in.putExtra("defaultColor", defaultColor);
				// The id is turned into a String by concatenation, so the extra is always a String
				// whatever the id's type.
				in.putExtra("content_id",list.get(inid).id + "");
				mContext.startActivity(in);
			}
		});
		return convertView;
	}
	//布局一单张图片****************************************************************************************************************************************************************************************
	private void initView1(ViewHolder holder,BeforeGameInfoStationBean bean, boolean isRead) {
		// 显示第一个视图布局
		holder.view_one.setVisibility(View.VISIBLE);
		// Every bind sets all three sub-layout visibilities, because a recycled row may still show
		// the sub-layout it had for another item.
		holder.view_two.setVisibility(View.GONE);
		holder.view_three.setVisibility(View.GONE);
		// 标题
		holder.view1_title.setText(bean.title + "");
		// Set on every bind, in both branches, since recycled title views keep the color from
		// their previous item.
		if (isRead) {
			holder.view1_title.setTextColor(Color.parseColor("#979797"));
		} else {
			holder.view1_title.setTextColor(Color.parseColor("#272727"));
		}

		// 获取tag标签，队名
		if (bean.tagName != null) {
			// Tag rule shared by all three layouts. A non-null tagName shows the tag box and hides
			// the team name. Otherwise the tag box is hidden, and the team name shows only when
			// teamTitle is non-null and the host context is not a HomeTeamActivity.
			holder.view1_kuang.setVisibility(View.VISIBLE);
			holder.view1_teamName.setVisibility(View.GONE);
			// Assumes the tag box background in the layout is a GradientDrawable; any other
			// drawable would throw ClassCastException here.
			GradientDrawable bgShape = (GradientDrawable) holder.view1_kuang.getBackground();
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
			// non-empty tagColor must be a valid color string.
			if (bean.tagColor != null && !"".equals(bean.tagColor)) {
				bgShape.setColor(Color.parseColor(bean.tagColor));
			} else {
				// 标签颜色为空，默认浅灰色
				bgShape.setColor(Color.parseColor("#fafafa"));
				// Only the empty-color branch sets the tag text color; a colored tag leaves the
				// text color as the layout or a previous bind left it.
				holder.view1_tag.setTextColor(Color.parseColor("#979797"));
			}
			holder.view1_tag.setText(bean.tagName + "");
		} else {
			holder.view1_kuang.setVisibility(View.GONE);// 如果没有标签，不能显示标签
			// 在队中心不显示队名
			if (mContext instanceof HomeTeamActivity) {
				
				holder.view1_teamName.setVisibility(View.GONE);
			} else if (bean.teamTitle != null) {
				holder.view1_teamName.setVisibility(View.VISIBLE);
				holder.view1_teamName.setText(bean.teamTitle + "");
			}else {//如果标签为空，又没有队名，则不显示
				holder.view1_teamName.setVisibility(View.GONE);
			}
		}
		// 显示图片
		if (bean.listFilePath.size() > 0) {
			// 获取列表图片
			String pricture = Util.getImageALiUrl(bean.listFilePath.get(0), (int) Util.dpToPx(mContext, 100), (int) Util.dpToPx(mContext, 65));
			// The URL comes from Util.getImageALiUrl with a 100 by 65 dp size converted to pixels
			// for this screen. Glide caches it on disk and shows the news placeholder while
			// loading and on error.
			Glide.with(context).load(pricture).diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.placeholder_news_list).error(R.drawable.placeholder_news_list).into(holder.View1_img);
		} else {
			Glide.with(context).load(R.drawable.placeholder_news_list).into(holder.View1_img);
		}
	
		// The number is always written, even for zero, where the next branch gives the bar and the
		// text the same light color.
		holder.view1_news_hotNumber.setText(bean.hot_count+"");
		// Three bands. Zero uses a flat light color. 1 to 999 passes ratio hot_count/1000 to
		// Util.caculateColor between the two end colors, so 250 gives 0.25. 1000 or more uses the
		// end color #FFF00101 directly.
		if(bean.hot_count ==0) {  //如果没有数据  默认不显示
			holder.view1_news_rectangle.setBackgroundColor(Color.parseColor("#FAFAFA"));
			holder.view1_news_hotNumber.setTextColor(Color.parseColor("#FAFAFA"));
		} else if (bean.hot_count <1000) {
			// Dividing by 1000f forces float division; integer division would give 0 for every
			// count below 1000.
			float bili=bean.hot_count/1000f;//颜色比例
            holder.view1_news_rectangle.setBackgroundColor(Color.parseColor(Util.caculateColor("#FFF3D696", "#FFF00101", bili))); //设置矩形渐变色                 
            holder.view1_news_hotNumber.setTextColor(Color.parseColor(Util.caculateColor("#FFF3D696", "#FFF00101", bili))); //设置热度值颜色
		} else {
			// At or above 1000 the full end color is used.
			holder.view1_news_rectangle.setBackgroundColor(Color.parseColor("#FFF00101"));
			holder.view1_news_hotNumber.setTextColor(Color.parseColor("#FFF00101"));
		}

	}
	//布局一end****************************************************************************************************************************************************************************************
	//布局二三个图片****************************************************************************************************************************************************************************************

	private void initView2(ViewHolder holder,BeforeGameInfoStationBean bean, boolean isRead) {
		// Shows only the three-image sub-layout, hiding the other two for the same recycling
		// reason as in initView1.
		holder.view_two.setVisibility(View.VISIBLE); // 显示第二个视图布局
		holder.view_one.setVisibility(View.GONE);
		holder.view_three.setVisibility(View.GONE);
		if (isRead) {  //阅读过的新闻文字为灰色
			holder.view2_title.setTextColor(Color.parseColor("#979797"));
		} else {
			holder.view2_title.setTextColor(Color.parseColor("#272727"));
		}
		// 获取标题
		holder.view2_title.setText(bean.title + "");
		// 获取列表显示图片
		if (bean.listFilePath != null)
			for (int i = 0; i < bean.listFilePath.size(); i++) {
				// Only indices 0, 1 and 2 are loaded, each into its own image view with the same
				// resize and cache settings as initView1. Further paths are ignored, and null
				// entries are skipped.
				if (bean.listFilePath.get(i) != null){
				if (i == 0) {
					String pricture = Util.getImageALiUrl(bean.listFilePath.get(i),
							(int) Util.dpToPx(mContext, 100), (int) Util.dpToPx(mContext, 65));
					Glide.with(context).load(pricture).diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.placeholder_news_list).error(R.drawable.placeholder_news_list).into(holder.view2_img1);
				}
				if (i == 1) {
					String pricture = Util.getImageALiUrl(bean.listFilePath.get(i),
							(int) Util.dpToPx(mContext, 100), (int) Util.dpToPx(mContext, 65));
					Glide.with(context).load(pricture).diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.placeholder_news_list).error(R.drawable.placeholder_news_list).into(holder.view2_img2);
				}
				if (i == 2) {
					String pricture = Util.getImageALiUrl(bean.listFilePath.get(i),
							(int) Util.dpToPx(mContext, 100), (int) Util.dpToPx(mContext, 65));
					Glide.with(context).load(pricture).diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.placeholder_news_list).error(R.drawable.placeholder_news_list).into(holder.view2_img3);
				}
				}
			}
		// Same tag and team-name rules as initView1, applied to the second sub-layout's views.
		if (bean.tagName != null) {     //标签
			holder.view2_kuang.setVisibility(View.VISIBLE);
			holder.view2_teamName.setVisibility(View.GONE);
			GradientDrawable bgShape = (GradientDrawable) holder.view2_kuang.getBackground();
			if (bean.tagColor != null && !"".equals(bean.tagColor)) {
				bgShape.setColor(Color.parseColor(bean.tagColor));
			} else {
				// 标签颜色为空，默认浅灰色
				bgShape.setColor(Color.parseColor("#fafafa"));
				holder.view2_tag.setTextColor(Color.parseColor("#979797"));
			}
			holder.view2_tag.setText(bean.tagName + "");
		} else {
			holder.view2_kuang.setVisibility(View.GONE);// 如果没有标签，不能显示标签
			if (mContext instanceof HomeTeamActivity) {
				
				holder.view2_teamName.setVisibility(View.GONE);
			} else if (bean.teamTitle != null) {
				holder.view2_teamName.setVisibility(View.VISIBLE);
				holder.view2_teamName.setText(bean.teamTitle + "");
			}else {//如果标签为空，又没有队名，则不显示
				holder.view2_teamName.setVisibility(View.GONE);
			}
		}
		
		holder.view2_news_hotNumber.setText(bean.hot_count+"");  //热度值设置
		// Same three hot-count bands as initView1: zero is flat light, 1 to 999 blends by
		// hot_count/1000, and 1000 or more is full red.
		if(bean.hot_count ==0) { //等于0 不显示
			holder.view2_news_rectangle.setBackgroundColor(Color.parseColor("#FAFAFA"));
			holder.view2_news_hotNumber.setTextColor(Color.parseColor("#FAFAFA"));
		} else if (bean.hot_count <1000) {
			float bili=bean.hot_count/1000f;//颜色比例
            holder.view2_news_rectangle.setBackgroundColor(Color.parseColor(Util.caculateColor("#FFF3D696", "#FFF00101", bili))); //设置矩形渐变色                 
            holder.view2_news_hotNumber.setTextColor(Color.parseColor(Util.caculateColor("#FFF3D696", "#FFF00101", bili))); //设置热度值颜色
		} else {			
			holder.view2_news_rectangle.setBackgroundColor(Color.parseColor("#FFF00101"));
			holder.view2_news_hotNumber.setTextColor(Color.parseColor("#FFF00101"));
		}

	}
	//布局二end****************************************************************************************************************************************************************************************
	//布局三无图片****************************************************************************************************************************************************************************************

	private void initView3(ViewHolder holder,BeforeGameInfoStationBean bean, boolean isRead) {
		// Text-only layout: title, description, tag or team name, and hot count.
		holder.view_three.setVisibility(View.VISIBLE); // 显示第三个视图布局
		holder.view_one.setVisibility(View.GONE);
		holder.view_two.setVisibility(View.GONE);
		if (isRead) {
			holder.view3_title.setTextColor(Color.parseColor("#979797"));
		} else {
			holder.view3_title.setTextColor(Color.parseColor("#272727"));
		}
		// 标题
		holder.view3_title.setText(bean.title + "");
		// 内容
		holder.view3_context.setText(bean.description + "");
		// Tag and team-name rules match initView1 and initView2, using the third sub-layout's
		// views.
		if (bean.tagName != null) {
			holder.view3_kuang.setVisibility(View.VISIBLE);
			holder.view3_teamName.setVisibility(View.GONE);
			GradientDrawable bgShape = (GradientDrawable) holder.view3_kuang.getBackground();
			if (bean.tagColor != null && !"".equals(bean.tagColor)) {
				bgShape.setColor(Color.parseColor(bean.tagColor));
			} else {
				// 标签颜色为空，默认浅灰色
				bgShape.setColor(Color.parseColor("#fafafa"));
				holder.view3_tag.setTextColor(Color.parseColor("#979797"));
			}
			holder.view3_tag.setText(bean.tagName + "");
		} else {
			holder.view3_kuang.setVisibility(View.GONE);// 如果没有标签，不能显示标签
			if (mContext instanceof HomeTeamActivity) {
				
				holder.view3_teamName.setVisibility(View.GONE);
			} else if (bean.teamTitle != null) {
				holder.view3_teamName.setVisibility(View.VISIBLE);
				holder.view3_teamName.setText(bean.teamTitle + "");
			}else {//如果标签为空，又没有队名，则不显示
				holder.view3_teamName.setVisibility(View.GONE);
			}
		}
		holder.view3_news_hotNumber.setText(bean.hot_count+"");
		if(bean.hot_count ==0) { //等于0 不显示
			holder.view3_news_rectangle.setBackgroundColor(Color.parseColor("#FAFAFA"));
			holder.view3_news_hotNumber.setTextColor(Color.parseColor("#FAFAFA"));
		} else if (bean.hot_count <1000) {
			// Here too a count of 500 gives ratio 0.5, halfway between the two end colors as
			// blended by Util.caculateColor.
			float bili=bean.hot_count/1000f;//颜色比例
            holder.view3_news_rectangle.setBackgroundColor(Color.parseColor(Util.caculateColor("#FFF3D696", "#FFF00101", bili))); //设置矩形渐变色                 
            holder.view3_news_hotNumber.setTextColor(Color.parseColor(Util.caculateColor("#FFF3D696", "#FFF00101", bili))); //设置热度值颜色
		} else {
			holder.view3_news_rectangle.setBackgroundColor(Color.parseColor("#FFF00101"));
			holder.view3_news_hotNumber.setTextColor(Color.parseColor("#FFF00101"));
		}

	}
	//布局三end************************************************************************************************************************************************************************
	
	@Override
	public void update(String id, int hot_count) {
		// A null or empty list makes this a no-op, with no redraw.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// Stops at the first bean whose id equals the given id, so only one entry is
				// changed even if ids repeat.
				if (id.equals(list.get(i).getId())) {
					list.get(i).setHot_count(hot_count);
					break;
				}
			}
			// Redraws whenever the list is non-empty, including when no id matched, so the new
			// hot-count band shows at once.
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Holds references into all three sub-layouts of news_fragment_item_layout. Each bind makes
	 * one of them visible and hides the other two.
	 */
	protected final class ViewHolder {
		RelativeLayout view_one;// 第一个视图布局
		TextView view1_title;// 第一个视图标题
		TextView view1_teamName;// 第一个视图球队名称
		LinearLayout view1_kuang;// 第一个视图标签矩形
		ImageView View1_img;// 第一个视图图片
		TextView view1_tag;// 第一个视图标签
		LinearLayout view1_news_rectangle;//第一个视图新闻条形
		TextView view1_news_hotNumber;//第一个视图热度值

		RelativeLayout view_two;// 第二个视图布局
		TextView view2_title;// 第二个视图标题
		ImageView view2_img1;// 第二个视图图片
		ImageView view2_img2;// 第二个视图图片
		ImageView view2_img3;// 第二个视图图片
		TextView view2_teamName;// 第二个视图球队名称
		LinearLayout view2_kuang;// 第二个视图标签矩形
		TextView view2_tag;// 第二个视图标签
		LinearLayout view2_news_rectangle;//第二个视图新闻条形
		TextView view2_news_hotNumber;//第二个视图热度值
		
		RelativeLayout view_three;// 第三个视图布局
		TextView view3_title;// 第三个视图标题
		TextView view3_context;// 第三个视图内容
		TextView view3_teamName;// 第三个视图球队名称
		LinearLayout view3_kuang;// 第三个视图标签矩形
		TextView view3_tag;// 第三个视图标签  
		LinearLayout view3_news_rectangle;//第三个视图新闻条形
		TextView view3_news_hotNumber;//第三个视图热度值
	}


}
