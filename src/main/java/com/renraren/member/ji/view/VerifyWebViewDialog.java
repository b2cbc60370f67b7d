/*
 * Hosts a verification page inside a dialog. The constructor hands the JSON config and the script
 * URL to the SDK's VerifyCoder, gets a WebView back, adds it to the layout and sizes the window.
 * The listener given to the SDK passes the ticket and random string on success, or the failure, to
 * the optional VerifyCallback and closes the dialog in both cases. The constructor does not call
 * show, so the caller must.
 */
package com.renraren.member.ji.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.util.LogUtils;
import com.token.verifysdk.VerifyCoder;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.callback.VerifyCallback;

public class VerifyWebViewDialog extends Dialog {
    private static final String TAG = VerifyWebViewDialog.class.getName();
    public static final int FILL_PARENT = -1;
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;
    private Context context;
    WebView webView;

    public VerifyWebViewDialog(Context context, String jsurl,
                               String json, final VerifyCallback call) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.test_webview_dialog);
        RelativeLayout rel = (RelativeLayout) findViewById(R.id.main);
        BaseActivity.tranGroupAndChild(rel);
        RelativeLayout diglog_main = (RelativeLayout) findViewById(R.id.diglog_main);
        // The VerifyCoder from getVerifyCoder is configured through setters, so setJson and
        // setShowtitle are applied before getWebView builds the view.
        VerifyCoder verify = VerifyCoder.getVerifyCoder();
        verify.setJson(json);
        verify.setShowtitle(true);
        webView = verify.getWebView(context, jsurl, new VerifyCoder.VerifyListener() {

            @Override
            public void onVerifySucc(String ticket, String randStr) {
                LogUtils.d("验证成功");
                // On success the callback runs before dismiss; on failure dismiss runs first and
                // then the callback. With a null callback the dialog just closes.
                if (call != null) {
                    call.onVerifySucc(ticket, randStr);
                }
                VerifyWebViewDialog.this.dismiss();
            }

            @Override
            public void onVerifyFail() {
                LogUtils.d("未验证成功");
                VerifyWebViewDialog.this.dismiss();
                if (call != null) {
                    call.onVerifyFail();
                }
            }
        });


        WebSettings settings = webView.getSettings();
        // A wide viewport together with overview mode scales the page to fit the WebView's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        RelativeLayout.LayoutParams webviewParams = new RelativeLayout.LayoutParams(
                WRAP_CONTENT, WRAP_CONTENT);
        diglog_main.addView(webView, webviewParams);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width, height wrapped to the page, centred, with the content behind dimmed by 0.75
        // and a fully transparent window background.
        params.width = FILL_PARENT;
        params.height = WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.75f;
        window.setAttributes(params);
        ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0, 0, 0, 0));
        window.setBackgroundDrawable(colorDrawable);
    }
}
