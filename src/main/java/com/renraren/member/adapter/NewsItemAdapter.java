/*
 * Feeds a list of NewsListBean items into an Android list, drawing each row from one inflated
 * layout that holds eight alternative sections: single image, three images, text only, video
 * cover, two-way vote bar, match guess card, horizontal recommendation strip and referee match
 * card. getView picks one section per item, first by module and then by show_type and the item's
 * contents, and the matching initViewN shows that section and hides the other seven. Read state is
 * kept in preferences under "read_key" plus the item id; a row click sets it and refreshes.
 * Screens that change an item call update, updatePercentage or updateRefereeScore, which edit the
 * beans in place and redraw.
 */
package com.renraren.member.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.GOTeamGameActivity;
import com.renraren.member.activity.GoodsDetailsActivity;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.NewsActivity;
import com.renraren.member.activity.NewsDetailsActivity;
import com.renraren.member.activity.girlfriend.GirlFriendDetailsActivity;
import com.renraren.member.activity.jingcai.JingCaiActivity;
import com.renraren.member.activity.jingcai.JingcaiExpertsRankActivity;
import com.renraren.member.activity.referee.RefereeActivity;
import com.renraren.member.activity.referee.RefereeDetailsActivity;
import com.renraren.member.bean.MatchBean;
import com.renraren.member.bean.NewsListBean;
import com.renraren.member.bean.NewsVoteBean;
import com.renraren.member.bean.OptionBean;
import com.renraren.member.bean.RecommendInfoBean;
import com.renraren.member.bean.RecommendModuleBean;
import com.renraren.member.bean.ScoreInfoBean;
import com.renraren.member.callback.HotCallBack;
import com.renraren.member.constant.RequestCode;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.ji.view.PercentView;
import com.renraren.member.ji.view.RefereeMatchView;
import com.renraren.member.mostbeautiful.BeautifulActivity;
import com.renraren.member.newsvote.NewsVoteActivity;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻适配器
 */
public class NewsItemAdapter extends BaseAdapter implements HotCallBack {

	/**
	 * The list behind every position. setAllData and setData replace the reference, while the
	 * addItem and addData methods add into whatever list was last passed in, so the caller's own
	 * list object changes too.
	 */
	private List<NewsListBean> allData = new ArrayList<>();
	/**
	 * Built from the constructor's context and used to inflate one news_fragment_item_layout for
	 * each new row.
	 */
	private LayoutInflater mLayout;
	private WindowManager windowManager;
	private Context mContext;
	/**
	 * May be null. When set, the vote screen and the referee match screens start through this
	 * fragment's startActivityForResult, so the fragment receives their results; otherwise they
	 * start from the context.
	 */
	private Fragment fragment;
    /**
     * Host activity, checked with instanceof to pick label variants (BeautifulActivity,
     * HomeTeamActivity) and to decide whether menu items can switch pages (NewsActivity). The
     * constructor dereferences it, so it must not be null.
     */
    private Activity activity;
    private DisplayImageOptions options;

    /**
     * Swaps in the list without notifying, so rows keep showing the old data until
     * notifyDataSetChanged runs; setData does both steps.
     */
    public void setAllData(List<NewsListBean> allData) {
		this.allData = allData;
	}

    /**
     * Returns the live list rather than a copy, so edits by the caller change what the adapter
     * shows once it is notified.
     */
    public List<NewsListBean> getAllData() {
        return allData;
    }

    public NewsItemAdapter(Context mContext,Fragment fragment,Activity activity) {
        this.mLayout = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.windowManager = activity.getWindowManager();
        this.activity=activity;
        this.fragment=fragment;
		// Image options with memory and disk caching; RGB_565 decodes at two bytes per pixel
		// instead of four for ARGB_8888 and drops the alpha channel.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();//设置图片的解码类型

	}

	/**
	 * Appends a page of items and redraws; a null list is ignored.
	 */
	public void addItem(List<NewsListBean> allData) {
		if (allData != null) {
			this.allData.addAll(allData);
			notifyDataSetChanged();
		}
	}

