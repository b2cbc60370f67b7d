/*
 * Shows a match's score-info header above a paged comment list, and lets the user post, like,
 * unlike and delete comments and share the match. loadJsonData posts two requests from a worker
 * thread: the first comment page (type 1) and the score info (type 3). Pull-to-load-more posts
 * type 2, zan posts 7 or 8, and dialog2 posts 9. Every request goes through getDataPost, whose
 * Volley callback passes the body and its type code to ParsingJSON. The fragment keeps request
 * context in its fields: status_time and page for paging, zanPosition and delete_community_id for
 * pending actions, and the share strings filled by type 3. isFirstOpen lets the host's requested
 * action run only once.
 */
package com.renraren.member.fragment.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.InputActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.game.InGameActivity;
import com.renraren.member.adapter.InGameReplyAdapter;
import com.renraren.member.bean.NewsReplyBean;
import com.renraren.member.bean.ScoreInfoBean;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.fragment.BaseFragment;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.listener.ScoreInfoViewClickListener;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.view.ScoreInfoView;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ClickShareAction so the share panel calls the per-platform share methods below.
 * Implements PlatformActionListener so each SharePlatformActionListener can be given this fragment
 * through setListener; onComplete then shows the success toast.
 */
@TargetApi(11)
public class InGameScoreFragment extends BaseFragment implements ShareView.ClickShareAction, PlatformActionListener {

	/**
	 * Set by casting the host in onAttach, so this fragment only works inside InGameActivity; it
	 * supplies matchId, action, actionValue and floatTitleLayout.
	 */
	private InGameActivity inGameActivity;

	private InGameReplyAdapter adapter;
	/**
	 * Adapter position of the comment whose like request is pending. zan sets it before posting,
	 * and the type 7 or 8 response reads it; a second zan before the first answer overwrites it.
	 */
	private int zanPosition;
	public FrameLayout loadingLayout;
	/**
	 * Comment id chosen in dialog2's confirm button and read when the type 9 response arrives.
	 */
	private String delete_community_id;

	private LinearLayout show_input;
	
	private LinearLayout show_share;
	
	/**
	 * Taken from a successful first-page response and put into every load-more URL; it stays null
	 * until one first page has loaded.
	 */
	private String status_time;
	
	public XListView show_data;

	View headView;
	ScoreInfoView siv;
	
	private View view_share;

	private ShareView mShareView;
	
	/**
	 * Pull-to-refresh reloads page 0 together with the score info; pull-up fetches the next
	 * comment page.
	 */
	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {

			loadJsonData();
		}

