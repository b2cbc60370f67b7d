/*
 * Shows the referee-scoring tab of the after-game screen. It has a score-info header, a comment
 * intro header that is shown only when comments exist, and a pull-to-refresh comment list with
 * paging, likes, deletion and a share panel. Each network call starts on a short background thread
 * that refreshes the token and then queues a Volley POST through getDataPost. The integer flag
 * given to that call picks the ParsingJSON branch: 1 first comment page, 2 next page, 3 score
 * info, 7 like, 8 unlike, 9 delete. Loading starts from onResume, from pull-to-refresh, and from
 * the host's tab callback when index 1 is first selected. The score-info response fills the share
 * texts and, on the first load only, replays the action the host asked for.
 */
package com.renraren.member.fragment.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.renraren.member.activity.game.AfterGameActivity;
import com.renraren.member.adapter.AfterGameReplyAdapter;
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
 * 赛后报告的我要评分Fragment
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AfterGameScoreFragment extends BaseFragment implements ShareView.ClickShareAction, PlatformActionListener {

	/**
	 * Host activity, cast in onAttach, which supplies matchId, action, actionValue and
	 * floatTitleLayout; attaching to any other activity type throws ClassCastException.
	 */
	private AfterGameActivity afterGameActivity;

	private AfterGameReplyAdapter adapter;

	/**
	 * Server status_time from the last first-page load, passed to getUploadTokenURL2 when later
	 * pages are requested.
	 */
	private String status_time; // 刷新的时间
	/**
	 * Id of the last comment confirmed for deletion; flag 9 reads it to know which row to remove.
	 */
	private String delete_community_id; // 删除

	/**
	 * Adapter position of the last like or unlike tap, shared by flags 7 and 8; a newer tap
	 * overwrites it before an older response is handled.
	 */
	private int zanPosition; // 当前的点击

	private String scoreSelected = "0";

	/**
	 * Shown by loadJsonData only when nothing is loaded yet; hidden by getDataPost after any
	 * response or error.
	 */
	public FrameLayout loadingLayout; //菊花

	public XListView show_data;

	private LinearLayout show_input;
	private LinearLayout show_share;

	/**
	 * Intro header for the latest comments, kept GONE until checkComment finds at least one reply.
	 */
	View headView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		scoreSelected = "0";
		afterGameActivity = (AfterGameActivity) activity;
		// Registers for tab changes so this fragment loads when index 1 is selected and can pass
		// its scroll-top state to the float title.
		afterGameActivity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept across view recreation, so inflation and initView run only once per
		// fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_game_after_score, null);
			initView();
		}
		// A reused rootView may still be attached to its previous container, and adding a view
		// that already has a parent throws IllegalStateException, so it is detached first.
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void initView() {

		loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);


		show_data = (XListView) rootView.findViewById(R.id.show_data);
		// Pull-to-refresh reloads page 0 through loadJsonData, and load-more fetches page + 1
		// through listener.onLoadMore.
		show_data.setPullRefreshEnable(true);
		show_data.setPullLoadEnable(true);
		show_data.setXListViewListener(listener);
		show_data.setOnScrollListener(new ObservableScrollListener());

		// The list takes focus so that backlistener receives the back key and can close the share
		// panel before the screen handles it.
		show_data.setFocusable(true);
		show_data.setFocusableInTouchMode(true);
		show_data.setOnKeyListener(backlistener);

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
				shareClick();
			}
		});

		// The score view is the first list header and headView the second, so both sit above the
		// adapter rows.
		siv = new ScoreInfoView(getActivity());

		siv.setClick(new ScoreInfoViewClickListener(getActivity(), afterGameActivity.matchId));

		show_data.addHeaderView(siv);

		// 添加最新评论的intro
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_new_comment_layout, null);
		headView.setVisibility(View.GONE);
		show_data.addHeaderView(headView);

		// The adapter starts with an empty list so the view renders before the first response
		// replaces the data through setData.
		adapter = new AfterGameReplyAdapter(getActivity(), afterGameActivity.matchId);
		adapter.setData(new ArrayList<NewsReplyBean>());
		adapter.setActivity(this);//设置上下文,以做诸如 delete 的 dialog显示
		show_data.setAdapter(adapter);

		// Backdrop shown and hidden together with the share panel by the status listener; tapping
		// it closes the panel.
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
			public void onClick(View view) {
				if (mShareView.isShow()) {
					mShareView.dismiss();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		ClickEvent.add(getActivity(),"atchInfoSegment");

		// Reloads the first comment page and the score info on every resume, including the return
		// from InputActivity or LoginActivity.
		loadJsonData();
	}

	private ShareView mShareView;
	private View view_share;
	/**
	 * Consumes only a back key-down while the share panel is showing and closes the panel; every
	 * other case returns false so default handling continues.
	 */
	private View.OnKeyListener backlistener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int i, KeyEvent keyEvent) {
			if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
					&& i == KeyEvent.KEYCODE_BACK) {
				if (null != mShareView && mShareView.isShow) {
					mShareView.dismiss();
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * One worker thread refreshes the token and then queues two requests: the first comment page
	 * (flag 1, 10 per page, page_no 0) and then the score info (flag 3). Their responses are
	 * handled independently, in whatever order they arrive.
	 */
	private void loadJsonData() {
		// The spinner appears only on an empty screen, with no replies and an empty score list; a
		// refresh over loaded data relies on the list's own pull indicator.
		if ((replyList == null || replyList.size() <= 0) &&
				(siv != null && (siv.getList() == null || siv.getList().size() <= 0))) {
			loadingLayout.setVisibility(View.VISIBLE);
		}

		Thread th = new Thread(new Runnable() {

			@Override
			public void run() {
				// The token is refreshed on this worker thread before getUploadTokenURL builds
				// each URL from its request body.
				Util.updateToken(getActivity());
				try {
					JSONObject jObj = new JSONObject();
					jObj.put("res_name", "match_referee");
					jObj.put("res_id", "" + afterGameActivity.matchId);
					jObj.put("order", "new");
					jObj.put("per_page", "10");
					jObj.put("page_no", "0");
					getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/comment/get"), jObj, 1);
					JSONObject jObj1 = new JSONObject();
					jObj1.put("res_name", "match_referee");
					jObj1.put("res_id", "" + afterGameActivity.matchId);
					getDataPost(Util.getUploadTokenURL(jObj1, "/api/v2_2/score/info"), jObj1, 3);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		th.start();
	}

	/**
	 * Dispatches a response by the flag given to getDataPost, and each case acts only when errcode
	 * equals the success code. A JSONException is printed, and the list stop in cases 1 and 2, or
	 * the finally block in case 3, still runs.
	 */
	private void ParsingJSON(JSONObject jsonObject, int flag) {

		switch (flag) {

			case 1: //评论
				try {
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
						// Saving status_time and resetting page to 0 makes the next load-more ask
						// for page_no 1.
						status_time = jsonObject.getString("status_time");
						page = 0;
						// replyList is replaced with the first page, and checkComment then shows
						// or hides the comment intro based on that list.
						replyList = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), NewsReplyBean.class);
						adapter.setData(replyList);
						checkComment();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Called whether or not parsing succeeded, so the list leaves its refresh state
				// after failures too.
				show_data.stopXListView();

				break;

			case 2: //加载更多

				try {
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {

						List<NewsReplyBean> itemReplyData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), NewsReplyBean.class);
						// page advances only after a successful parse, so a failed load-more asks
						// for the same page again; for example, after the first page a success
						// moves page to 1 and the next request sends page_no 2.
						page++;
						adapter.addData(itemReplyData);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				show_data.stopXListView();
				break;

			case 3: //我要评分
				try {
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
						System.out.println(jsonObject.toString());
						// The whole response goes to the score view before the share fields are
						// read.
						siv.updateDataView(jsonObject);

						// The "" prefix makes each value a String. If a key is missing, getString
						// throws, the fields after it keep their previous values and the result
						// intent is not set.
						shareTitle = "" + jsonObject.getJSONObject("data").getString("share_title");
						shareContent = "" + jsonObject.getJSONObject("data").getString("share_desc");
						shareContent_Sina = "" + jsonObject.getJSONObject("data").getString("share_desc_weibo");
						shareImg = "" + jsonObject.getJSONObject("data").getString("share_pic");
						shareUrl = "" + jsonObject.getJSONObject("data").getString("share_url");
						try {

							// The data block becomes a ScoreInfoBean and is set, together with
							// match_id, as the OK result. When this activity is embedded in a
							// parent activity, the result is set on the parent instead.
							ScoreInfoBean isb = JSON.parseObject(jsonObject.getJSONObject("data").toString(), ScoreInfoBean.class);
							Intent in = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("referee", isb);
							bundle.putString("match_id", afterGameActivity.matchId);
							in.putExtras(bundle);
							if(getActivity().getParent()!=null){
								getActivity().getParent().setResult(Activity.RESULT_OK, in);
							}else{
								getActivity().setResult(Activity.RESULT_OK, in);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally {
					// Runs once, after the first score response, whether it succeeded or failed.
					// "share" toggles the share panel, "comment" opens input and "option" passes
					// actionValue to the score view. isFirstOpen is cleared even when no action
					// matches.
					if(isFirstOpen) {
						if("share".equals(afterGameActivity.action)) {
							shareClick();
						}else if("comment".equals(afterGameActivity.action)) {
							//添加最新评论
							goInputActivity();
						}else if("option".equals(afterGameActivity.action)) {
							//我要评分
							siv.optionViewClick(afterGameActivity.actionValue);
						}
					}
					isFirstOpen = false;
				}

				break;

			case 7: //点赞

				try {
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
						// Changes the row at zanPosition, the position saved when the like request
						// was sent.
						adapter.addZan(zanPosition);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 8: //取消点赞
				try {
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
						adapter.deleteZan(zanPosition);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 9: //删除评论
				try {
					// Deletion requires both a successful errcode and status "success"; a missing
					// status key throws and the row stays.
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS && jsonObject.getString("status").equals("success")) {
						adapter.deleteCommunity(delete_community_id);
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
	 * 点赞
	 *
	 * @param id
	 */
	public void zan(final String id, String zanType, final int position) {

		// The position is stored before sending because ParsingJSON reads it when the response
		// arrives. A zanType of "0" sends like/add (flag 7), any other value sends like/del (flag
		// 8), and a null zanType throws here.
		zanPosition = position; //zan点击的 position

		if (zanType.equals("0")) { //新添点赞

			Thread th = new Thread(new Runnable() {

				@Override
				public void run() {
					Util.updateToken(getActivity());
					try {
						JSONObject jObj = new JSONObject();
						jObj.put("res_name", "comment");
						jObj.put("res_id", "" + id);
						getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/like/add"), jObj, 7); //新添点赞
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			th.start();

		} else { // 取消点赞

			Thread th = new Thread(new Runnable() {

				@Override
				public void run() {
					Util.updateToken(getActivity());
					try {
						JSONObject jObj = new JSONObject();
						jObj.put("res_name", "comment");
						jObj.put("res_id", "" + id);
						getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/like/del"), jObj, 8); //取消点赞
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			th.start();
		}
	}

	/**
	 * Only the positive button records the id and sends comment/del with flag 9; the negative
	 * button just closes the dialog.
	 */
	public void dialog2(final String select_commentId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确认删除该评论吗？");

		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

				// Stored before the request starts so flag 9 removes this comment; a second
				// confirmed delete replaces it.
				delete_community_id = select_commentId;

				Thread th = new Thread(new Runnable() {

					@Override
					public void run() {
						Util.updateToken(getActivity());
						try {
							JSONObject jObj = new JSONObject();
							jObj.put("comment_id", "" + select_commentId);
							getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/comment/del"), jObj, 9);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				th.start();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			loadJsonData();
		}

		@Override
		public void onLoadMore() {
			// isLoadding stops overlapping load-more requests. It is set before the thread starts
			// and cleared in getDataPost's success or error handler, for flag 2 only.
			if(!isLoadding) {
				isLoadding = true;
				Thread th = new Thread(new Runnable() {

					@Override
					public void run() {
						isLoadding = true;
						Util.updateToken(getActivity());
						try {

							JSONObject jObj = new JSONObject();
							jObj.put("res_name", "match_referee");
							jObj.put("res_id", "" + afterGameActivity.matchId);
							jObj.put("order", "new");
							jObj.put("per_page", "10");

							// Asks for page + 1 and uses the getUploadTokenURL2 variant with the
							// saved status_time; for example, with page 0 it sends page_no 1.
							jObj.put("page_no", "" + (page + 1));
							getDataPost(Util.getUploadTokenURL2(jObj, "/api/v2_2/comment/get", status_time), jObj, 2);

						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				});
				th.start();
			}
		}
	};
	/**
	 * True while a load-more request is pending.
	 */
	boolean isLoadding = false;

	/**
	 * Queues a JSON POST on the application's Volley queue with JSON Accept and Content-Type
	 * headers; flag selects the ParsingJSON branch for the reply.
	 */
	private void getDataPost(String url, final JSONObject object, final int flag) {
		JsonObjectRequest GsonObjRequest = new JsonObjectRequest(

				Request.Method.POST, url, object,

				new CheckResponse<JSONObject>(getActivity()) {
					@Override
					public void onResponseData(JSONObject jsonObject) {

						ParsingJSON(jsonObject, flag);

						if(flag == 2) {
							isLoadding = false;
						}
						// The spinner is hidden after every response, including like and delete
						// responses that never showed it.
						loadingLayout.setVisibility(View.GONE);
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.i("aaa", "onErrorResponse error");

						loadingLayout.setVisibility(View.GONE);
						if(flag == 2) {
							isLoadding = false;
						}
					}
				}) {
			@Override

			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();

				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");

				return headers;
			}
		};
		mainapplication.addToRequestQueue(GsonObjRequest);
	}

	///////////////////////////////////////////////////////////////////////////
	// 添加最新评论
	///////////////////////////////////////////////////////////////////////////
	List<NewsReplyBean> replyList;

	// 数据的加载
	ScoreInfoView siv;

	/**
	 * Filled by the flag 3 response; until it arrives they stay empty strings, and a share sends
	 * empty title, text, image and link.
	 */
	private String shareTitle = "";
	private String shareContent = "";
	private String shareImg = "";
	private String shareUrl = "";
	private String shareContent_Sina = "";

	@Override
	public void shareSina() {
		ClickEvent.add(getActivity(),"shareGrade",
				"matchId", afterGameActivity.matchId+"",
				"type","sina");

		// Weibo gets its own text (share_desc_weibo) and passes the link as the title URL; the
		// other platforms use share_desc.
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);
		String content = shareContent_Sina;
		sp.setText(content);
		sp.setImageUrl(shareImg);
		sp.setTitleUrl(shareUrl);
		Platform weibo = ShareSDK.getPlatform(getActivity(), SinaWeibo.NAME);
		// Each share wires a SharePlatformActionListener built with the share URL and with this
		// fragment as its listener, which is the source of onComplete's success toast.
		SharePlatformActionListener spa = new SharePlatformActionListener(getActivity(), shareUrl);
		spa.setListener(this);
		weibo.setPlatformActionListener(spa);
		weibo.share(sp);
	}

	@Override
	public void shareFriend() {
		ClickEvent.add(getActivity(),"shareGrade",
				"matchId", afterGameActivity.matchId+"",
				"type","wechatSession");

		// SinaWeibo.ShareParams is used for every platform here; the web-page share type with
		// setUrl sends shareUrl as the link.
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);
		sp.setText(shareContent);
		sp.setImageUrl(shareImg);
		sp.setUrl(shareUrl);
		sp.setShareType(Platform.SHARE_WEBPAGE);

		Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(getActivity(), shareUrl);
		spa.setListener(this);
		wechat.setPlatformActionListener(spa);
		wechat.share(sp);
	}

	@Override
	public void shareWechat() {
		ClickEvent.add(getActivity(),"shareGrade",
				"matchId", afterGameActivity.matchId+"",
				"type","wechatTimeline");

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
		ClickEvent.add(getActivity(),"shareGrade",
				"matchId", afterGameActivity.matchId+"",
				"type","QQ");

		// QQ and QZone take the link through setTitleUrl and set no share type.
		SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();
		qq.setTitle(shareTitle);
		qq.setTitleUrl(shareUrl);
		qq.setText(shareContent);
		qq.setImageUrl(shareImg);
		Platform qqq = ShareSDK.getPlatform(getActivity(), QQ.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(getActivity(), shareUrl);
		spa.setListener(this);
		qqq.setPlatformActionListener(spa);
		qqq.share(qq);
	}

	@Override
	public void shareQzone() {
		ClickEvent.add(getActivity(),"shareGrade",
				"matchId", afterGameActivity.matchId+"",
				"type","Qzone");

		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitle(shareTitle);
		sp.setTitleUrl(shareUrl);
		sp.setText(shareContent);
		sp.setImageUrl(shareImg);
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		SharePlatformActionListener spa = new SharePlatformActionListener(getActivity(), shareUrl);
		spa.setListener(this);
		qzone.setPlatformActionListener(spa);
		qzone.share(sp);
	}

	@Override
	public void shareCancel() {
	}

	// 点击添加最新评论
	public void goInputActivity() {
		// Without a login this opens LoginActivity. Otherwise it opens InputActivity for a
		// top-level comment (reply_id "0") on this match, and the list picks up the new comment on
		// the next onResume load.
		if (BaseActivity.needLogin()) {
			Intent in = new Intent();
			in.setClass(getActivity(), LoginActivity.class);
			startActivity(in);
		} else {
			ClickEvent.add(getActivity(),"addMatchComment");

			Intent in = new Intent();
			in.setClass(getActivity(), InputActivity.class);
			in.putExtra("res_name", "match_referee");
			in.putExtra("res_id", "" + afterGameActivity.matchId);
			in.putExtra("reply_id", "0");
			startActivityForResult(in, 1);
		}
	}

	// 点击分享
	public void shareClick() {
		// Login-gated in the same way as goInputActivity; once logged in, each call toggles the
		// share panel.
		if (BaseActivity.needLogin()) {
			Intent in = new Intent();
			in.setClass(getActivity(), LoginActivity.class);
			startActivity(in);
		} else {
			ClickEvent.add(getActivity(),"matchInviteFriendAddScore");

			if(mShareView.isShow()){
				mShareView.dismiss();
			} else{
				mShareView.show();
			}
		}
	}

	/**
	 * Index of the last comment page loaded; reset to 0 by each first-page load.
	 */
	int page = 0;

	private void checkComment() {
		// Visibility changes only when it differs from the current state, based on replyList
		// alone.
		if (replyList != null && replyList.size() > 0) {
			if (headView != null && View.VISIBLE != headView.getVisibility()) {
				headView.setVisibility(View.VISIBLE);
			}
		} else {
			if (headView != null && View.GONE != headView.getVisibility()) {
				headView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCancel(Platform platform, int i) {
	}

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
		ToastUtil.shortNormal(getActivity(), Util.getStringForXml(R.string.share_success));
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
	}

	/**
	 * Estimates the scroll offset from the first visible child, treating every row as that child's
	 * height; for example, position 2, height 100 and top -30 give 30 + 200 = 230. Returns 0 when
	 * there are no children, so an empty list counts as at top.
	 */
	public int getScrollY() {
		View c = show_data.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = show_data.getFirstVisiblePosition();
		int top = c.getTop();
		return -top + firstVisiblePosition * c.getHeight();
	}

	/**
	 * Cleared after the first score-info response so the host's action runs once per fragment
	 * instance.
	 */
	boolean isFirstOpen = true;

	private final class ObservableScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The top state is always stored but pushed to the float title only while tab 1 is
			// selected.
			isChildOnTop = getScrollY() == 0;
			if (index == 1) {
				afterGameActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
			}
		}
	}

	private final class MyOnFragmentSelectedListener implements OnFragmentSelectedListener {

		@Override
		public void onFragmentSelected(int indexSelected) {
			// Loading happens only on a selection of tab 1 while canLoad is set. canLoad is then
			// cleared, so later selections skip the load and only push the stored top state.
			index = indexSelected;
			if (1 == indexSelected && canLoad) {
				canLoad = false;
				afterGameActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				loadJsonData();
			}
		}

	}
}