	/**
	 * Inserts the items starting at index i, for example i = 0 to put fresh items on top. i must
	 * lie between 0 and the current size, or addAll throws IndexOutOfBoundsException.
	 */
	public void addItem(List<NewsListBean> allData, int i) {
		if (allData != null) {
			this.allData.addAll(i, allData);
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends one item and redraws; null is ignored.
	 */
	public void addItem(NewsListBean obj) {
		if (obj != null) {
			this.allData.add(obj);
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the backing list and redraws at once. Passing null makes the next getCount throw.
	 */
	public void setData(List<NewsListBean> allData) {
		this.allData = allData;
		notifyDataSetChanged();
	}

	/**
	 * Unlike addItem, there is no null check here, so a null list throws NullPointerException from
	 * addAll.
	 */
	public void addData(List<NewsListBean> allData) {
		this.allData.addAll(allData);
		notifyDataSetChanged();
	}

	/**
	 * Empties the list without notifying; callers need to call notifyDataSetChanged themselves
	 * before the list is drawn again.
	 */
	public void clear() {
		this.allData.clear();
	}

	@Override
	public int getCount() {
		return this.allData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the bean; callers that need the item must read
		// it through getAllData().get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A row is inflated and its views looked up only once; recycled rows get their Holder back
		// from the tag.
		if (convertView == null) {
			holder = new Holder();
			// Inflating with a null parent means the layout's own root layout parameters are not
			// applied to the row.
			convertView = mLayout.inflate(R.layout.news_fragment_item_layout, null);

            holder.view_one = (RelativeLayout) convertView.findViewById(R.id.view_one);
            holder.view1_title = (TextView) convertView.findViewById(R.id.view1_title);
            holder.view1_teamName = (TextView) convertView.findViewById(R.id.view1_teamName);
            holder.view1_kuang = (LinearLayout) convertView.findViewById(R.id.view1_kuang);
            holder.view1_tag = (TextView) convertView.findViewById(R.id.view1_tag);
            holder.View1_img = (ImageView) convertView.findViewById(R.id.View1_img);
            holder.view1_news_rectangle = (LinearLayout) convertView.findViewById(R.id.view1_news_rectangle);
            holder.view1_news_hotNumber = (TextView) convertView.findViewById(R.id.view1_news_hotNumber);
            holder.View1_is_video_img = (ImageView) convertView.findViewById(R.id.View1_is_video_img);

            holder.view_two = (RelativeLayout) convertView.findViewById(R.id.view_two);
            holder.view2_title = (TextView) convertView.findViewById(R.id.view2_title);
            holder.view2_img1 = (ImageView) convertView.findViewById(R.id.view2_img1);
            holder.view2_img2 = (ImageView) convertView.findViewById(R.id.view2_img2);
            holder.view2_img3 = (ImageView) convertView.findViewById(R.id.view2_img3);
            holder.view2_teamName = (TextView) convertView.findViewById(R.id.view2_teamName);
            holder.view2_kuang = (LinearLayout) convertView.findViewById(R.id.view2_kuang);
            holder.view2_tag = (TextView) convertView.findViewById(R.id.view2_tag);
            holder.view2_news_rectangle = (LinearLayout) convertView.findViewById(R.id.view2_news_rectangle);
            holder.view2_news_hotNumber = (TextView) convertView.findViewById(R.id.view2_news_hotNumber);
            holder.View2_is_video_img = (ImageView) convertView.findViewById(R.id.View2_is_video_img);

            holder.view_three = (RelativeLayout) convertView.findViewById(R.id.view_three);
            holder.view3_title = (TextView) convertView.findViewById(R.id.view3_title);
            holder.view3_context = (TextView) convertView.findViewById(R.id.view3_context);
            holder.view3_teamName = (TextView) convertView.findViewById(R.id.view3_teamName);
            holder.view3_kuang = (LinearLayout) convertView.findViewById(R.id.view3_kuang);
            holder.view3_tag = (TextView) convertView.findViewById(R.id.view3_tag);
            holder.view3_news_rectangle = (LinearLayout) convertView.findViewById(R.id.view3_news_rectangle);
            holder.view3_news_hotNumber = (TextView) convertView.findViewById(R.id.view3_news_hotNumber);


            holder.view_four = (RelativeLayout) convertView.findViewById(R.id.view_four);
            holder.view4_img = (ImageView) convertView.findViewById(R.id.view4_img);
            holder.view4_text = (TextView) convertView.findViewById(R.id.view4_text);
            BaseActivity.tranGroupAndChild(holder.view_four);

            holder.view_five = (RelativeLayout) convertView.findViewById(R.id.view_five);
            holder.view5_title = (TextView) convertView.findViewById(R.id.view5_title);
            holder.tv_right_num = (TextView) convertView.findViewById(R.id.tv_right_num);
            holder.tv_left_num = (TextView) convertView.findViewById(R.id.tv_left_num);
            holder.tv_left_name = (TextView) convertView.findViewById(R.id.tv_left_name);
            holder.tv_right_name = (TextView) convertView.findViewById(R.id.tv_right_name);
            holder.view5_pk_green = convertView.findViewById(R.id.pk_green);
            holder.view5_pk_blue = convertView.findViewById(R.id.pk_blue);
            holder.view5_pk_center_split = convertView.findViewById(R.id.pk_center_split);
            BaseActivity.tranGroupAndChild(holder.view_five);

            // Section six is an included layout, so it is held as a plain View and its inner views
            // are looked up from the row.
            holder.view_six = convertView.findViewById(R.id.include_view_six);
            holder.view6_pv_win_loss_flat = (PercentView) convertView.findViewById(R.id.view6_pv_win_loss_flat);
            holder.view6_jingcai_datetime = (TextView) convertView.findViewById(R.id.view6_jingcai_datetime);
            holder.layout_guess_list = convertView.findViewById(R.id.layout_guess_list);
            holder.list_1 = (LinearLayout) convertView.findViewById(R.id.list_1);
            holder.list_2 = (LinearLayout) convertView.findViewById(R.id.list_2);
            holder.to_zhuanjia = convertView.findViewById(R.id.to_zhuanjia);
            holder.view6_item_Game_type = (TextView) convertView.findViewById(R.id.view6_item_Game_type);
            holder.view6_text_status = (TextView) convertView.findViewById(R.id.view6_text_status);
            holder.view6_tv_anim_left= (TextView) convertView.findViewById(R.id.view6_tv_anim_left);
            holder.view6_tv_anim_right= (TextView) convertView.findViewById(R.id.view6_tv_anim_right);
            holder.view6_tv_anim_right= (TextView) convertView.findViewById(R.id.view6_tv_anim_right);

            holder.view6_iv_anim_left= (ImageView) convertView.findViewById(R.id.view6_iv_anim_left);
            holder.view6_iv_anim_right= (ImageView) convertView.findViewById(R.id.view6_iv_anim_right);
            holder.view6_befor_bg = (ImageView) convertView.findViewById(R.id.view6_befor_bg);
            holder.view6_item_Game_Logo= (ImageView) convertView.findViewById(R.id.view6_item_Game_Logo);

            holder.tv_win_count = (TextView) convertView.findViewById(R.id.tv_win_count);
            holder.tv_flat_count = (TextView) convertView.findViewById(R.id.tv_flat_count);
            holder.tv_lose_count = (TextView) convertView.findViewById(R.id.tv_lose_count);
            holder.guess_count_layout = convertView.findViewById(R.id.guess_count_layout);

            holder.view_seven = convertView.findViewById(R.id.view_seven);
            holder.view7_recommend_view= (LinearLayout) convertView.findViewById(R.id.recommend_view);
            holder.view7_recommend_more= (LinearLayout) convertView.findViewById(R.id.recommend_more);
            holder.recommend_name= (TextView) convertView.findViewById(R.id.recommend_name);
            BaseActivity.tranGroupAndChild(holder.view_seven);

            holder.view_eight = convertView.findViewById(R.id.view_eight);
            holder.view8_referee = (RefereeMatchView) convertView.findViewById(R.id.view8_referee);

			holder.news_item_line=(ImageView)convertView.findViewById(R.id.news_item_line);

			// Storing the Holder in the tag lets the else branch skip the whole findViewById pass
			// when a row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The click listener below reads allData.get(inid) when the tap happens, so it sees the
		// list as it is then, not as it was at bind time.
		int inid=position;

		// Throws IndexOutOfBoundsException if the list shrank without notifyDataSetChanged being
		// called.
		final NewsListBean itemData=allData.get(inid);

        //是否阅读过
        boolean  isRead= PreferenceUtils.getPrefBoolean(mContext,"read_key" + itemData.getId(),false);

		// Module checks come first and win over show_type: an item with module "content_guess"
		// goes to the guess card even if its show_type is "1". An item that matches no module and
		// has a show_type other than "1" or "2" gets no initViewN call, so the recycled row keeps
		// the sections and content of its previous binding.
		if ("menu_index".equals(itemData.getModule()) || "gold_index".equals(itemData.getModule()) ||
				"g_index".equals(itemData.getModule()) || "beautiful_12_index".equals(itemData.getModule())) {
			initView7(holder,itemData);

		} else if ("content_guess".equals(itemData.getModule())) {
			initView6(holder, itemData);
        } else if ("match_referee".equals(itemData.getModule())) {
            initView8(holder, itemData);
		}else if ("1".equals(itemData.getShow_type())) {

			// For show_type "1" the order is vote, then video cover, then images, then text. Any
			// non-empty file list uses the single-image layout here, even when it holds three or
			// more files.
			if (itemData.getVote() != null && itemData.getVote().size() > 0) {
				initView5(holder, itemData);
			} else if (itemData. getVideo_cover() !=null&& !"".equals(itemData. getVideo_cover())) {
				initView4(holder, itemData);
			} else if (itemData.getFile() != null && itemData.getFile().size() > 0) {
				initView1(holder, itemData,isRead);
			} else {
				initView3(holder, itemData,isRead);
			}

		} else if ("2".equals(itemData.getShow_type())) {
			// For show_type "2" a video cover wins over images. Three or more files use the
			// three-image layout, one or two use the single-image layout, and a null or empty file
			// list falls through to text only.
			if (itemData. getVideo_cover() !=null&& !"".equals(itemData. getVideo_cover())) {
				initView4(holder, itemData);
			}else if (itemData.getFile() != null && itemData.getFile().size() >= 3) {
				initView2(holder, itemData, isRead);
			}
			else if (itemData.getFile() != null && itemData.getFile().size() > 0 && itemData.getFile().size() < 3) {
				initView1(holder, itemData, isRead);
			} else
				initView3(holder, itemData, isRead);
		}

		// A fresh listener replaces the previous one on every bind, so a recycled row never keeps
		// the old item's click.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the item read and redraws, so on the next bind its title switches from
				// #272727 to grey #979797.
				PreferenceUtils.setPrefBoolean(mContext, "read_key" + allData.get(inid).getId(), true);
				notifyDataSetChanged();

				// A non-zero action alias is reported through Util.addAction as a string; zero
				// reports nothing.
				if (allData.get(inid).getAction_alias() != 0) {
					Util.addAction(mContext, allData.get(inid).getAction_alias() + "");
				}

				final Intent in = new Intent();
                // Guess cards open the guess screen with the item's value; every other row opens
                // the news details screen with content_id.
                if ("content_guess".equals(itemData.getModule())) {
                    in.setClass(mContext, JingCaiActivity.class);
                    in.putExtra("value",itemData.getValue());
                    mContext.startActivity(in);
                } else {

                    // Publishes this adapter through a static field of GlobalConstants just before
                    // the details screen opens; the reference stays there until something
                    // overwrites it.
                    GlobalConstants.adapter = NewsItemAdapter.this;
                    in.setClass(mContext, NewsDetailsActivity.class);
                    in.putExtra("content_id", allData.get(inid).getId() + "");

                    // The colour passed on is the first tag's colour when it is non-empty; with no
                    // tags, or an empty first colour, the default green is sent.
                    String defaultColor = "#47984a";
                    NewsListBean nlb = allData.get(inid);
                    if (nlb.getTag() != null && nlb.getTag().size() > 0 && nlb.getTag().get(0).getColor() != null
                            && !"".equals(nlb.getTag().get(0).getColor())) {
                        defaultColor = nlb.getTag().get(0).getColor();
                    }
                    in.putExtra("defaultColor", defaultColor + "");

                    // Vote items keep the same extras but switch the target to NewsVoteActivity,
                    // started with request code 1 through the fragment when one is set.
                    if (itemData.getVote() != null && itemData.getVote().size() > 0) {
                        in.setClass(mContext, NewsVoteActivity.class);

                        if (fragment != null) {
                            fragment.startActivityForResult(in, 1);
                        } else {
                            mContext.startActivity(in);
                        }
                    } else {
                        mContext.startActivity(in);
                    }
                }
			}
		});
		// Hides the divider when the next row is a recommendation strip and shows it otherwise.
		// The last row skips this check, so its divider keeps the visibility from the row's
		// previous use.
		if (position+1<allData.size()){
			if ("menu_index".equals(allData.get(position+1).getModule()) || "gold_index".equals(allData.get(position+1).getModule()) ||
					"g_index".equals(allData.get(position+1).getModule())|| "beautiful_12_index".equals(allData.get(position+1).getModule())) {
				holder.news_item_line.setVisibility(View.GONE);
			}else {
				holder.news_item_line.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}



	/**
     * 一个
     */
    private void initView1(Holder holder, NewsListBean itemData,boolean isRead) {

        // Every initViewN sets all eight sections' visibility, because the Holder's views are
        // shared by whatever items the row showed before.
        holder.view_one.setVisibility(View.VISIBLE);
        holder.view_two.setVisibility(View.GONE);
        holder.view_three.setVisibility(View.GONE);
        holder.view_four.setVisibility(View.GONE);
        holder.view_five.setVisibility(View.GONE);
        holder.view_six.setVisibility(View.GONE);
        holder.view_seven.setVisibility(View.GONE);
        holder.view_eight.setVisibility(View.GONE);

        // Read items get a grey title, unread items a dark one, as a font colour applied through
        // setHtmlText.
        String str_color="";
        if (isRead) {
            str_color="#979797";
        }else {
            str_color = "#272727";
        }
        setHtmlText(holder.view1_title,str_color,itemData.getTitle());

		// The video badge shows only when is_video equals 1; any other value hides it.
		if (itemData.getIs_video() == 1) {
			holder.View1_is_video_img.setVisibility(View.VISIBLE);
		} else {
			holder.View1_is_video_img.setVisibility(View.GONE);
		}
        // A non-null tag list, even an empty one, shows the tag box and hides the team label. With
        // an empty list the loop never runs, so the box keeps the text and colour from the row's
        // previous item.
        if (itemData.getTag() != null) {

            holder.view1_kuang.setVisibility(View.VISIBLE);
            holder.view1_teamName.setVisibility(View.GONE);

            // Each pass writes the same label. After the loop, the last tag's name and colour
            // decide what shows.
            for (int i = 0; i < itemData.getTag().size(); i++) {

				// The box's background must be a GradientDrawable (a shape drawable), or the cast
				// throws ClassCastException.
				GradientDrawable bgShape = (GradientDrawable) holder.view1_kuang.getBackground();
                if (itemData.getTag().get(i).getColor() != null && !"".equals(itemData.getTag().get(i).getColor())) {

					// Color.parseColor throws IllegalArgumentException on a malformed colour
					// string, so tag colours from the server must be valid colour strings.
					bgShape.setColor(Color.parseColor(itemData.getTag().get(i).getColor()));

                    holder.view1_tag.setTextColor(Color.parseColor("#ffffff"));


				} else {

					bgShape.setColor(Color.parseColor("#fafafa"));
                    holder.view1_tag.setTextColor(Color.parseColor("#979797"));

				}

                // Inside BeautifulActivity the tag text is prefixed with the first team's title
                // and a space when a team exists.
                if (activity instanceof BeautifulActivity){
                    if (itemData.getTeam() != null && itemData.getTeam().size() > 0) {
                        holder.view1_tag.setText(itemData.getTeam().get(0).getTitle() + " " + itemData.getTag().get(i).getName());
                    } else {
                        holder.view1_tag.setText("" + itemData.getTag().get(i).getName());

                    }
                }else {
                    holder.view1_tag.setText("" + itemData.getTag().get(i).getName());
                }

			}

        } else {
            holder.view1_kuang.setVisibility(View.GONE);

            // With no tags, HomeTeamActivity shows the input time in place of the team name.
            if (activity instanceof HomeTeamActivity){
                holder.view1_teamName.setVisibility(View.VISIBLE);
                holder.view1_teamName.setText("" + itemData.getInput_time());
            }else {
                if (itemData.getTeam() != null) {

                    // Each pass writes the first team's title. An empty team list skips the loop,
                    // leaving the label's text and visibility as they were.
                    for (int i = 0; i < itemData.getTeam().size(); i++) {

                        holder.view1_teamName.setVisibility(View.VISIBLE);
                        holder.view1_teamName.setText("" + itemData.getTeam().get(0).getTitle());

                    }
                } else {

                    holder.view1_teamName.setVisibility(View.VISIBLE);
                    holder.view1_teamName.setText("" + itemData.getInput_time());

                }
            }
        }

        // Dispatch reaches this method only with a non-empty file list, so get(0) is present. The
        // request asks for 100 by 65 dp converted to pixels, and Glide shows the same placeholder
        // while loading and on error.
        String pricture = Util.getImageALiUrl(itemData.getFile().get(0).getPath(),(int) (Util.dpToPx(mContext,100)),(int)(Util.dpToPx(mContext,65)));
        Glide.with(mContext).load(pricture)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder_news_list)
                .error(R.drawable.placeholder_news_list)
                .into(holder.View1_img);

        //热度条：热度为0时与背景同色；1-999之间由橙色(#F3D696)到红色(#F00101)渐变；1000及以上为红色(#F00101)
		holder. view1_news_hotNumber.setText(""+itemData.getHot_count());
        // Worked example: a hot count of 250 passes 0.25 to Util.caculateColor, 999 passes 0.999,
        // and 1000 or more skips the blend and uses the end colour. A zero count paints the text
        // the same colour as the bar, so the number is not visible.
        if (itemData.getHot_count()==0){
            holder. view1_news_rectangle.setBackgroundColor(Color.parseColor("#FAFAFA"));
            holder.view1_news_hotNumber.setTextColor(Color.parseColor("#FAFAFA"));
        }else if (itemData.getHot_count()<1000){
            // Dividing by 1000f forces float division; with an int divisor every count below 1000
            // would yield 0.
            float bili=itemData.getHot_count()/1000f;
            holder. view1_news_rectangle.setBackgroundColor(Color.parseColor(Util.caculateColor("#FFF3D696", "#FFF00101", bili)));
            holder.  view1_news_hotNumber.setTextColor(Color.parseColor(Util.caculateColor("#FFF3D696", "#FFF00101", bili)));
        }else {
            holder. view1_news_rectangle.setBackgroundColor(Color.parseColor("#FFF00101"));
            holder.view1_news_hotNumber.setTextColor(Color.parseColor("#FFF00101"));
        }

    }


    /**
     * 多个
     */
    private void initView2(Holder holder, NewsListBean itemData,boolean isRead) {


        // Three-image layout, reached only with at least three files; it shares the title, tag,
        // team and hot-bar rules of the single-image layout.
        holder.view_two.setVisibility(View.VISIBLE);
        holder.view_one.setVisibility(View.GONE);
        holder.view_three.setVisibility(View.GONE);
        holder.view_four.setVisibility(View.GONE);
        holder.view_five.setVisibility(View.GONE);
        holder.view_six.setVisibility(View.GONE);
        holder.view_seven.setVisibility(View.GONE);
        holder.view_eight.setVisibility(View.GONE);

        String str_color="";
        if (isRead) {
            str_color="#979797";
        }else {
            str_color = "#272727";
        }
        setHtmlText(holder.view2_title,str_color,itemData.getTitle());

        // Only indexes 0, 1 and 2 fill image views; extra files are ignored, and a null entry
        // leaves that slot showing its previous image.
        if (itemData.getFile() != null) {
            for (int i = 0; i < itemData.getFile().size(); i++) {
                if (itemData.getFile().get(i) != null) {
                    if (i == 0) {

                        // The first image's URL appends a size suffix to the path directly, using
                        // the raw dpToPx results, while the second and third go through
                        // Util.getImageALiUrl with those values cast to int.
                        String pricture = itemData.getFile().get(i).getPath()
                               + "@1wh_" + Util.dpToPx(mContext, 100)
                                + "h_" + Util.dpToPx(mContext, 65)
                                + "w_1e.png";
                        Glide.with(mContext).load(pricture)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.placeholder_news_list)
                                .error(R.drawable.placeholder_news_list)
                               .into(holder.view2_img1);
                    }
                    if (i == 1) {
                        String pricture = Util.getImageALiUrl(itemData.getFile().get(i).getPath(),(int) (Util.dpToPx(mContext,100)),(int)(Util.dpToPx(mContext,65)));
                        Glide.with(mContext).load(pricture)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.placeholder_news_list)
                                .error(R.drawable.placeholder_news_list)
                                .into(holder.view2_img2);
                    }
                    if (i == 2) {
                        String pricture = Util.getImageALiUrl(itemData.getFile().get(i).getPath(),(int) (Util.dpToPx(mContext,100)),(int)(Util.dpToPx(mContext,65)));
                        Glide.with(mContext).load(pricture)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.placeholder_news_list)
                                .error(R.drawable.placeholder_news_list)
                                .into(holder.view2_img3);
                    }
                }

            }
        }

		if (itemData.getIs_video() == 1) {
			holder.View2_is_video_img.setVisibility(View.VISIBLE);
		} else {
			holder.View2_is_video_img.setVisibility(View.GONE);
		}
        if (itemData.getTag() != null) {

            holder.view2_teamName.setVisibility(View.GONE);
            holder.view2_kuang.setVisibility(View.VISIBLE);

            // As in the single-image layout, every tag overwrites the same label and box colour,
            // so the last tag decides what shows.
            for (int i = 0; i < itemData.getTag().size(); i++) {

				GradientDrawable bgShape = (GradientDrawable) holder.view2_kuang.getBackground();
                if (itemData.getTag().get(i).getColor() != null && !itemData.getTag().get(i).getColor().equals("")) {

					bgShape.setColor(Color.parseColor(itemData.getTag().get(i).getColor()));
                    holder.view2_tag.setTextColor(Color.parseColor("#ffffff"));

				} else {

					bgShape.setColor(Color.parseColor("#fafafa"));
                    holder.view2_tag.setTextColor(Color.parseColor("#979797"));

				}


                if (activity instanceof BeautifulActivity){
                    if (itemData.getTeam() != null && itemData.getTeam().size() > 0) {
                        holder.view2_tag.setText(itemData.getTeam().get(0).getTitle() + " " + itemData.getTag().get(i).getName());
                    } else {
                        holder.view2_tag.setText("" + itemData.getTag().get(i).getName());
                    }
                }else {
                    holder.view2_tag.setText("" + itemData.getTag().get(i).getName());
                }


            }

		} else {
			holder.view2_kuang.setVisibility(View.GONE);

            // Unlike the single-image layout, HomeTeamActivity hides the team label here instead
            // of showing the input time.
            if (activity instanceof HomeTeamActivity){
                holder.view2_teamName.setVisibility(View.GONE);
            }else {
                if (itemData.getTeam() != null) {
                    holder.view2_teamName.setVisibility(View.VISIBLE);
                    for (int i = 0; i < itemData.getTeam().size(); i++) {

                        holder.view2_teamName.setText("" + itemData.getTeam().get(0).getTitle());
                    }
                } else {

                    holder.view2_teamName.setVisibility(View.VISIBLE);
                    holder.view2_teamName.setText("" + itemData. getInput_time());

                }
            }

        }


        //热度条：热度为0时与背景同色；1-999之间由橙色(#F3D696)到红色(#F00101)渐变；1000及以上为红色(#F00101)
        holder. view2_news_hotNumber.setText(""+itemData.getHot_count());
        // Same three-way hot scale as the single-image layout, for example a count of 500 blends
        // at 0.5.
        if (itemData.getHot_count()==0){
            holder. view2_news_rectangle.setBackgroundColor(Color.parseColor("#FAFAFA"));
            holder.view2_news_hotNumber.setTextColor(Color.parseColor("#FAFAFA"));
        }else if (itemData.getHot_count()<1000){
            float bili=itemData.getHot_count()/1000f;
            holder. view2_news_rectangle.setBackgroundColor(Color.parseColor(Util.caculateColor("#FFF3D696", "#FFF00101", bili)));
            holder.  view2_news_hotNumber.setTextColor(Color.parseColor(Util.caculateColor("#FFF3D696", "#FFF00101", bili)));
        }else {
            holder. view2_news_rectangle.setBackgroundColor(Color.parseColor("#FFF00101"));
            holder.view2_news_hotNumber.setTextColor(Color.parseColor("#FFF00101"));
        }

    }

