/*
 * Shows a content page inside BeautifulActivity. A page alias, taken from the activity's tabs or
 * the fragment arguments, is POSTed to the page-info API. The returned title and HTML body go into
 * a WebView that first loads a bundled index.html and then passes the body to its updataBody
 * script. A JavaScript bridge lets the page open an image gallery, an apply screen or a detail
 * screen. Scroll position and tab selection together decide when the activity's floating title
 * learns whether this page sits at the top.
 */
package com.renraren.member.mostbeautiful.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.bean.MenuTagBean;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.fragment.BaseFragment;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.mostbeautiful.BeautifulActivity;
import com.renraren.member.mostbeautiful.BeautifulApplyActivity;
import com.renraren.member.mostbeautiful.view.ObservableWebView;
import com.renraren.member.script.BaseJavascriptInterFace;
import com.renraren.member.showphoto.ImagePagerActivity;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SinglePageFragment extends BaseFragment implements
		View.OnClickListener {
	private ObservableWebView webView;
	String body = "";
	String title = "";
	TextView tv_title;
	RelativeLayout close;
	String alias = "";
	private int pageNumber;
	private BeautifulActivity beautifulActivity;

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		// Only a BeautifulActivity host gets the selection listener and tab scan; any other host
		// leaves alias empty, pageNumber 0 and beautifulActivity null.
		if (context instanceof BeautifulActivity) {
			beautifulActivity = (BeautifulActivity) context;
			beautifulActivity
					.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
			List<MenuTagBean> allTab = beautifulActivity.allTab;
			// The loop does not stop at a match, so the last tab with module "page" wins: for
			// modules [list, page, page], alias and pageNumber come from tab 2.
			for (int i = 0; i < allTab.size(); i++) {
				if ("page".equals(allTab.get(i).getModule())) {
					alias = allTab.get(i).getValue();
					pageNumber = i;
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// rootView is kept across view recreation, so inflation and the request run only once per
		// fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.beautiful_webview_layout, null);
			Bundle at = getArguments();
			// An alias argument overrides the one taken from the tabs in onAttach, which runs
			// earlier.
			if (at != null && at.getString("alias") != null)
				alias = at.getString("alias");
			// initView must run before initData, because the response handler calls initWebView,
			// which uses the tv_title and webView found in initView.
			initView();
			initData();
		}
		return rootView;
	}

	private void initData() {
		try {
			JSONObject jObj = new JSONObject();
			jObj.put("alias", alias);
			getDataPost(
					Util.getUploadTokenURL(jObj, "/api/v2_2/page/info"),
					jObj, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void getDataPost(String url, JSONObject obj,
			int type) {
		// Copied into a final local so the anonymous listener can read it.
		final int lxtype = type;
		JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url,
				obj, new CheckResponse<JSONObject>(getActivity()) {

					@Override
					public void onResponseData(JSONObject response) {
						ParsingJSON(response, lxtype);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Failures are only logged; the title stays empty and the WebView never
						// loads.
						Log.i("aaa", "error");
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
		mainapplication.addToRequestQueue(jor);
	}

	/**
	 * @param jsonObject
	 *            请求的数据
	 */
	private void ParsingJSON(JSONObject jsonObject, int type) {
		switch (type) {
		case 1:
			try {
				// Any other errcode leaves title and body unchanged and nothing is shown.
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					title = jsonObject.getJSONObject("data").getString("title");
					body = jsonObject.getJSONObject("data")
							.getString("body");
					initWebView();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}

	}

	@Override
	public void initView() {
		rootView.findViewById(R.id.linear_top).setVisibility(View.GONE);// 顶部控件隐藏
		close = (RelativeLayout) rootView.findViewById(R.id.close);
		close.setOnClickListener(this);
		tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		// title is still empty here; initWebView sets the real one after the response.
		tv_title.setText(title);
		webView = (ObservableWebView) rootView.findViewById(R.id.webView);

		webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
			@Override
			public void onScroll(int l, int t) {
				// The page counts as at the top while scrolled at most 10 pixels, e.g. scrollY 8
				// gives true and 11 gives false. The value is forwarded only while this fragment's
				// tab is the selected one.
				isChildOnTop = 10 >= webView.getScrollY();
				if (index == pageNumber) {
					beautifulActivity.floatTitleLayout
							.setChildOnTop(isChildOnTop);
				}

			}

		});
		webView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the WebView's default long-press
				// handling does not run.
				return true;

			}

		});

	}

	// 页面数据
	String htmlContent;

	public void initWebView() {
		tv_title.setText(title);
		htmlContent = body;
		WebSettings settings = webView.getSettings();
		// 确保缩放支持
		settings.setSupportZoom(true);
		// 支持内置缩放
		settings.setBuiltInZoomControls(true);
		// 启用javascript
		settings.setJavaScriptEnabled(true);
		settings.setDisplayZoomControls(false);
		webView.addJavascriptInterface(new JavascriptInterface(getActivity()),
				"imagelistner"); // JS接口，图片点击显示大图
		webView.setWebViewClient(new MyWebViewClient());
		// The body is not loaded here; MyWebViewClient.onPageFinished injects it once index.html
		// has loaded.
		webView.loadUrl("file:///android_asset/index.html");

	}

	/**
	 * JSONObject.quote gives a double-quoted, escaped JS string. Each % becomes the JS escape \x25
	 * so it is not read as a URL percent-escape inside the javascript: URL; e.g. 50% turns into
	 * "50\x25", which the script still reads as 50%.
	 */
	private static String toJsStringLiteral(String value) {
		return JSONObject.quote(value).replace("%", "\\x25");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			getActivity().finish();
			break;
		}
	}

	public class JavascriptInterface extends BaseJavascriptInterFace {

		private Context context;

		public JavascriptInterface(Context context) {
			super(context);
			this.context = context;
		}

		/**
		 * Image URLs reported by the page through saveImg, in report order; the list stops growing
		 * once any image has been opened.
		 */
		ArrayList<String> urls2 = new ArrayList<String>();
		boolean haveClick = false;

		@android.webkit.JavascriptInterface
		public void saveImg(String img) {
			if (haveClick == false)
				urls2.add(img);

		}

		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			haveClick = true;
			// An image not found in the list opens the gallery at 0; with duplicates, the first
			// match is used.
			int index = 0;

			for (int i = 0; i < urls2.size(); i++) {
				if (img.equals(urls2.get(i))) {
					index = i;
					break;
				}
			}

			Intent intent = new Intent(context, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls2);
			intent.putExtra("image_index", index);
			context.startActivity(intent);
		}

		@android.webkit.JavascriptInterface
		public void goApply() {
			Intent intent = new Intent();
			if (BaseActivity.needLogin()) {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);

			} else {
				// With no ttb on the activity, a logged-in tap does nothing.
				if (beautifulActivity.ttb != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("teamTagBean", beautifulActivity.ttb);
					bundle.putSerializable("time_left",
							beautifulActivity.time_left);
					intent.putExtras(bundle);
					intent.putExtra("to", "beautiful");// 跳转目的地
					intent.setClass(getActivity(), BeautifulApplyActivity.class);
					startActivity(intent);
				}
			}
		}

		@android.webkit.JavascriptInterface
		public void goMore() {

			// 跳转
			if (beautifulActivity.ttb != null) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("teamTagBean", beautifulActivity.ttb);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), BeautifulActivity.class);
				intent.putExtra("type", "detail");
				startActivity(intent);
			}

		}

	}

	// 接受父类传过来的消息
	private final class MyOnFragmentSelectedListener implements
			OnFragmentSelectedListener {

		@Override
		public void onFragmentSelected(int indexSelected) {
			// index is recorded for every selection so the scroll callback knows whether this page
			// is showing.
			index = indexSelected;
			if (pageNumber == indexSelected) {
				// canLoad lets only the first selection of this page push isChildOnTop; later
				// updates come from scrolling.
				if (canLoad) {

					canLoad = false;
					beautifulActivity.floatTitleLayout
							.setChildOnTop(isChildOnTop);
				}
			}

		}
	}

	private class MyWebViewClient extends WebViewClient {
		/**
		 * 继续在webview中做跳转，不调用浏览器
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The default returns false, so links load inside this WebView rather than in a
			// browser.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// 页面加载完成后，调用js里面的updataBody()方法
			WebSettings settings = view.getSettings();
			settings.setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// Runs after every finished load, handing the stored body to updataBody in the loaded
			// page.
			webView.loadUrl("javascript:updataBody(" + toJsStringLiteral(htmlContent) + ")");
			webView.invalidate();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			WebSettings settings = view.getSettings();
			settings.setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}
}