		@Override
		public void onLoadMore() {
			// Keeps a second load-more from starting while one is pending; getDataPost clears the
			// flag for type 2 on both success and error.
			if (!isLoadding) {
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {

						isLoadding = true;

						Util.updateToken(getActivity());
						try {
							JSONObject jObj = new JSONObject();
							jObj.put("res_name", "match_referee");
							jObj.put("res_id", "" + inGameActivity.matchId);
							jObj.put("order", "new");
							jObj.put("per_page", "10");
							// page holds the index of the last loaded page. After the first load
							// page is 0, so page_no 1 is requested; page only grows when a type 2
							// response succeeds, so a failed load asks for the same page again.
							jObj.put("page_no", "" + (page + 1));

							getDataPost(Util.getUploadTokenURL2(jObj,
									"/api/v2_2/comment/get", status_time), jObj, 2);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

					}
				});
				th.start();

			}
		}
	};
	/**
	 * Holds only the first page from type 1; later pages go straight into the adapter, so
	 * checkComment judges emptiness by the first page alone.
	 */
	List<NewsReplyBean> replyList;
	int page = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		scoreSelected = "0";
		inGameActivity = ((InGameActivity) activity);
		// Registered here so that selecting this fragment's tab can trigger the first load through
		// canLoad.
		inGameActivity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// rootView survives view recreation, so inflation and all listener wiring happen only
		// once.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.fragment_game_after_score, null);
			initView();
		}
		// A view that still has a parent cannot be returned from onCreateView and attached again,
		// so a reused rootView is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			// 把当前这个ｏｎｃｒｅａｔｅView的子View从它的父容器中移除
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void initView() {
		loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);
		show_data = (XListView) rootView.findViewById(R.id.show_data);
		show_data.setPullRefreshEnable(true);
		show_data.setPullLoadEnable(true);
		show_data.setXListViewListener(listener);
		show_data.setOnScrollListener(new ObservableScrollListener());
		// Header order matters: the score-info view comes first, then the "new comments" header,
		// which stays hidden until checkComment finds comments.
		siv = new ScoreInfoView(getActivity());
		siv.setClick(new ScoreInfoViewClickListener(getActivity(), inGameActivity.matchId));
		show_data.addHeaderView(siv);

		headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_new_comment_layout, null);
		headView.setVisibility(View.GONE);
		show_data.addHeaderView(headView);

		adapter = new InGameReplyAdapter(getActivity(), inGameActivity.matchId);
		adapter.setData(new ArrayList<NewsReplyBean>());
		adapter.setActivity(this);
		show_data.setAdapter(adapter);

		BaseActivity.tranGroupAndChild(rootView.findViewById(R.id.input_linear));
		BaseActivity.tranGroupAndChild(rootView.findViewById(R.id.show_data));
		show_input = (LinearLayout) rootView.findViewById(R.id.show_input);
		show_share = (LinearLayout) rootView.findViewById(R.id.show_share);
		show_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goInputActivity();
			}
		});

		show_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		
		// view_share is a backdrop shown only while the share panel is open; tapping it closes the
		// panel.
		view_share = rootView.findViewById(R.id.view_share);
		mShareView = (ShareView) rootView.findViewById(R.id.share_View);
		mShareView.setEnabled(true);
		
		mShareView.setShareInterface(this);
		
		mShareView.setOnShareStatusListener(new ShareView.onShareStatusListener() {

			@Override
			public void onShow() {
				view_share.setVisibility(View.VISIBLE);
			}

			@Override
			public void onDismiss() {
				view_share.setVisibility(View.GONE);
			}
		});

		view_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mShareView.isShow()) {
					mShareView.dismiss();
				}
			}
		});
		
	}

	@Override
	public void onResume() {
		super.onResume();

		ClickEvent.add(getActivity(), "atchInfoSegment");
		
		// Runs on every resume, so coming back from InputActivity or LoginActivity refetches the
		// first page and the score info.
		loadJsonData();
	
	}

	private void loadJsonData() {

		// The full-screen overlay appears only when nothing is on screen yet: no first-page
		// comments and an empty score-info list. Refreshes with data already present rely on the
		// list's own indicator.
		if ((replyList == null || replyList.size() <= 0)
				&& siv != null && (siv.getList() == null || siv.getList().size() <= 0)
				) {
			loadingLayout.setVisibility(View.VISIBLE);
		}


		// The two requests are independent and can answer in either order; each response hides the
		// overlay.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {

				Util.updateToken(getActivity());
				try {
					JSONObject jObj = new JSONObject();
					jObj.put("res_name", "match_referee");
					jObj.put("res_id", "" + inGameActivity.matchId);
					jObj.put("order", "new");
					jObj.put("per_page", "10");
					// Always page 0; the type 1 handler resets page to 0 to match.
					jObj.put("page_no", "0");
					getDataPost(Util.getUploadTokenURL(jObj,
							"/api/v2_2/comment/get"), jObj, 1);

					JSONObject jObj1 = new JSONObject();
					jObj1.put("res_name", "match_referee");
					jObj1.put("res_id", "" + inGameActivity.matchId);
					// The score-info request carries only the resource name and id, without paging
					// fields.
					getDataPost(
							Util.getUploadTokenURL(jObj1, "/api/v2_2/score/info"), jObj1, 3);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
		th.start();
	}

	/*
	 * 按请求类型处理返回数据：1 首次加载评论 2 加载更多评论 3 评分信息 7 点赞 8 取消点赞 9 删除评论
	 */
	private void ParsingJSON(JSONObject jsonObject, int type) {
		// Every branch first checks errcode. Any other code, or a JSONException, leaves the shown
		// data unchanged.
		switch (type) {
		case 1:

			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					status_time = jsonObject.getString("status_time");
					String itemReplyJsonData = jsonObject.getJSONObject("data")
							.getJSONArray("list").toString();
					replyList = JSON
							.parseArray(itemReplyJsonData, NewsReplyBean.class);
					// Replacing the adapter data restarts paging, so page returns to 0.
					page = 0;
					adapter.setData(replyList);
					checkComment();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs even after a failed or malformed response, so the pull indicator never stays
			// spinning.
			show_data.stopXListView();
			break;
		case 2:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					String itemReplyJsonData = jsonObject.getJSONObject("data")
							.getJSONArray("list").toString();
					List<NewsReplyBean> itemReplyData = JSON.parseArray(
							itemReplyJsonData, NewsReplyBean.class);
					// Increments only after a successful parse; with page 2 loaded, page becomes 2
					// and the next pull asks for 3.
					page++;
					adapter.addData(itemReplyData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			show_data.stopXListView();
			break;
		case 3:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					// The header is updated first. If a later share key is missing, getString
					// throws, which skips the remaining share fields and the result intent, but
					// the finally block still runs.
					siv.updateDataView(jsonObject);

					shareTitle = ""
							+ jsonObject.getJSONObject("data").getString(
							"share_title");
					shareContent = ""
							+ jsonObject.getJSONObject("data").getString(
							"share_desc");
					shareContent_Sina = ""
							+ jsonObject.getJSONObject("data").getString(
							"share_desc_weibo");
					shareImg = ""
							+ jsonObject.getJSONObject("data").getString(
							"share_pic");
					shareUrl = ""
							+ jsonObject.getJSONObject("data").getString(
							"share_url");
					try {
						String data = jsonObject.getJSONObject("data")
								.toString();
						ScoreInfoBean isb = JSON.parseObject(data,
								ScoreInfoBean.class);
						// Returns the parsed score info and match id as the activity result. When
						// the activity sits inside a parent activity, the result is set on the
						// parent, because that is the activity whose result the caller receives.
						Intent in = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("referee", isb);
						bundle.putString("match_id", inGameActivity.matchId);
						in.putExtras(bundle);
						if (getActivity().getParent() != null) {
							getActivity().getParent().setResult(Activity.RESULT_OK, in);
						} else {
							getActivity().setResult(Activity.RESULT_OK, in);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			} finally {
				// The host's requested action (share, comment or option) runs once, after the
				// first score-info response, whether it succeeded or not. Share waits for this
				// point because the share strings are filled in this branch.
				if (isFirstOpen) {
					if ("share".equals(inGameActivity.action)) {
						shareClick();
					} else if ("comment".equals(inGameActivity.action)) {
						goInputActivity();
					} else if ("option".equals(inGameActivity.action)) {
						siv.optionViewClick(inGameActivity.actionValue);
					}
				}
				isFirstOpen = false;
			}
			break;
		case 7:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					// The like count changes only after the server confirms, using the position
					// saved by zan.
					adapter.addZan(zanPosition);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 8:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					adapter.deleteZan(zanPosition);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 9:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					// Removal needs both a success errcode and a status of "success".
					String status = "" + jsonObject.getString("status");
					if (status.equals("success")) {
						adapter.deleteCommunity(delete_community_id);
					}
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
	 * type "0" posts a like (response type 7); any other value removes it (type 8). Unlike the
	 * other requests, this one is built on the calling thread and does not call updateToken first.
	 */
	public void zan(String id, String type, int zanPosition) {
		this.zanPosition = zanPosition;
		if (type.equals("0")) {
			try {
				JSONObject jObj = new JSONObject();
				jObj.put("res_name", "comment");
				jObj.put("res_id", "" + id);
				getDataPost(
						Util.getUploadTokenURL(jObj, "/api/v2_2/like/add"),
						jObj, 7);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			try {
				JSONObject jObj = new JSONObject();
				jObj.put("res_name", "comment");
				jObj.put("res_id", "" + id);
				getDataPost(
						Util.getUploadTokenURL(jObj, "/api/v2_2/like/del"),
						jObj, 8);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Cleared after the first type 3 response, so the host's action is not repeated on later
	 * refreshes.
	 */
	boolean isFirstOpen = true;
	/**
	 * Nothing is sent unless the user confirms. Confirming records the id for the type 9 handler
	 * and posts the delete from a worker thread.
	 */
	public void dialog2(final String select_commentId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确认删除该评论吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				delete_community_id = select_commentId;
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Util.updateToken(getActivity());
						try {
							JSONObject jObj = new JSONObject();
							jObj.put("comment_id", "" + select_commentId);
							getDataPost(
									Util.getUploadTokenURL(jObj,
											"/api/v2_2/comment/del"), jObj, 9);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
				th.start();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Posts jObj as a JSON body. Success bodies go through CheckResponse's onResponseData into
	 * ParsingJSON, tagged with type. Any response or error hides the overlay, including like and
	 * delete responses.
	 */
	private void getDataPost(String url, JSONObject jObj, final int type) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				url, jObj, new CheckResponse<JSONObject>(getActivity()) {

			@Override
			public void onResponseData(JSONObject jsonObject) {
				ParsingJSON(jsonObject, type);
				// Only type 2 sets isLoadding, so only type 2 clears it; both the success and
				// error paths do this so load-more cannot get stuck.
				if (type == 2) {
					isLoadding = false;
				}
				loadingLayout.setVisibility(View.GONE);
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.i("aaa", "onErrorResponse error");
				loadingLayout.setVisibility(View.GONE);
				if (type == 2) {
					isLoadding = false;
				}
			}
		}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type",
						"application/json; charset=UTF-8");
				return headers;
			}
		};
		mainapplication.addToRequestQueue(request);
	}


	/**
	 * Estimates how far the list has scrolled by assuming every row has the first visible child's
	 * height. Example: first visible position 2, child height 100, top -30 gives 30 + 200 = 230.
	 * The result is 0 only when position 0 is visible and its top is at 0.
	 */
	public int getScrollY() {
		int scrollY = 0;
		View c = show_data.getChildAt(0);
		if (c != null) {
			int firstVisiblePosition = show_data.getFirstVisiblePosition();
			int top = c.getTop();
			scrollY = -top + firstVisiblePosition * c.getHeight();
		}
		return scrollY;
	}

	private String scoreSelected = "0";

	boolean isLoadding = false;

	@Override
	public void onCancel(Platform arg0, int arg1) {

	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			ToastUtil.shortNormal(getActivity(), Util.getStringForXml(R.string.share_success));
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {

	}

	private final class MyOnFragmentSelectedListener implements
			OnFragmentSelectedListener {

		@Override
		public void onFragmentSelected(int indexSelected) {

			// index records which tab is showing; the scroll listener only updates the floating
			// title while it is 1.
			index = indexSelected;

			// canLoad makes the first selection of tab 1 load data and push the current at-top
			// state to the floating title; later selections do neither.
			if (1 == indexSelected && canLoad) {
				canLoad = false;
				inGameActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				loadJsonData();
			}
		}
	}

	private final class ObservableScrollListener implements
			AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			Log.i("aaa", "view=" + getScrollY());
			// isChildOnTop is true only when the list is scrolled fully to the top. It is stored
			// even while another tab shows, so tab selection can apply it later.
			isChildOnTop = (getScrollY() == 0);

			if (index == 1) {
				inGameActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
			}
		}
	}

	/**
	 * Empty until a type 3 response succeeds; sharing before that sends empty strings.
	 */
	private String shareTitle = "", shareContent = "", shareImg = "",
			shareUrl = "";
	private String shareContent_Sina = "";


	/**
	 * Weibo gets its own description from share_desc_weibo and links through setTitleUrl; the
	 * other platforms use share_desc.
	 */
	@Override
	public void shareSina() {

		ClickEvent.add(getActivity(), "shareGrade", "matchId", "" + inGameActivity.matchId, "type", "sina");

		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);
		String content = shareContent_Sina;
		sp.setText(content);
		sp.setImageUrl(shareImg);
		sp.setTitleUrl(shareUrl);
		Platform weibo = ShareSDK.getPlatform(getActivity(), SinaWeibo.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(
				getActivity(), shareUrl);
		spa.setListener(this);
		weibo.setPlatformActionListener(spa);
		weibo.share(sp);
	}

	@Override
	public void shareFriend() {
		ClickEvent.add(getActivity(), "shareGrade", "matchId", "" + inGameActivity.matchId, "type", "wechatSession");
		// SinaWeibo.ShareParams serves as the parameter holder for every platform here. This one
		// targets WechatMoments as a webpage share, so setUrl carries the link.
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);
		sp.setText(shareContent);
		sp.setImageUrl(shareImg);
		sp.setUrl(shareUrl);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform wechat = ShareSDK
				.getPlatform(WechatMoments.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(
				getActivity(), shareUrl);
		spa.setListener(this);
		wechat.setPlatformActionListener(spa);
		wechat.share(sp);
	}

	@Override
	public void shareWechat() {
		ClickEvent.add(getActivity(), "shareGrade", "matchId", "" + inGameActivity.matchId, "type", "wechatTimeline");
		// Same webpage share as shareFriend, sent to the Wechat platform.
		SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();
		wechat.setTitle(shareTitle);
		wechat.setText(shareContent);
		wechat.setImageUrl(shareImg);
		wechat.setUrl(shareUrl);
		wechat.setShareType(Platform.SHARE_WEBPAGE);
		Platform weixin = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(getActivity(), shareUrl);
		spa.setListener(this);
		weixin.setPlatformActionListener(spa);
		weixin.share(wechat);
	}

	@Override
	public void shareQQ() {
		ClickEvent.add(getActivity(), "shareGrade", "matchId", "" + inGameActivity.matchId, "type", "QQ");
		// QQ takes the link through setTitleUrl and has no share type set.
		SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
		qq.setTitle(shareTitle);
		qq.setTitleUrl(shareUrl);
		qq.setText(shareContent);
		qq.setImageUrl(shareImg);
		Platform qqq = ShareSDK.getPlatform(getActivity(), QQ.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(
				getActivity(), shareUrl);
		spa.setListener(this);
		qqq.setPlatformActionListener(spa);
		qqq.share(qq);
	}

	@Override
	public void shareQzone() {
		ClickEvent.add(getActivity(), "shareGrade", "matchId", "" + inGameActivity.matchId, "type", "Qzone");
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);
		sp.setTitleUrl(shareUrl);
		sp.setText(shareContent);
		sp.setImageUrl(shareImg);
		// Fetched without a context, unlike QQ and Wechat. Parameters match shareQQ.
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(getActivity(), shareUrl);
		spa.setListener(this);
		qzone.setPlatformActionListener(spa);
		qzone.share(sp);
	}

	@Override
	public void shareCancel() {
	}

	/**
	 * 跳转评论页面
	 */
	public void goInputActivity() {

		if (BaseActivity.needLogin()) {
			Intent in = new Intent();
			in.setClass(getActivity(), LoginActivity.class);
			startActivity(in);
		} else {
			Intent in = new Intent();
			in.setClass(getActivity(), InputActivity.class);
			in.putExtra("res_name", "match_referee");
			in.putExtra("res_id", "" + inGameActivity.matchId);
			in.putExtra("reply_id", "" + 0);
			startActivityForResult(in, 1);
		}
	}


	/**
	 * Login-gated like goInputActivity; otherwise it toggles the share panel, and the backdrop
	 * follows through onShow and onDismiss.
	 */
	public void shareClick() {
		if (BaseActivity.needLogin()) {
			Intent in = new Intent();
			in.setClass(getActivity(), LoginActivity.class);
			startActivity(in);
		} else {
			if (mShareView.isShow()) {
				mShareView.dismiss();
			} else {
				mShareView.show();
			}
		}
	}

	/**
	 * Called only after a successful first-page load. The "new comments" header is visible exactly
	 * when that page has items; the visibility checks skip calls that would change nothing.
	 */
	private void checkComment() {
		if (null != replyList && replyList.size() > 0) {
			if (null != headView && View.VISIBLE != headView.getVisibility()) {
				headView.setVisibility(View.VISIBLE);
			}
		} else {
			if (null != headView && View.GONE != headView.getVisibility()) {
				headView.setVisibility(View.GONE);
			}
		}
	}
}