    /**
     * 没有图片
     */

    private void initView3(Holder holder, NewsListBean itemData,boolean isRead) {


        // Text-only layout, used when no vote, video cover or image applies; the description also
        // follows the read colour.
        holder.view_three.setVisibility(View.VISIBLE);
        holder.view_one.setVisibility(View.GONE);
        holder.view_two.setVisibility(View.GONE);
        holder.view_four.setVisibility(View.GONE);
        holder.view_five.setVisibility(View.GONE);
        holder.view_six.setVisibility(View.GONE);
        holder.view_seven.setVisibility(View.GONE);
        holder.view_eight.setVisibility(View.GONE);


        String str_color="";
        if (isRead) {
            str_color="#979797";
            holder.view3_context.setTextColor(Color.parseColor("#979797"));
        }else {
            str_color = "#272727";
            holder.view3_context.setTextColor(Color.parseColor("#272727"));

        }

        // Concatenating with an empty string turns a null description into the text "null".
        holder.  view3_context.setText(""+itemData.getDescription());

        setHtmlText(holder.view3_title,str_color,itemData.getTitle());

        if (itemData.getTag() != null) {

            holder.view3_kuang.setVisibility(View.VISIBLE);

            holder.view3_teamName.setVisibility(View.GONE);
            // Only the tag at index 0 is drawn here, unlike the image layouts where the last tag
            // wins.
            for (int i = 0; i < itemData.getTag().size(); i++) {

                if (i == 0) {
					GradientDrawable bgShape = (GradientDrawable) holder.view3_kuang.getBackground();
                    if (itemData.getTag().get(i).getColor() != null && !itemData.getTag().get(i).getColor().equals("")) {

						bgShape.setColor(Color.parseColor(itemData.getTag().get(0).getColor()));
                        holder.  view3_tag.setTextColor(Color.parseColor("#ffffff"));

					} else {


						bgShape.setColor(Color.parseColor("#fafafa"));
                        holder.  view3_tag.setTextColor(Color.parseColor("#979797"));

					}


                    if (activity instanceof BeautifulActivity){
                        if (itemData.getTeam() != null && itemData.getTeam().size() > 0) {
                            holder.view3_tag.setText(itemData.getTeam().get(0).getTitle() + " " + itemData.getTag().get(i).getName());
                        } else {
                            holder. view3_tag.setText("" + itemData.getTag().get(i).getName());
                        }
                    }else {
                        holder.  view3_tag.setText("" + itemData.getTag().get(i).getName());
                    }
                }
            }

        } else {

            holder.view3_kuang.setVisibility(View.GONE);

            // For HomeTeamActivity the input time is written but the label is hidden.
            if (activity instanceof HomeTeamActivity){

                holder.view3_teamName.setText("" + itemData.getInput_time());
                holder.view3_teamName.setVisibility(View.GONE);
            }else {
                if (itemData.getTeam() != null) {

                    for (int i = 0; i < itemData.getTeam().size(); i++) {
                        holder.view3_teamName.setVisibility(View.VISIBLE);

                        holder.view3_teamName.setText("" + itemData.getTeam().get(0).getTitle());

                    }
                } else {

                    holder.view3_teamName.setVisibility(View.VISIBLE);
                    holder.view3_teamName.setText("" + itemData. getInput_time());

                }
            }
        }



        //热度条：热度为0时与背景同色；1-999之间由橙色(#F3D696)到红色(#F00101)渐变；1000及以上为红色(#F00101)
        holder. view3_news_hotNumber.setText(""+itemData.getHot_count());
        // Same hot scale as the image layouts: zero hides the number, below 1000 blends, and 1000
        // or more is solid red.
        if (itemData.getHot_count()==0){
            holder. view3_news_rectangle.setBackgroundColor(Color.parseColor("#FAFAFA"));
            holder.view3_news_hotNumber.setTextColor(Color.parseColor("#FAFAFA"));
        }else if (itemData.getHot_count()<1000){
            float bili=itemData.getHot_count()/1000f;
            holder.view3_news_rectangle.setBackgroundColor(Color.parseColor(Util.caculateColor("#FFF3D696", "#FFF00101", bili)));
            holder.view3_news_hotNumber.setTextColor(Color.parseColor(Util.caculateColor("#FFF3D696", "#FFF00101", bili)));
        }else {
            holder. view3_news_rectangle.setBackgroundColor(Color.parseColor("#FFF00101"));
            holder.view3_news_hotNumber.setTextColor(Color.parseColor("#FFF00101"));
        }

	}
    /**
     * 视频
     */

