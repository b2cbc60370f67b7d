/*
 * Shows one girlfriend profile: a header with her details, a linked boyfriend and a love-match
 * comparison, above a waterfall list of her photos, with liking, photo upload and sharing.
 * onCreate reads the id from the intent and builds the views, then initDataByHttp starts two
 * background threads that each post a JSON request. Every response or error goes through
 * getDataPost into ParsingJSON, keyed by a type code: 1 for info, 2 for the first photo page, 3
 * for the next photo page and 4 for a like. Info replies fill gfInfo and shareBean, which
 * updateGfInfo and the share methods read. Photo replies feed the inner StaggeredAdapter and the
 * page counter that onLoadMore uses, and isLoadMore keeps at most one load-more request pending.
 */
package com.renraren.member.activity.girlfriend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.BaseFragmentActivity;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.bean.GirlFriendDetailInfo;
import com.renraren.member.bean.MatchInfo;
import com.renraren.member.bean.ShareBean;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.dialog.BaseDialog;
import com.renraren.member.dialog.SelectUpdateInfoDialog;
import com.renraren.member.ji.activity.NewUploadActivity;
import com.renraren.member.ji.activity.NormalWebActivity;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.listener.DelayedClickListener;
import com.renraren.member.ji.listener.NoDoubleClickListener;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.ji.view.ExpandView;
import com.renraren.member.lib.pubu.dodola.model.DuitangInfo;
import com.renraren.member.lib.pubu.dodowaterfall.widget.ScaleImageView;
import com.renraren.member.lib.pubu.example.android.bitmapfun.util.ImageFetcher;
import com.renraren.member.lib.pubu.huewu.pla.lib.internal.PLA_AdapterView;
import com.renraren.member.lib.pubu.view.XListView;
import com.renraren.member.showphoto.ImagePagerActivity;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;
import com.renraren.member.widget.BubbleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the share-panel callbacks, ShareSDK's platform result callbacks, the list's
 * pull-to-refresh and load-more callbacks, and click handling for the two add-photo buttons.
 */
