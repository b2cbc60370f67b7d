package com.renraren.member;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Base of the app's screens: the BaseFragmentActivity set-up (loading dialog, data hooks, analytics)
 * plus the layout scaling used everywhere and the login check.
 *
 * Scaling: layouts and code give sizes in design units of a 750 px wide screen. tranWidth and
 * tranHeight turn design units into pixels of this screen (both by the width ratio, so shapes keep
 * their proportions); tranGroupAndChild scales a whole inflated view tree once.
 */
public class BaseActivity extends BaseFragmentActivity {

	/** Width in design units of the screens the layouts were drawn for. */
	public static final float DESIGN_WIDTH = 750f;

	/** Screen size in pixels. */
	public static int width, height;

	/** Root view of screens that inflate it themselves (used as the anchor of their popups). */
	public View parentView;
	protected OSS oss;

	/** Views already scaled, so a tree that contains them does not scale them twice. */
	private static final Set<View> scaled = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

	static {
		readScreen(Resources.getSystem().getDisplayMetrics());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		readScreen(getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);
	}

	private static void readScreen(DisplayMetrics dm) {
		if (dm != null && dm.widthPixels > 0) {
			width = Math.min(dm.widthPixels, dm.heightPixels);
			height = Math.max(dm.widthPixels, dm.heightPixels);
		}
	}

	public static int getDisplayWidth() {
		return width;
	}

	// ---------------------------------------------------------------- scaling

	private static int scale(int designUnits) {
		return Math.round(designUnits * width / DESIGN_WIDTH);
	}

	/** Design units to pixels; values of 0 and below (0, MATCH_PARENT, WRAP_CONTENT) pass as they are. */
	public static int tranWidth(int designUnits) {
		return designUnits <= 0 ? designUnits : Math.max(1, scale(designUnits));
	}

	public static int tranHeight(int designUnits) {
		return tranWidth(designUnits);
	}

	/** Scales negative values too (offsets that pull a view up or left). */
	public static int tranWidthMinus(int designUnits) {
		return scale(designUnits);
	}

	public static int tranHightMinus(int designUnits) {
		return scale(designUnits);
	}

	/**
	 * Scales a view and all its children from design units: positive sizes, margins and paddings,
	 * and text sizes. Negative margins are left alone (callers set them already scaled through the
	 * Minus variants). A view is scaled only once.
	 */
	public static void tranGroupAndChild(View view) {
		if (view == null || !scaled.add(view))
			return;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			lp.width = tranWidth(lp.width);
			lp.height = tranWidth(lp.height);
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
				mlp.setMargins(tranWidth(mlp.leftMargin), tranWidth(mlp.topMargin),
						tranWidth(mlp.rightMargin), tranWidth(mlp.bottomMargin));
			}
			view.setLayoutParams(lp);
		}
		view.setPadding(tranWidth(view.getPaddingLeft()), tranWidth(view.getPaddingTop()),
				tranWidth(view.getPaddingRight()), tranWidth(view.getPaddingBottom()));
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tranWidth(Math.round(tv.getTextSize())));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				tranGroupAndChild(group.getChildAt(i));
		}
	}

	/** Scales the size and every margin of one view, negative margins included. */
	public static void initLayoutMinus(ImageView view) {
		if (view == null)
			return;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null)
			return;
		lp.width = tranWidth(lp.width);
		lp.height = tranWidth(lp.height);
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
			mlp.setMargins(tranWidthMinus(mlp.leftMargin), tranWidthMinus(mlp.topMargin),
					tranWidthMinus(mlp.rightMargin), tranWidthMinus(mlp.bottomMargin));
		}
		view.setLayoutParams(lp);
	}

	/** Sets a view's size in design units (MATCH_PARENT / WRAP_CONTENT kept), keeping its params type. */
	public static void setParams(View view, int w, int h) {
		if (view == null)
			return;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null)
			lp = new ViewGroup.MarginLayoutParams(w, h);
		lp.width = tranWidth(w);
		lp.height = tranWidth(h);
		view.setLayoutParams(lp);
	}

	/** Sets a view's size and margins in design units, keeping its params type. */
	public static void setParamsByWidth(View view, int w, int h, int left, int top, int right, int bottom) {
		if (view == null)
			return;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null)
			lp = new ViewGroup.MarginLayoutParams(w, h);
		lp.width = tranWidth(w);
		lp.height = tranWidth(h);
		if (lp instanceof ViewGroup.MarginLayoutParams)
			((ViewGroup.MarginLayoutParams) lp).setMargins(tranWidth(left), tranWidth(top),
					tranWidth(right), tranWidth(bottom));
		view.setLayoutParams(lp);
	}

	/** New params (for a child of a FrameLayout) with size and margins in design units. */
	public static ViewGroup.LayoutParams getParamsByWidth(int w, int h, int left, int top, int right, int bottom) {
		return getGameFormationParamsByWidth(w, h, left, top, right, bottom);
	}

	/** Params placing a child of the formation pitch at (left, top), all in design units. */
	public static FrameLayout.LayoutParams getGameFormationParamsByWidth(int w, int h, int left, int top,
			int right, int bottom) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(tranWidth(w), tranWidth(h));
		lp.setMargins(tranWidth(left), tranWidth(top), tranWidth(right), tranWidth(bottom));
		lp.gravity = android.view.Gravity.TOP | android.view.Gravity.LEFT;
		return lp;
	}

	/** Sizes the formation pitch itself in design units. */
	public static void setGameFormationParamsByWidth(FrameLayout layout, int w, int h, int left, int top,
			int right, int bottom) {
		setParamsByWidth(layout, w, h, left, top, right, bottom);
	}

	// ---------------------------------------------------------------- session

	/** True when nobody is logged in; callers then open the login screen. */
	public static boolean needLogin() {
		return isEmpty(GlobalConstants.USER_ID) || isEmpty(GlobalConstants.TOKEN);
	}

	/** Same check as needLogin: true means the caller must send the user to log in first. */
	public static boolean isLogin() {
		return needLogin();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0 || "null".equals(s);
	}

	/** True when the activity is gone or going (no more view or image work on it). */
	public static boolean actIsDestory(Activity activity) {
		if (activity == null || activity.isFinishing())
			return true;
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
	}

	// ---------------------------------------------------------------- instance helpers

	/** Replaces the back-key handling of the loading dialog (null: back only closes the dialog). */
	public void setDialogOnKey(DialogInterface.OnKeyListener listener) {
		if (dialogLoading != null)
			dialogLoading.setOnKeyListener(listener);
	}

	/** Builds the upload client; its temporary keys come from the STS service of the app's server. */
	protected void initOSS() {
		String endpoint = "http://oss-cn-beijing.aliyuncs.com";
		OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
			@Override
			public OSSFederationToken getFederationToken() {
				try {
					URL stsUrl = new URL("https://" + GlobalConstants.HTTP_FLAG + "sts.sample-club.example/sts.php");
					HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
					JSONObject json = new JSONObject(IOUtils.readStreamAsString(conn.getInputStream(), "utf-8"));
					return new OSSFederationToken(json.getString("AccessKeyId"), json.getString("AccessKeySecret"),
							json.getString("SecurityToken"), json.getString("Expiration"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		};
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(50000);
		conf.setSocketTimeout(50000);
		conf.setMaxConcurrentRequest(5);
		conf.setMaxErrorRetry(5);
		oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
	}
}