    private void initView4(Holder holder, NewsListBean itemData) {


        // Video layout: a centre-cropped cover and the title as plain text, with no HTML
        // colouring, read state, tag or hot bar.
        holder.view_three.setVisibility(View.GONE);
        holder.view_one.setVisibility(View.GONE);
        holder.view_two.setVisibility(View.GONE);
        holder.view_four.setVisibility(View.VISIBLE);
        holder.view_five.setVisibility(View.GONE);
        holder.view_six.setVisibility(View.GONE);
        holder.view_seven.setVisibility(View.GONE);
        holder.view_eight.setVisibility(View.GONE);


        // Dispatch only comes here with a non-empty cover, so the load always runs on this path.
        if (itemData.getVideo_cover() != null && !"".equals(itemData.getVideo_cover())) {
            Glide.with(mContext).load(itemData.getVideo_cover())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder_news_list)
                    .error(R.drawable.placeholder_news_list)
                    .centerCrop()
                    .into(holder. view4_img);
		}
		holder.view4_text.setText(""+itemData.getTitle());

	}
	/**
	 * 投票
	 * 
	 */
	private void initView5(Holder holder, NewsListBean itemData) {

        // Vote layout; the title is always drawn dark, whatever the read state.
        holder.view_three.setVisibility(View.GONE);
        holder.view_one.setVisibility(View.GONE);
        holder.view_two.setVisibility(View.GONE);
        holder.view_four.setVisibility(View.GONE);
        holder.view_five.setVisibility(View.VISIBLE);
        holder.view_six.setVisibility(View.GONE);
        holder.view_seven.setVisibility(View.GONE);
        holder.view_eight.setVisibility(View.GONE);

        String str_color = "#272727";
        setHtmlText(holder.view5_title,str_color,itemData.getTitle());

		// 投票部分
		ArrayList<NewsVoteBean> voteList = itemData.getVote();
		// Needs at least two options; only the first two are used, and with fewer the bar and
		// labels keep their previous content.
		if (voteList != null && voteList.size() >= 2) {

			NewsVoteBean leftTemp = voteList.get(0);
			NewsVoteBean rightTemp = voteList.get(1);
			int leftPercentage = 0;
			// Equal shares force a 50/50 bar, so two options at 0 (no votes) split the bar evenly.
			// Otherwise the left share is rounded: 0.634 gives 63, and the blue side gets weight
			// 37.
			if (leftTemp.getPercentage() == rightTemp.getPercentage()) {
				leftPercentage = 50;
			} else {
				leftPercentage = (int) Math.round(leftTemp.getPercentage() * 100);
			}

            holder.tv_right_name.setText(""+rightTemp.getName());

			holder.tv_left_name.setText("" +leftTemp.getName());

            // The two numbers are rounded separately, so they need not add up to 100: 0.125 and
            // 0.875 show as 13 and 88.
            holder.tv_right_num.setText(""+((int) Math.round(rightTemp.getPercentage() * 100)));
            holder.tv_left_num.setText(""+((int) Math.round(leftTemp.getPercentage() * 100)));
			// leftPer = 100% 或 0%
			if (leftPercentage == 100) {
                holder.view5_pk_center_split.setVisibility(View.GONE);
                holder.view5_pk_green.setBackgroundResource(R.drawable.pk_pro_green_small_full);
			} else if (leftPercentage == 0) {
                holder.view5_pk_center_split.setVisibility(View.GONE);
                holder.view5_pk_blue.setBackgroundResource(R.drawable.pk_pro_blue_small_full);
			} else {
                holder.view5_pk_center_split.setVisibility(View.VISIBLE);
                holder.view5_pk_green.setBackgroundResource(R.drawable.pk_pro_small_green);
                holder.view5_pk_blue.setBackgroundResource(R.drawable.pk_pro_small_blue);
			}
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.view5_pk_green
					.getLayoutParams();
			// The two weights always add up to 100, so the green part takes leftPercentage percent
			// of the space the weights share.
			params.weight = leftPercentage;
            holder.view5_pk_green.setLayoutParams(params);

			LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.view5_pk_blue
					.getLayoutParams();
			params1.weight = 100 - leftPercentage;
            holder.view5_pk_blue.setLayoutParams(params1);
		}


	}


    /**
     * 竞猜布局
     */

    private void initView6(final Holder holder, final NewsListBean itemData) {

        // Guess card built from the item's body; the body must not be null, or the first getter
        // call throws NullPointerException.
        holder.view_three.setVisibility(View.GONE);
        holder.view_one.setVisibility(View.GONE);
        holder.view_two.setVisibility(View.GONE);
        holder.view_four.setVisibility(View.GONE);
        holder.view_five.setVisibility(View.GONE);
        holder.view_six.setVisibility(View.VISIBLE);
        holder.view_seven.setVisibility(View.GONE);
        holder.view_eight.setVisibility(View.GONE);

        final RecommendInfoBean ribean = itemData.getBody();

        holder.view6_pv_win_loss_flat.setData(ribean.getWin(),ribean.getLoss(),ribean.getFlat(),ribean.getText_type());
        // Shows the round number, with the 第 and 轮 characters around it, followed by the time.
        holder.view6_jingcai_datetime.setText("第"+ribean.getRound()+"轮 "+ribean.getTime());

        // Status "1" shows the pre-match background with white 14sp text; "2" adds the home:away
        // score in dark 12sp; "3" also appends the result in grey. Any other status leaves the
        // text and background from the row's previous item.
        if("1".equals(ribean.getStatus())){
            holder.view6_befor_bg.setVisibility(View.VISIBLE);
            holder. view6_text_status.setText(ribean.getText_status());
            holder. view6_text_status.setTextColor(Color.parseColor("#FFFFFF"));
            holder. view6_text_status.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

        }else if ("2".equals(ribean.getStatus())){
            holder.view6_befor_bg.setVisibility(View.GONE);
            holder. view6_text_status.setText("  "+ribean.getText_status()+" "
                    +ribean.getHome_goal()+":"+ribean.getAway_goal());
            holder. view6_text_status.setTextColor(Color.parseColor("#272727"));
            holder. view6_text_status.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }else if ("3".equals(ribean.getStatus())){
            holder.view6_befor_bg.setVisibility(View.GONE);

            holder. view6_text_status.setText("  "+ribean.getText_status()+" "+
                    ribean.getHome_goal()+":"+ribean.getAway_goal()+" "+ribean.getResultByGoal());
            holder. view6_text_status.setTextColor(Color.parseColor("#676767"));
            holder. view6_text_status.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }
        // The logo is shown and the league text hidden before the switch, so only the default
        // branch needs to change them again.
        holder. view6_item_Game_Logo.setVisibility(View.VISIBLE);
        holder. view6_item_Game_type.setVisibility(View.GONE);
        // Each listed league id selects a bundled logo. Any other id hides the logo and, when the
        // league name is non-empty, shows the name followed by a dash.
        switch (ribean. league_id) {
            case 1:
                holder.view6_item_Game_Logo.setImageResource(R.drawable.afc_logo);
                break;
            case 2:
                holder.view6_item_Game_Logo.setImageResource(R.drawable.chinese_super_league);
                break;
            case 3:
                holder.view6_item_Game_Logo.setImageResource(R.drawable.one_logo);
                break;
            case 5:
                holder.view6_item_Game_Logo.setImageResource(R.drawable.three_logo);
                break;
            case 6:
                holder.view6_item_Game_Logo.setImageResource(R.drawable.two_logo);
                break;
            case 9:
                holder.view6_item_Game_Logo.setImageResource(R.drawable.euro_logo);
                break;
            case 10:
                holder.view6_item_Game_Logo.setImageResource(R.drawable.ten_logo);
                break;
            case 11:
                holder.view6_item_Game_Logo.setImageResource(R.drawable.eleven_logo);
                break;
            case 12:
                holder.view6_item_Game_Logo.setImageResource(R.drawable.twelve_logo);
                break;
            case 15:
                holder.view6_item_Game_Logo.setImageResource(R.drawable.fiveteen_logo);
                break;
            case 17:
                holder.view6_item_Game_Logo.setImageResource(R.drawable.seventeen_logo);
                break;
            case 18:
                holder.view6_item_Game_Logo.setImageResource(R.drawable.eighteen_logo);
                break;
            case 20:
                holder.view6_item_Game_Logo.setImageResource(R.drawable.shiyusai_logo);
                break;
            default:
                if (ribean.getLeague_name()!= null&&!"".equals(ribean.getLeague_name())){
                    holder.view6_item_Game_type.setVisibility(View.VISIBLE);
                    holder.view6_item_Game_type.setText(ribean.getLeague_name()+"-");
                }
                holder. view6_item_Game_Logo.setVisibility(View.GONE);
                break;
        }
        holder. view6_tv_anim_left.setText(ribean.getHome_team_name());
        holder. view6_tv_anim_right.setText(ribean.getAway_team_name());

        //利用Glide载入主客队队的logo;
        Glide.with(mContext)
                .load(ribean.getAway_team_logo())
                .placeholder(R.drawable.logo_team)
                .centerCrop()
                .into(holder. view6_iv_anim_right);
        Glide.with(mContext)
                .load(ribean.getHome_team_logo())
                .placeholder(R.drawable.logo_team)
                .centerCrop()
                .into(holder. view6_iv_anim_left);

        // Win, draw and loss head counts, each followed by the 人 suffix.
        holder.tv_win_count.setText(ribean.getWin_count()+"人");
        holder.tv_flat_count.setText(ribean.getFlat_count()+"人");
        holder.tv_lose_count.setText(ribean.getLose_count()+"人");
		// Items flagged with isNoCount hide the whole count block.
		if (ribean.isNoCount()){
			holder.guess_count_layout.setVisibility(View.GONE);
		}else {
			holder.guess_count_layout.setVisibility(View.VISIBLE);
		}
		// Tapping the count block opens the experts ranking for this guess, passing its id, match
		// id and the fixed activity_type "recommend_double".
		holder.guess_count_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, JingcaiExpertsRankActivity.class);
				intent.putExtra("id",ribean.getId());
				intent.putExtra("match_id",ribean.getMatch_id());
				intent.putExtra("activity_type","recommend_double");
				mContext.startActivity(intent);
			}
		});
    }

    private void initView7(final Holder holder, NewsListBean itemData) {


        // Recommendation strip for the four module values getView routes here; each bind rebuilds
        // every item view from the item's list, which must not be null.
        holder.view_three.setVisibility(View.GONE);
        holder.view_one.setVisibility(View.GONE);
        holder.view_two.setVisibility(View.GONE);
        holder.view_four.setVisibility(View.GONE);
        holder.view_five.setVisibility(View.GONE);
        holder.view_six.setVisibility(View.GONE);
        holder.view_seven.setVisibility(View.VISIBLE);
        holder.view_eight.setVisibility(View.GONE);

        List<RecommendModuleBean> list=itemData.getList();
        final String str_module=itemData.getModule();

        holder.recommend_name.setText(""+itemData.getRecommend_title());

        // Clearing first is needed because a recycled row still holds the previous strip's
        // children; without it the items would pile up on every bind.
        holder.view7_recommend_view.removeAllViews();

        for (int i=0; i<list.size(); i++){

            // Item views are inflated fresh on every bind, so any visibility not set below keeps
            // the layout's default.
            View view= LayoutInflater.from(mContext).inflate(R.layout.layout_recommend_module_item, null);

            final ImageView recommend_item_img=(ImageView)view.findViewById(R.id.recommend_item_img);
            TextView recommend_item_name=(TextView)view.findViewById(R.id.recommend_item_name);
            TextView recommend_item_context=(TextView)view.findViewById(R.id.recommend_item_context);
            TextView recommend_item_boy_name=(TextView)view.findViewById(R.id.recommend_item_boy_name);
            ImageView recommend_item_team_img=(ImageView)view.findViewById(R.id.recommend_item_team_img);
            TextView recommend_item_price=(TextView)view.findViewById(R.id.recommend_item_price);

            String str_img="";
            // beautiful_12_index items use the pic field and every other module uses icon; the
            // image is requested as a square of tranWidth(208).
            if ("beautiful_12_index".equals(str_module)){
                str_img=list.get(i).getPic();
            }else {
                str_img=list.get(i).getIcon();
            }
            Glide.with(mContext).load(Util.getImageALiUrl(str_img,
                    BaseActivity.tranWidth(208),BaseActivity.tranWidth(208)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.picture_fang)
                    .error(R.drawable.picture_fang)
                    .into(recommend_item_img);

            //商品名字
            String str_name="";
            // Shop items are named by goods_name; the other modules use name.
            if ("gold_index".equals(str_module)){
                str_name=list.get(i).getGoods_name();
            }else {
                str_name=list.get(i).getName();
            }
            setHtmlText(recommend_item_name,"#272727",str_name);

            // menu_index items show the title as secondary text and hide the player, team logo and
            // price views.
            if ("menu_index".equals(str_module)){

                recommend_item_context.setText(list.get(i).getTitle());

                recommend_item_boy_name.setVisibility(View.GONE);
                recommend_item_team_img.setVisibility(View.GONE);
                recommend_item_price.setVisibility(View.GONE);
            }
            //女友
            if ("g_index".equals(str_module)){
                recommend_item_context.setVisibility(View.VISIBLE);
                recommend_item_boy_name.setVisibility(View.VISIBLE);
                recommend_item_team_img.setVisibility(View.VISIBLE);

                recommend_item_context.setText(list.get(i).getRelationship()+":");
                recommend_item_boy_name.setText(""+list.get(i).getPlayer_name());

                Glide.with(mContext)
                        .load(list.get(i).getLogo())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.picture_fang)
                        .error(R.drawable.picture_fang)
                        .into(recommend_item_team_img);

                recommend_item_price.setVisibility(View.GONE);

            }
            //商品
            if ("gold_index".equals(str_module)){
                recommend_item_context.setVisibility(View.GONE);
                recommend_item_boy_name.setVisibility(View.GONE);
                recommend_item_team_img.setVisibility(View.GONE);

                recommend_item_price.setText(list.get(i).getScore()+"金币");
            }
            if ("beautiful_12_index".equals(str_module)){

            }
            // Per-item values are copied into final locals so each item's click listener keeps its
            // own id, module value, module and type.
            final String str_id=list.get(i).getId();
            final String str_values=list.get(i).getModule_value();
            final String str_moudle=list.get(i).getModule();
            final String str_type=list.get(i).getType();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Menu items only act when the host is NewsActivity, by calling selectPage on
                    // its static instance; in any other host the tap does nothing.
                    if ("menu_index".equals(str_module)){

                        if (activity instanceof NewsActivity){
                            NewsActivity.newsActivity.selectPage(str_values,str_moudle,str_type);
                        }

                    }
                    else if ("gold_index".equals(str_module)){
                        // Shop items open goods details with goods_id.
                        Intent in=new Intent();
                        in.putExtra("goods_id",str_id);
                        in.setClass(mContext, GoodsDetailsActivity.class);
                        mContext.startActivity(in);
                    }
                    else if ("g_index".equals(str_module)){

                        // g_index items open the girlfriend details screen with player_gf_id.
                        Intent intent = new Intent(mContext, GirlFriendDetailsActivity.class);
                        intent.putExtra("player_gf_id",""+str_id);
                        mContext.startActivity(intent);
                    }
                    else if ("beautiful_12_index ".equals(str_module)){
                    }
                }
            });

            BaseActivity.tranGroupAndChild(view);
            holder.view7_recommend_view.addView(view);
        }

        // When vcName is non-empty, both the "more" button and the closing text open the screen
        // named by vcName through Util.startActivity.
        final String str_vcName=itemData.getVcName();
        //end
        View view= LayoutInflater.from(mContext).inflate(R.layout.layout_recommend_module_end, null);
        BaseActivity.tranGroupAndChild(view);
        TextView end_item_name=(TextView)view.findViewById(R.id.end_item_name);
        end_item_name.setText(""+itemData.getInfo());
        holder.view7_recommend_view.addView(view);

        if (str_vcName!=null && !"".equals(str_vcName)) {
            holder.view7_recommend_more.setVisibility(View.VISIBLE);

            holder.view7_recommend_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.startActivity(mContext,str_vcName,null);
                }
            });
            // Blue marks the closing text as tappable; without vcName it stays dark and, being
            // freshly inflated, has no listener.
            end_item_name.setTextColor(Color.parseColor("#009ECE"));

            end_item_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.startActivity(mContext,str_vcName,null);
                }
            });

        }else {
            holder.view7_recommend_more.setVisibility(View.GONE);
            end_item_name.setTextColor(Color.parseColor("#272727"));
        }
        // Making the strip clickable takes taps on its empty areas, so they do not reach the row
        // listener that would open news details.
        holder.view_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拦截空白处的点击
            }
        });
    }


	private void initView8(Holder holder, NewsListBean itemData) {

		// Referee match card: after setting visibility it hands the match and referee to
		// RefereeMatchView and wires each button to a MyOnClickListener for this item.
		holder.view_three.setVisibility(View.GONE);
		holder.view_one.setVisibility(View.GONE);
		holder.view_two.setVisibility(View.GONE);
		holder.view_four.setVisibility(View.GONE);
		holder.view_five.setVisibility(View.GONE);
		holder.view_six.setVisibility(View.GONE);
		holder.view_seven.setVisibility(View.GONE);
		holder.view_eight.setVisibility(View.VISIBLE);


		// The listener passed through setClick is the one whose default branch handles option
		// views tagged with an OptionBean.
		holder.view8_referee.setClick(new MyOnClickListener(itemData));

		holder.view8_referee.updateMatchView(itemData.getMatch(),itemData.getReferee());

        // Each button gets its own listener instance, all bound to the same item;
        // MyOnClickListener tells them apart by view id.
        holder.view8_referee.main_layout.setOnClickListener(new MyOnClickListener(itemData));
        holder.view8_referee.btn_action_share.setOnClickListener(new MyOnClickListener(itemData));
        holder.view8_referee.referee_info_layout.setOnClickListener(new MyOnClickListener(itemData));
        holder.view8_referee.btn_action_comment.setOnClickListener(new MyOnClickListener(itemData));
        holder.view8_referee.btn_action_more.setOnClickListener(new MyOnClickListener(itemData));

	}


    /**
     * Routes taps on a referee card by the clicked view's id. Match screens start through the
     * fragment with UPDATE_REFEREE when one is set.
     */
    private final class MyOnClickListener implements View.OnClickListener{

        /**
         * Item captured at bind time; the listener is replaced on the next bind, so it never
         * outlives the row's binding.
         */
        private NewsListBean itemData;

        public MyOnClickListener(NewsListBean itemData){
            this.itemData = itemData;
        }

        @Override
        public void onClick(View v) {

            // The match may be null; every branch that needs it then does nothing.
            MatchBean gameListBean = itemData.getMatch();
            final Intent in = new Intent();
            switch (v.getId()){

                // Both the card body and the option area open the match screen in score mode with
                // an empty action.
                case R.id.main_layout:
                case R.id.referee_option_layout:
                    if (gameListBean!=null){
                        in.setClass(mContext, GOTeamGameActivity.class);
                        in.putExtra("matchId",gameListBean.getMatch_id());
                        in.putExtra("matchType","score");
                        in.putExtra("action","");
                        // Inside a fragment, match screens start with UPDATE_REFEREE so the
                        // fragment gets the result; otherwise they start without one.
                        if (fragment!=null){
                            fragment.startActivityForResult(in,RequestCode.UPDATE_REFEREE);
                        }else {
                            mContext.startActivity(in);
                        }
                    }
                    break;
                // Opens the referee's details by referee_id; this branch dereferences getReferee()
                // without a null check.
                case R.id.referee_info_layout:
                    in.setClass(mContext, RefereeDetailsActivity.class);
                    in.putExtra("referee_id",itemData.getReferee().getReferee_id());
                    mContext.startActivity(in);
                    break;
                // Same match screen, opened with action "comment".
                case R.id.btn_action_comment:
                    if (gameListBean!=null){
                        in.setClass(mContext, GOTeamGameActivity.class);
                        in.putExtra("matchId",gameListBean.getMatch_id());
                        in.putExtra("matchType","score");
                        in.putExtra("action","comment");
                        if (fragment!=null){
                            fragment.startActivityForResult(in,RequestCode.UPDATE_REFEREE);
                        }else {
                            mContext.startActivity(in);
                        }
                    }
                    break;
                // Share data comes from the match's referee score info; if the match or that info
                // is null, no dialog is created.
                case R.id.btn_action_share:
                    if (gameListBean!=null){
                        ScoreInfoBean referee = gameListBean.getReferee();
                        if (referee != null){
                            new ShareAlertDialog(mContext,referee.getShare_title(),referee.getShare_desc(),referee.getShare_desc_weibo(),referee.getShare_pic(),referee.getShare_url(),0);
                        }
                    }
                    break;
                // Opens the referee list with no extras.
                case R.id.btn_action_more:
                    in.setClass(mContext, RefereeActivity.class);
                    mContext.startActivity(in);
                    break;
                default:
                    // Any other view with a tag is treated as an option: a tag that is not an
                    // OptionBean fails the cast, and the exception is caught and printed. A user
                    // who must log in is sent to login; otherwise the match screen opens with
                    // action "option" and the option's value.
                    if (v.getTag() != null){
                        try {
                            OptionBean op = (OptionBean) v.getTag();
                            if (BaseActivity.needLogin()) {
                                in.setClass(mContext, LoginActivity.class);
                                mContext.startActivity(in);
                            } else {
                                if (gameListBean != null) {
                                    in.setClass(mContext, GOTeamGameActivity.class);
                                    in.putExtra("matchId", gameListBean.getMatch_id());
                                    in.putExtra("matchType", "true");
                                    in.putExtra("action", "option");
                                    in.putExtra("actionValue", op.getValue());
                                    if (fragment!=null){
                                        fragment.startActivityForResult(in,RequestCode.UPDATE_REFEREE);
                                    }else {
                                        mContext.startActivity(in);
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    break;
            }

        }
    }

    /**
     * Maps a flat index to two rows of nine: 0 to 8 come from list_1 and 9 to 17 from list_2, so i
     * = 12 returns list_2's child 3. Indexes of 18 or more return null, as does any index past a
     * row's child count, since getChildAt returns null out of range.
     */
    public ImageView getImage(int i, Holder holder) {
        ImageView img = null;
        if (i < 9) { // 前9个取自list_1
            img = (ImageView) holder.list_1.getChildAt(i);

        } else if (i < 9+9) { // 第10到18个取自list_2
            img = (ImageView) holder.list_2.getChildAt(i - 9);
        }
        return img;
    }

    /**
     * Clears the drawable of each child in both rows, since resource id 0 sets no image. Any child
     * that is not an ImageView throws inside the try, which stops the clearing at that point and
     * prints the error.
     */
    public void clearImage( Holder holder){

        try {
            int listCount =holder.list_1.getChildCount();
            for (int i = 0; i < listCount; i++) {
                ImageView iv = (ImageView) holder.list_1.getChildAt(i);
                iv.setImageResource(0);
            }
            int list2Count =holder.list_2.getChildCount();
            for (int i = 0; i < list2Count; i++) {
                ImageView iv = (ImageView) holder.list_2.getChildAt(i);
                iv.setImageResource(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sets the hot count on the first item with this id and redraws; the break means later
     * duplicates keep their old count. The id must not be null, and an empty or null list skips
     * the redraw.
     */
    @Override
    public void update(String id, int hot_count) {

        if (allData != null && allData.size() > 0) {

            for (int i = 0; i < allData.size(); i++) {

                if (id.equals(allData.get(i).getId())) {

                    allData.get(i).setHot_count(hot_count);
                    break;
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Updates the first two vote shares of every item with this id, with no break, then redraws.
     * An item with fewer than two votes throws inside the try and is skipped silently.
     */
    public void updatePercentage(String id, double leftPercentage, double rightPercentage) {
        if (allData != null && id != null) {
            for (int i = 0; i < allData.size(); i++) {
                NewsListBean temp = allData.get(i);
                try {

                    if (id.equals(temp.getId())) {

                        temp.getVote().get(0).setPercentage(leftPercentage);
                        temp.getVote().get(1).setPercentage(rightPercentage);
                    }
                }catch (Exception e){
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Copies the new score into the referee of the first match_referee item whose match id
     * matches, then redraws. An item whose match or referee is null throws inside the try and is
     * skipped silently.
     */
    public void updateRefereeScore(String match_id, final ScoreInfoBean scoreInfoBean) {
        if (allData != null && match_id != null) {
            for (int i = 0; i < allData.size(); i++) {
                NewsListBean temp = allData.get(i);
                try {
                    if ("match_referee".equals(temp.getModule())) {
                        MatchBean gameListBean = temp.getMatch();
                        if (gameListBean.getMatch_id().equals(match_id)) {
                            temp.getReferee().setScore(scoreInfoBean.getScore());
                            break;
                        }
                    }
                }catch (Exception e){
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 以指定颜色显示HTML文字
     */
    private void setHtmlText(TextView view,String color,String info){
        // The text goes into the HTML unescaped, so markup inside a title is interpreted by
        // Html.fromHtml, and a null title shows as "null".
        String str_name="<font color=\"" + color + "\">" + info + "</font>";
        view.setText(Html.fromHtml(str_name));
    }

	/**
	 * Caches every view of one inflated row, covering all eight sections, so binding only toggles
	 * visibility and sets content.
	 */
	class Holder {

        //分割线
        ImageView news_item_line;

        /**
         * The first five sections are RelativeLayouts; sections six to eight are kept as plain
         * Views.
         */
        RelativeLayout view_one,view_two,view_three,view_four,view_five;
        View view_six,view_seven,view_eight;

        //共有
        TextView view1_title,view2_title,view3_title,view5_title;
        LinearLayout view1_kuang,view2_kuang,view3_kuang;
        TextView view1_tag,view2_tag,view3_tag,view1_teamName,view2_teamName,view3_teamName;
        //heat
        TextView view1_news_hotNumber,view2_news_hotNumber,view3_news_hotNumber;
        /**
         * The hot-bar containers whose background colour follows the hot count.
         */
        LinearLayout view1_news_rectangle,view2_news_rectangle,view3_news_rectangle;

        //isVideo
        ImageView View1_is_video_img,View2_is_video_img;

        //第一个
        ImageView View1_img;

        //第二个
        ImageView view2_img1,view2_img2,view2_img3;
        //第三个
        TextView view3_context;

        //第四个
        TextView view4_text;
        ImageView view4_img;

        //第五个
        //PK控件
        TextView tv_right_num,tv_left_num,tv_left_name,tv_right_name;
        /**
         * The green and blue halves of the vote bar; their layout weights are set to the left and
         * right shares.
         */
        View view5_pk_green;
        View view5_pk_blue;
        View view5_pk_center_split;

        //第六个
        PercentView view6_pv_win_loss_flat;
        TextView  view6_jingcai_datetime;

        View layout_guess_list;
        /**
         * The two rows that getImage and clearImage index, nine slots each.
         */
        LinearLayout list_1;
        LinearLayout list_2;
        View to_zhuanjia;

        TextView view6_item_Game_type;
        TextView  view6_text_status;
        ImageView view6_befor_bg;
        TextView view6_tv_anim_left;
        TextView view6_tv_anim_right;

        ImageView  view6_iv_anim_left;
        ImageView  view6_iv_anim_right;

        ImageView view6_item_Game_Logo;



        //第七个
        LinearLayout view7_recommend_view;
        LinearLayout view7_recommend_more;
        TextView recommend_name;

        //第八个
        RefereeMatchView view8_referee;

        /**
         * Win, draw and loss head counts of the guess card, inside guess_count_layout, which is
         * hidden when the body reports no counts.
         */
        TextView tv_win_count,tv_flat_count,tv_lose_count;
        View  guess_count_layout;


    }



}