public class GirlFriendDetailsActivity extends BaseFragmentActivity
		implements ShareView.ClickShareAction, PlatformActionListener,
		XListView.IXListViewListener, OnClickListener {
	private Button again_btn;
	private RelativeLayout again_rel;
	private TextView bf_love_animal;
	ImageView bf_love_animal_img;
	private TextView bf_love_birthday;
	private TextView bf_love_blood;
	ImageView bf_love_constellation_img;
	private TextView bf_love_constellation_text;
	private TextView bf_love_name;
	private TextView bf_love_region;
	ImageView bf_love_team_logo;
	private TextView bf_love_weibo;
	ImageView bf_love_weibo_arrow;
	ImageView bf_love_weibo_icon;
	private ImageView bf_team_logo;
	private View bf_to_weibo;
	private View btn_more_info;
	private View btn_share;
	private View btn_vote;
	BubbleView bubbleView;
	/**
	 * Last successfully parsed profile. It stays null until the first info response succeeds, and
	 * updateGfInfo shows the retry layout while it is null.
	 */
	GirlFriendDetailInfo gfInfo;
	View gfInfoFootdView;
	View gfInfoHeadView;
	private TextView gf_love_animal;
	ImageView gf_love_animal_img;
	private TextView gf_love_birthday;
	private TextView gf_love_blood;
	ImageView gf_love_constellation_img;
	private TextView gf_love_constellation_text;
	private TextView gf_love_name;
	private TextView gf_love_region;
	private TextView gf_love_weibo;
	ImageView gf_love_weibo_arrow;
	ImageView gf_love_weibo_icon;
	private View gf_to_weibo;
	private ImageView girlFriendHead;
	private ImageView iv_more_info;
	private View layout_bf_info;
	private View layout_desc;
	private View loadingLayout;
	private ExpandView mExpandView;
	private ImageFetcher mImageFetcher;
	private ShareView mShareView;
	/**
	 * Id from the launching intent. It is sent with every info and photo request and passed to the
	 * upload screen.
	 */
	String player_gf_id;
	/**
	 * Share block from the last info reply that parsed one; the share button's visibility follows
	 * whether it is set.
	 */
	ShareBean shareBean;
	/**
	 * Copied from shareBean after each info reply and read by the share methods; they remain null
	 * if no share block has been parsed.
	 */
	public String shareContent;
	public String shareContent_Sina;
	public String shareImg;
	public String shareTitle;
	public String shareUrl;
	private TextView to_update;
	private TextView total_pic_count;
	private TextView tv_bf_name;
	private TextView tv_bf_relation;
	private TextView tv_desc;
	private TextView tv_level;
	private TextView tv_like;
	private TextView tv_more_info;
	private TextView tv_name;
	SelectUpdateInfoDialog updateInfoDialog;
	private ImageView user_head;
	private ImageView user_sex;
	private View view_share;
	private View add_gf_pic_head, add_gf_pic_foot;
	/**
	 * Index of the last photo page loaded. A successful first-page load resets it to 0, and it
	 * rises only when a load-more page returns items.
	 */
	int page = 0;
	/**
	 * After a first-page load this is the same list object the adapter holds, because setItem
	 * keeps the reference rather than copying it.
	 */
	List<DuitangInfo> gfImageList = new ArrayList<DuitangInfo>();
	private XListView show_data = null;
	private StaggeredAdapter mAdapter = null;
	/**
	 * Set when a load-more request starts and cleared when its response or error arrives, so
	 * repeated scroll-to-bottom callbacks don't send overlapping requests for the same page.
	 */
	boolean isLoadMore = false;
	/**
	 * The fromType extra. The value "player" makes the boyfriend row close this screen instead of
	 * opening a new player details screen.
	 */
	private String isFromPlayer = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_girlfriend_details);

		// Read before initView and initDataByHttp, because the requests started there send this
		// id.
		player_gf_id = getIntent().getStringExtra("player_gf_id");
		isFromPlayer = getIntent().getStringExtra("fromType");
		// Views must exist before the first load, because response handling writes into the
		// header, list and adapter built here.
		initView();

		initDataByHttp();

	}

	@Override
	public void initDataByHttp() {
		super.initDataByDB();
		// The full-screen loading overlay appears only for the first load; a pull-to-refresh with
		// a profile already shown keeps the current content visible.
		if (gfInfo == null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		// Info and the first photo page are requested on separate threads, so their responses may
		// arrive in either order.
		getGfInfo();
		reloadGfPic();
	}

	private void getGfInfo() {
		// The token update and the building of the request URL run on a new thread, off the UI
		// thread. The URL is derived from the same body object that is posted.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(GirlFriendDetailsActivity.this);
				try {
					JSONObject jObj = new JSONObject();
					jObj.put("player_gf_id", player_gf_id + "");

					// Type UPDATE_GF_INFO routes the reply to the profile branch of ParsingJSON.
					getDataPost(Util.getUploadTokenURL(jObj,
							"/api/v2_2/data/gf/info"), jObj,
							UPDATE_GF_INFO);

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});

		th.start();
	}

	/**
	 * 初始化头部视图
	 */
	private void initGfInfoHeadView() {
		gfInfoHeadView = LayoutInflater.from(this).inflate(
				R.layout.headview_girlfriend_details, null);
		BaseActivity.tranGroupAndChild(gfInfoHeadView);
		// 女友信息匹配
		gf_love_name = (TextView) gfInfoHeadView.findViewById(R.id.gf_love_name);
		gf_love_animal = (TextView) gfInfoHeadView.findViewById(R.id.gf_love_animal);
		gf_love_blood = (TextView) gfInfoHeadView.findViewById(R.id.gf_love_blood);
		gf_love_region = (TextView) gfInfoHeadView.findViewById(R.id.gf_love_region);
		gf_love_constellation_text = (TextView) gfInfoHeadView.findViewById(R.id.gf_love_constellation_text);
		gf_love_constellation_img = (ImageView) gfInfoHeadView.findViewById(R.id.gf_love_constellation_img);
		gf_love_weibo_icon = (ImageView) gfInfoHeadView.findViewById(R.id.gf_love_weibo_icon);
		gf_love_weibo_arrow = (ImageView) gfInfoHeadView.findViewById(R.id.gf_love_weibo_arrow);
		gf_love_birthday = (TextView) gfInfoHeadView.findViewById(R.id.gf_love_birthday);
		gf_love_weibo = (TextView) gfInfoHeadView.findViewById(R.id.gf_love_weibo);
		gf_to_weibo = gfInfoHeadView.findViewById(R.id.gf_love_to_weibo);
		gf_love_animal_img = (ImageView) gfInfoHeadView.findViewById(R.id.gf_love_animal_img);
		//男友所有信息
		bf_love_name = (TextView) gfInfoHeadView.findViewById(R.id.bf_love_name);
		bf_love_team_logo = (ImageView) gfInfoHeadView.findViewById(R.id.bf_love_team_logo);
		bf_love_animal = (TextView) gfInfoHeadView.findViewById(R.id.bf_love_animal);
		bf_love_blood = (TextView) gfInfoHeadView.findViewById(R.id.bf_love_blood);
		bf_love_region = (TextView) gfInfoHeadView.findViewById(R.id.bf_love_region);
		bf_love_constellation_text = (TextView) gfInfoHeadView.findViewById(R.id.bf_love_constellation_text);
		bf_love_constellation_img = (ImageView) gfInfoHeadView.findViewById(R.id.bf_love_constellation_img);
		bf_love_weibo_icon = (ImageView) gfInfoHeadView.findViewById(R.id.bf_love_weibo_icon);
		bf_love_weibo_arrow = (ImageView) gfInfoHeadView.findViewById(R.id.bf_love_weibo_arrow);
		bf_love_animal_img = (ImageView) gfInfoHeadView.findViewById(R.id.bf_love_animal_img);
		bf_love_birthday = (TextView) gfInfoHeadView.findViewById(R.id.bf_love_birthday);
		bf_love_weibo = (TextView) gfInfoHeadView.findViewById(R.id.bf_love_weibo);
		bf_to_weibo = gfInfoHeadView.findViewById(R.id.bf_love_to_weibo);
		
		
		mExpandView = (ExpandView) gfInfoHeadView.findViewById(R.id.expandview);

		bf_team_logo = (ImageView) gfInfoHeadView.findViewById(R.id.bf_team_logo);

		//点赞喜爱动画
		bubbleView = (BubbleView) gfInfoHeadView.findViewById(R.id.praise_anim);
		// Gives the bubble view its default drawables before any like can animate it.
		bubbleView.setDefaultDrawableList();

		/** 添加照片 -- header */
		add_gf_pic_head = gfInfoHeadView.findViewById(R.id.add_gf_pic_head);
		add_gf_pic_head.setOnClickListener(this);
		/** 为ta投票 */
		btn_vote = gfInfoHeadView.findViewById(R.id.btn_vote);

		// Both callbacks receive a quantity. onNoDoubleClick posts it to the server, and
		// updateDataView animates and adds it to the shown count, so the display never waits for
		// the server reply and is not rolled back by it.
		btn_vote.setOnClickListener(new DelayedClickListener(this) {
			@Override
			public void onNoDoubleClick(final View v, final int quantity) {

				// Nothing is sent before the profile has loaded, because the like is addressed by
				// gfInfo's id.
				if (gfInfo != null)
					addGFZan("" + gfInfo.getId(), quantity);

			}

			@Override
			public void updateDataView(final int quantity) {

				if (bubbleView != null) {
					bubbleView.startAnimation(bubbleView.getWidth(),
							bubbleView.getHeight());
				}

				if (gfInfo != null) {

					// Adds the quantity locally; for example, like "12" and quantity 3 gives "15".
					// If the stored count isn't a number, number stays 0 and the finally still
					// writes, so the count becomes just the quantity, "3".
					int number = 0;
					try {
						number = Integer.parseInt(gfInfo.getLike());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} finally {
						gfInfo.setLike((number + quantity) + "");
					}

					tv_like.setText(gfInfo.getLike());

				}

			}
		});
		/** 更新信息 */
		to_update = (TextView) gfInfoHeadView.findViewById(R.id.to_update);
		/** 相关照片(N张) */
		total_pic_count = (TextView) gfInfoHeadView.findViewById(R.id.total_pic_count);
		/** 展开更多信息 */
		iv_more_info = (ImageView) gfInfoHeadView.findViewById(R.id.iv_more_info);
		/** 1为boy，其他为girl */
		user_sex = (ImageView) gfInfoHeadView.findViewById(R.id.user_sex);
		user_head = (ImageView) gfInfoHeadView.findViewById(R.id.user_head);
		girlFriendHead = (ImageView) gfInfoHeadView.findViewById(R.id.girlFriendHead);
		/** 女友姓名 */
		tv_name = (TextView) gfInfoHeadView.findViewById(R.id.tv_name);
		/** 描述 */
		tv_desc = (TextView) gfInfoHeadView.findViewById(R.id.tv_desc);
		/** 展开更多 */
		tv_more_info = (TextView) gfInfoHeadView.findViewById(R.id.tv_more_info);
		/** 等级 */
		tv_level = (TextView) gfInfoHeadView.findViewById(R.id.tv_level);
		/** 点赞 */
		tv_like = (TextView) gfInfoHeadView.findViewById(R.id.tv_like);
		/** 男友姓名 */
		tv_bf_name = (TextView) gfInfoHeadView.findViewById(R.id.tv_bf_name);

		tv_bf_relation = (TextView) gfInfoHeadView.findViewById(R.id.tv_bf_relation);

		layout_desc = gfInfoHeadView.findViewById(R.id.layout_desc);
		/** 展开更多信息布局 */
		btn_more_info = gfInfoHeadView.findViewById(R.id.btn_more_info);
		layout_bf_info = gfInfoHeadView.findViewById(R.id.layout_bf_info);

		// Opens the update-info dialog, which updateGfInfo has filled with the current profile
		// through setData.
		to_update.setOnClickListener(new NoDoubleClickListener(this) {
			@Override
			public void onNoDoubleClick(View v) {
				updateInfoDialog.show(BaseDialog.AnimType.bottom2top);
			}
		});
		gf_to_weibo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens her weibo page in the in-app web screen, but only when the match data has
				// a name and a URL that are not empty strings.
				if (gfInfo != null && gfInfo.getLove_match() != null) {
					MatchInfo info = gfInfo.getLove_match().getGf();

					if (info != null && !"".equals(info.getWeibo_name())
							&& !"".equals(info.getWeibo_url())) {
						Intent intent = new Intent();
						intent.putExtra("fileUrl", info.getWeibo_url());
						intent.putExtra("title", info.getWeibo_name());
						intent.setClass(GirlFriendDetailsActivity.this,
								NormalWebActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		bf_to_weibo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rule as her weibo link, applied to the boyfriend's match data.
				if (gfInfo != null && gfInfo.getLove_match() != null) {
					MatchInfo info = gfInfo.getLove_match().getBf();

					if (info != null && !"".equals(info.getWeibo_name())
							&& !"".equals(info.getWeibo_url())) {
						Intent intent = new Intent();
						intent.putExtra("fileUrl", info.getWeibo_url());
						intent.putExtra("title", info.getWeibo_name());
						intent.setClass(GirlFriendDetailsActivity.this,
								NormalWebActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		/** 点击男友布局 跳转到男友详情 */
		layout_bf_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gfInfo != null) {
					
					// When opened from a player screen, closing goes back to it rather than
					// stacking another player details screen on top.
					if("player".equals(isFromPlayer)){
						finish();
					}else{
					// Passes the player id, fromType "girl" and this profile's id to the player
					// screen.
					Intent intent = new Intent();
					intent.putExtra("id", gfInfo.getPlayer_id());
					intent.putExtra("fromType", "girl");
					intent.putExtra("from_id", gfInfo.getId()+"");
					intent.setClass(GirlFriendDetailsActivity.this,
							PlayersDetailsActivity.class);
					startActivity(intent);
					}
				}
			}
		});
		// Toggles once at setup, so the expand view starts flipped from its initial state and the
		// button's size, label and arrow are set to match.
		moreClick();
		/** 展开更多按钮事件 */
		btn_more_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				moreClick();
			}
		});

	}

	/**
	 * 点击展开更多
	 */
	public void moreClick() {
		// When expanded, it collapses and sets the button to 106 scaled units tall with a top
		// margin from tranWidthMinus(-39). When collapsed, it expands and sets the button to 67
		// tall with no top margin. Size and margin change only if the button's params support
		// margins.
		if (mExpandView.isExpand()) {
			if (btn_more_info.getLayoutParams() instanceof MarginLayoutParams) {
				MarginLayoutParams flp = (MarginLayoutParams) btn_more_info
						.getLayoutParams();
				flp.width = flp.width;
				flp.height = BaseActivity.tranWidth(106);
				flp.setMargins(flp.leftMargin,
						BaseActivity.tranWidthMinus(-39),
						flp.rightMargin, flp.bottomMargin);

			}
			mExpandView.collapse();
			tv_more_info.setText("展开更多");
			iv_more_info.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_jingcai_layout_up));
		} else {

			if (btn_more_info.getLayoutParams() instanceof MarginLayoutParams) {
				MarginLayoutParams flp = (MarginLayoutParams) btn_more_info
						.getLayoutParams();
				flp.width = flp.width;
				flp.height = BaseActivity.tranWidth(67);
				flp.setMargins(flp.leftMargin, 0, flp.rightMargin,
						flp.bottomMargin);

			}
			mExpandView.expand();
			tv_more_info.setText("收起展示");
			iv_more_info.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_jingcai_layout_down));

		}

	}

	private void initView() {
		again_rel = (RelativeLayout) findViewById(R.id.again_rel);
		again_btn = (Button) findViewById(R.id.again_btn);
		// Retry repeats the full load: the profile and the first photo page.
		again_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initDataByHttp();
			}
		});

		loadingLayout = findViewById(R.id.loadingLayout);
		findViewById(R.id.close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Created before the header, so the update link in the header has a dialog to show.
		updateInfoDialog = new SelectUpdateInfoDialog(this);
		// 头部视图初始化
		initGfInfoHeadView();
		// This footer appears only after a load-more returns no items, and a successful first-page
		// load hides it again.
		gfInfoFootdView = LayoutInflater.from(this).inflate(
				R.layout.view_nomore_gf_pic, null);

		add_gf_pic_foot = gfInfoFootdView.findViewById(R.id.add_gf_pic_foot);
		add_gf_pic_foot.setOnClickListener(this);

		show_data = (XListView) findViewById(R.id.list);
		// Added before setAdapter below. Item positions reported by the list therefore include
		// header rows, which onItemClick subtracts.
		show_data.addHeaderView(gfInfoHeadView);
		show_data.addFooterView(gfInfoFootdView);

		gfInfoFootdView.setVisibility(View.GONE);
		show_data.setPullLoadEnable(true);
		show_data.setXListViewListener(this);

		mAdapter = new StaggeredAdapter(this, show_data);

		mImageFetcher = new ImageFetcher(this, 240);
		mImageFetcher.setLoadingImage(R.drawable.picture_fang);
		mImageFetcher.setExitTasksEarly(false);
		show_data.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// Positions count header rows, so they are shifted back; with 2 headers, a click
				// at position 2 is photo 0. Clicks on headers or the footer fall outside 0 to
				// size-1 and are ignored.
				int clickPosition = position - show_data.getHeaderViewsCount();

				List<DuitangInfo> list = mAdapter.getList();
				if (list != null && clickPosition >= 0
						&& clickPosition < list.size()) {
					// Passes every photo URL plus the clicked index, so the pager opens on that
					// photo and can reach the rest.
					ArrayList<String> urls = new ArrayList<String>();
					for (int i = 0; i < list.size(); i++) {
						urls.add(list.get(i).getPath());
					}

					Intent intent = new Intent(context,
							ImagePagerActivity.class);
					intent.putExtra("image_urls", urls);
					intent.putExtra("image_index", clickPosition);
					startActivity(intent);
				}
			}
		});

		show_data.setAdapter(mAdapter);

		btn_share = findViewById(R.id.btn_share);
		btn_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share button toggles the share panel open and closed.
				if (mShareView.isShow()) {
					mShareView.dismiss();
				} else {
					mShareView.show();
				}
			}
		});

		view_share = findViewById(R.id.view_share);

		mShareView = (ShareView) findViewById(R.id.share_View);
		mShareView.setEnabled(true);
		mShareView.setShareInterface(this);

		// The dim overlay follows the panel's visibility, and tapping it dismisses the panel.
		mShareView
				.setOnShareStatusListener(new ShareView.onShareStatusListener() {

					@Override
					public void onShow() {
						view_share.setVisibility(View.VISIBLE);
					}

					@Override
					public void onDismiss() {
						view_share.setVisibility(View.GONE);
					}
				});
		view_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mShareView.isShow()) {
					mShareView.dismiss();
				}
			}
		});

	}

	/** 更新女友信息 */
	public void updateGfInfo() {
		// Runs after every info reply, successful or not, and on info errors. The loading overlay
		// is hidden in every case, and with no profile the retry layout takes its place.
		loadingLayout.setVisibility(View.GONE);
		if (gfInfo != null) {
			again_rel.setVisibility(View.GONE);
			// Sex 1 shows the boy icon; any other value shows the girl icon.
			if (1 == gfInfo.getSex()) {
				user_sex.setBackgroundResource(R.drawable.sex_boy);
			} else {
				user_sex.setBackgroundResource(R.drawable.sex_gril);
			}
			
			// Keeps the update dialog in step with the profile each time the profile is redrawn.
			updateInfoDialog.setData(gfInfo);
			tv_name.setText(gfInfo.getName());
			tv_level.setText(gfInfo.getLevel() + "");

			tv_like.setText(gfInfo.getLike());

			// The boyfriend row appears only when a player id is set; both null and empty hide it.
			if (gfInfo.getPlayer_id() == null
					|| "".equals(gfInfo.getPlayer_id())) {

				layout_bf_info.setVisibility(View.GONE);
			} else {
				layout_bf_info.setVisibility(View.VISIBLE);
				tv_bf_name.setText(gfInfo.getPlayer_name());

				Glide.with(getApplicationContext())
						.load(Util.getImageALiUrl(gfInfo.getTeam_logo(),
								BaseActivity.tranWidth(43),
								BaseActivity.tranWidth(43)))
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.logo_team)
						.error(R.drawable.logo_team)
						.into(bf_team_logo);
				tv_bf_relation.setText("关系："+gfInfo.getRelationship_bf());
			}

			if (gfInfo.getLove_match() != null) {
				MatchInfo gfMatch = gfInfo.getLove_match().getGf();
				if (gfMatch != null) {
					// Appending "" turns a null name into the text "null" rather than clearing the
					// field.
					gf_love_name.setText(gfMatch.getName() + "");
					// 微博
					String gf_weibo_name = gfMatch.getWeibo_name();
					gf_love_weibo.setText(gf_weibo_name);
					// The weibo icon and arrow are hidden only for an empty name. A null name
					// still shows them, since "".equals(null) is false.
					if (!"".equals(gf_weibo_name)) {
						gf_love_weibo_icon.setVisibility(View.VISIBLE);
						gf_love_weibo_arrow.setVisibility(View.VISIBLE);
					} else {
						gf_love_weibo_icon.setVisibility(View.GONE);
						gf_love_weibo_arrow.setVisibility(View.GONE);
					}

					gf_love_birthday.setText(gfMatch.getBirthday());

					// The constellation image is shown only when an id is present; the text is set
					// either way.
					if (gfMatch.getConstellation_id() != null
							&& !"".equals(gfMatch.getConstellation_id())) {
						gf_love_constellation_img.setVisibility(View.VISIBLE);
						gf_love_constellation_img.setBackgroundResource(gfMatch
								.getConstellation_Img());
					} else {
						gf_love_constellation_img.setVisibility(View.GONE);
					}

					gf_love_constellation_text.setText(gfMatch
							.getConstellation_Text());

					gf_love_animal.setText(gfMatch.getAnimal_Text());

					if (gfMatch.getAnimal_id() != null
							&& !"".equals(gfMatch.getAnimal_id())) {
						gf_love_animal_img.setVisibility(View.VISIBLE);
						gf_love_animal_img.setBackgroundResource(gfMatch
								.getAnimal_Img());
					} else {
						gf_love_animal_img.setVisibility(View.GONE);
					}

					gf_love_blood.setText(gfMatch.getBlood());

					gf_love_region.setText(gfMatch.getRegion());
				}

				MatchInfo bfMatch = gfInfo.getLove_match().getBf();
				if (bfMatch != null) {
					// The boyfriend's match row shows the profile's team logo, the same one as the
					// boyfriend row, rather than anything from bfMatch.
					Glide.with(getApplicationContext())
							.load(Util.getImageALiUrl(gfInfo.getTeam_logo(),
									BaseActivity.tranWidth(43),
									BaseActivity.tranWidth(43)))
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.logo_team)
							.error(R.drawable.logo_team)
							.into(bf_love_team_logo);

					// Name and logo visibility change only for a non-empty name; otherwise both
					// keep their current state.
					if (!"".equals(bfMatch.getName())) {
						bf_love_name.setText(bfMatch.getName() + "");
						bf_love_team_logo.setVisibility(View.VISIBLE);
					}

					// 微博
					String bf_weibo_name = bfMatch.getWeibo_name();
					bf_love_weibo.setText(bf_weibo_name);
					if (!"".equals(bf_weibo_name)) {
						bf_love_weibo_icon.setVisibility(View.VISIBLE);
						bf_love_weibo_arrow.setVisibility(View.VISIBLE);
					} else {
						bf_love_weibo_icon.setVisibility(View.GONE);
						bf_love_weibo_arrow.setVisibility(View.GONE);
					}

					bf_love_birthday.setText(bfMatch.getBirthday());

					if (bfMatch.getConstellation_id() != null
							&& !"".equals(bfMatch.getConstellation_id())) {
						bf_love_constellation_img.setVisibility(View.VISIBLE);
						bf_love_constellation_img.setBackgroundResource(bfMatch
								.getConstellation_Img());
					} else {
						bf_love_constellation_img.setVisibility(View.GONE);
					}

					bf_love_constellation_text.setText(bfMatch
							.getConstellation_Text());

					bf_love_animal.setText(bfMatch.getAnimal_Text());

					if (bfMatch.getAnimal_id() != null
							&& !"".equals(bfMatch.getAnimal_id())) {
						bf_love_animal_img.setVisibility(View.VISIBLE);
						bf_love_animal_img.setBackgroundResource(bfMatch
								.getAnimal_Img());
					} else {
						bf_love_animal_img.setVisibility(View.GONE);
					}

					bf_love_blood.setText(bfMatch.getBlood());

					bf_love_region.setText(bfMatch.getRegion());
				}
			}

			// 描述
			tv_desc.setText(gfInfo.getDesc());

			// Both head images are resized through getImageALiUrl to their scaled size, 149 and
			// 90, and cropped to circles.
			Glide.with(getApplicationContext())
					.load(Util.getImageALiUrl(gfInfo.getIcon(),
							BaseActivity.tranWidth(149),
							BaseActivity.tranWidth(149)))
					.transform(new GlideCircleTransform(this))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.portrait_img)
					.error(R.drawable.portrait_img).into(user_head);

			Glide.with(getApplicationContext())
					.load(Util.getImageALiUrl(gfInfo.getPlayer_avatar(),
							BaseActivity.tranWidth(90),
							BaseActivity.tranWidth(90)))
					.transform(new GlideCircleTransform(this))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.portrait_img)
					.error(R.drawable.portrait_img).into(girlFriendHead);
		} else {
			again_rel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Type code for profile requests. Photo pages, further photo pages and likes use the literal
	 * codes 2, 3 and 4.
	 */
	static final int UPDATE_GF_INFO = 1;

	/**
	 * Handles a reply by type code. A non-success errcode or a JSON error leaves existing data
	 * unchanged, while the finally blocks still redraw the profile or stop the refresh and
	 * load-more spinners.
	 */
	private void ParsingJSON(JSONObject jsonObject, int type) {
		switch (type) {
		case UPDATE_GF_INFO:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					gfInfo = JSON.parseObject(jsonObject
							.getJSONObject("data").toString(),
							GirlFriendDetailInfo.class);

					// The share block is parsed on its own, so a missing or malformed share object
					// does not discard the profile just parsed. If it fails, shareBean keeps any
					// earlier value, and the button follows that value.
					try {
						shareBean = JSON.parseObject(jsonObject
								.getJSONObject("data")
								.getJSONObject("share").toString(),
								ShareBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (shareBean != null) {
							btn_share.setVisibility(View.VISIBLE);
							shareTitle = shareBean.getShare_title();
							shareContent = shareBean.getShare_desc();
							shareContent_Sina = shareBean
									.getShare_desc_weibo();
							shareImg = shareBean.getShare_pic();
							shareUrl = shareBean.getShare_url();
						} else {
							btn_share.setVisibility(View.GONE);
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				updateGfInfo();
			}
			break;
		case 2:// 获取照片
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					// A successful first page resets paging, so the next load-more asks for page
					// 1.
					page = 0;
					gfInfoFootdView.setVisibility(View.GONE);
					gfImageList = JSON.parseArray(
							jsonObject.getJSONObject("data")
									.getJSONArray("list").toString(),
							DuitangInfo.class);
					// The adapter now holds this parsed list object itself, so later appends also
					// grow gfImageList.
					mAdapter.setItem(gfImageList);
					mAdapter.notifyDataSetChanged();

					// The label shows the server's total, which can exceed the number of photos
					// loaded so far.
					int total = jsonObject.getJSONObject("data").getInt(
							"total");
					total_pic_count.setText("相关照片（" + total + "张）");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				show_data.stopRefresh();
			}
			break;

		case 3:// 加载更多照片
			// For example, with page 0 loaded, load-more sends page_no 1. A non-empty reply
			// appends its items and sets page to 1, so the next request asks for 2. An empty,
			// failed or unparsable reply leaves page alone and shows the no-more footer.
			List<DuitangInfo> moreList = null;
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {

					moreList = JSON.parseArray(
							jsonObject.getJSONObject("data")
									.getJSONArray("list").toString(),
							DuitangInfo.class);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				show_data.stopLoadMore();
				if (moreList != null && moreList.size() > 0) {
					page++;
					mAdapter.addItemLast(moreList);
					mAdapter.notifyDataSetChanged();
				} else {
					gfInfoFootdView.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 4:// 点赞

			try {
				// This only shows a toast; updateDataView already raised the count on screen.
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					PLToast.showShort(GirlFriendDetailsActivity.this, "点赞成功");
				} else {
					PLToast.showShort(GirlFriendDetailsActivity.this, "网络异常");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * post访问
	 */
	private void getDataPost(String url, JSONObject obj, final int type) {
		// Queues a POST with obj as its JSON body. Replies reach ParsingJSON through the
		// CheckResponse subclass's onResponseData, and failures go to the error listener.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
				obj, new CheckResponse<JSONObject>(
						GirlFriendDetailsActivity.this) {
					@Override
					public void onResponseData(JSONObject jsonObject) {
						// The load-more flag is cleared before parsing, whatever the reply's
						// errcode.
						if (3 == type) {
							isLoadMore = false;
						}
						ParsingJSON(jsonObject, type);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						try {
							if (UPDATE_GF_INFO == type) {// 异常情况下，也要更新一下女友信息
								updateGfInfo();
							}
							if (3 == type) {
								isLoadMore = false;

							}
							if (2 == type) {
								show_data.stopRefresh();
							}
							// The state resets come before the logging that reads the error's
							// network response. If that response is absent, the exception is
							// caught, and the resets have already happened.
							Log.e("LOGIN-ERROR", volleyError.getMessage(),
									volleyError);
							byte[] htmlBodyBytes = volleyError.networkResponse.data;
							Log.e("LOGIN-ERROR", new String(htmlBodyBytes),
									volleyError);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};
		mainapplication.addToRequestQueue(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh() {
		initDataByHttp();
	}

	/**
	 * Always asks for page 0 with 10 items per page. ParsingJSON type 2 replaces the adapter's
	 * list rather than appending to it.
	 */
	public void reloadGfPic() {
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(MyApplication.applicationContext);
				try {
					JSONObject jObj = new JSONObject();
					jObj.put("player_gf_id", player_gf_id + "");
					jObj.put("page_no", "0");
					jObj.put("per_page", "10");

					getDataPost(Util.getUploadTokenURL(jObj,
							"/api/v2_2/data/gf/pic/list"), jObj, 2);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});

		th.start();

	}

	@Override
	public void onLoadMore() {// 加载更多
		// Ignored while a previous load-more is still pending; the flag is cleared in
		// getDataPost's response and error paths.
		if (!isLoadMore) {
			isLoadMore = true;
			Thread th = new Thread(new Runnable() {
				@Override
				public void run() {
					Util.updateToken(GirlFriendDetailsActivity.this);
					try {
						JSONObject jObj = new JSONObject();
						jObj.put("player_gf_id", player_gf_id + "");
						// Asks for the page after the last one loaded. page itself changes only
						// when the reply has items.
						jObj.put("page_no", (page + 1) + "");
						jObj.put("per_page", "10");

						getDataPost(Util.getUploadTokenURL(jObj,
								"/api/v2_2/data/gf/pic/list"), jObj, 3);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			});
			th.start();
		}

	}

	/**
	 * 点赞
	 */
	public void addGFZan(final String player_gf_id, final int like_num) {
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(GirlFriendDetailsActivity.this);
				try {
					JSONObject jObj = new JSONObject();
					JSONArray arr = new JSONArray();
					jObj.put("list", arr);
					JSONObject item = new JSONObject();
					item.put("player_gf_id", player_gf_id);
					item.put("like_num", like_num + "");
					arr.put(item);
					getDataPost(
							Util.getUploadTokenURL(jObj,
									"/api/v2_2/data/gf/gf_like"), jObj, 4);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
		th.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_gf_pic_head:
		case R.id.add_gf_pic_foot:
			Intent in = new Intent();
			// If the user is not logged in, this opens the login screen and returns without going
			// to the upload screen.
			if (BaseActivity.needLogin()) {
				in.setClass(this, LoginActivity.class);
				context.startActivity(in);
				return;
			}
			in.setClass(this, NewUploadActivity.class);
			in.putExtra("module", GirlFriendActivity.module);
			in.putExtra("value", player_gf_id);
			// Action "1" tells the upload screen this is a girlfriend photo; module comes from
			// GirlFriendActivity's static field, value is her id.
			in.putExtra("activity_action", "1");// 添加女友照片
			startActivity(in);
			break;
		}
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {

	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {

		// Shows a success toast once ShareSDK reports a completed share. Cancel and error pass
		// without a message.
		ToastUtil.shortNormal(this,
				Util.getStringForXml(R.string.share_success));
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
	}

	/**
	 * 分享
	 */

	@Override
	public void shareSina() {

		// Records a click event tagged with the share target before sharing.
		ClickEvent.add(this, "shareBeauty", "type", "sina");

		// SinaWeibo.ShareParams serves as the parameter holder in every share method, for every
		// platform.
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);

		// Weibo gets its own description, share_desc_weibo, rather than share_desc.
		String content = shareContent_Sina;

		sp.setText(content);
		sp.setImageUrl(shareImg);
		sp.setTitleUrl(shareUrl);

		Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		// The result listener is built with the share URL and has this activity set on it.
		// onComplete here shows the success toast.
		SharePlatformActionListener spa = new SharePlatformActionListener(this,
				shareUrl);
		spa.setListener(this);
		weibo.setPlatformActionListener(spa);
		weibo.share(sp);
	}

	@Override
	public void shareWechat() {

		ClickEvent.add(this, "shareBeauty", "type", "wechatTimeline");

		SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
		wechat.setTitle(shareTitle);
		wechat.setText(shareContent);
		wechat.setImageUrl(shareImg);
		wechat.setUrl(shareUrl);
		// Shared as a web page that points to shareUrl, with the title, text and image as its
		// preview.
		wechat.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(this,
				shareUrl);
		spa.setListener(this);
		weixin.setPlatformActionListener(spa);
		weixin.share(wechat);
	}

	@Override
	public void shareFriend() {

		ClickEvent.add(this, "shareBeauty", "type", "wechatSession");

		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);
		sp.setText(shareContent);
		sp.setImageUrl(shareImg);
		sp.setUrl(shareUrl);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// This platform is looked up without passing a context, unlike the Weibo, WeChat and QQ
		// lookups.
		Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(this,
				shareUrl);
		spa.setListener(this);
		wechat.setPlatformActionListener(spa);
		wechat.share(sp);

	}

	@Override
	public void shareCancel() {
	}

	@Override
	public void shareQQ() {
		ClickEvent.add(this, "shareBeauty", "type", "");

		SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
		qq.setTitle(shareTitle);
		qq.setTitleUrl(shareUrl); // 标题的超链接
		qq.setText(shareContent);
		qq.setImageUrl(shareImg);

		Platform qqq = ShareSDK.getPlatform(this, QQ.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(this,
				shareUrl);
		spa.setListener(this);
		qqq.setPlatformActionListener(spa);
		qqq.share(qq);
	}

	@Override
	public void shareQzone() {

		ClickEvent.add(this, "shareBeauty", "type", "Qzone");

		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);
		sp.setTitleUrl(shareUrl); // 标题的超链接
		sp.setText(shareContent);
		sp.setImageUrl(shareImg);

		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(this,
				shareUrl);
		spa.setListener(this);
		qzone.setPlatformActionListener(spa);
		qzone.share(sp);
	}

	/**
	 * Backs the photo waterfall with one list. First-page loads replace it, and load-more pages
	 * append to it.
	 */
	public class StaggeredAdapter extends BaseAdapter {

		public StaggeredAdapter(Context context, XListView xListView) {
			mContext = context;
			mInfos = new ArrayList<DuitangInfo>();
			mListView = xListView;
		}

		public List<DuitangInfo> getList() {
			return mInfos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DuitangInfo duitangInfo = mInfos.get(position);
			// The row and its holder are built only for a new view. Recycled rows reuse the holder
			// stored as the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.infos_list, null);
				holder = new ViewHolder();
				holder.imageView = (ScaleImageView) convertView
						.findViewById(R.id.news_pic);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.news_title);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			// The item's width and height are set on the scaled view before its bitmap loads
			// through the activity's shared ImageFetcher.
			holder.imageView.setImageWidth(duitangInfo.getWidth());
			holder.imageView.setImageHeight(duitangInfo.getHeight());
			holder.contentView.setText(duitangInfo.getMsg());

			mImageFetcher.loadImage(duitangInfo.getPath(), holder.imageView);
			return convertView;
		}

		@Override
		public int getCount() {
			return mInfos.size();

		}

		@Override
		public Object getItem(int arg0) {
			return mInfos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;

		}

		public void addItemLast(List<DuitangInfo> datas) {
			mInfos.addAll(datas);
		}
		/**
		 * Keeps the caller's list itself, so the caller and the adapter share one list afterwards.
		 */
		public void setItem(List<DuitangInfo> datas) {
			mInfos = datas ;
		}

		/**
		 * Each item goes to index 0 in turn, which reverses the batch: adding [a, b] to [x] gives
		 * [b, a, x].
		 */
		public void addItemTop(List<DuitangInfo> datas) {
			for (DuitangInfo info : datas) {
				mInfos.add(0, info);
			}
		}

		private Context mContext;
		/**
		 * Shared holder, reassigned from the row's tag on every getView call.
		 */
		private ViewHolder holder;
		private List<DuitangInfo> mInfos;
		private XListView mListView;

		class ViewHolder {
			ScaleImageView imageView;
			TextView contentView;
			TextView timeView;
		}
	}
}
