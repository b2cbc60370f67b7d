/*
 * Tests article media on the news detail screen against the local backend: a video played in place
 * and full screen, a tag vote that goes through a captcha dialog, and sharing. Where the page's
 * script would call into the app, the tests invoke the bridge object's methods by reflection. The
 * captcha is answered through the dialog WebView's verify interface, using the ticket cut from the
 * URL that WebView loaded. One test points Backend.garbled at the vote check's path for a single
 * tap and clears it in finally.
 */
package com.renraren.member.news;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renraren.member.R;
import com.renraren.member.activity.NewsDetailsActivity;
import com.renraren.member.ji.video.FullVideoActivity;
import com.renraren.member.ji.view.VerifyWebViewDialog;

import org.junit.Test;

import backend.Backend;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article's video, the "most beautiful" tag vote with its captcha and sharing. */
public class ArticleMediaTest extends NewsTestBase {
	/**
	 * Registered with ShadowMediaPlayer below so that the players can prepare this source.
	 */
	private static final String VIDEO = "http://127.0.0.1:8765/files/video/saves.mp4";

	/** The video article plays in place (on mobile data after the app's warning); the player's 全屏 opens it full screen and 退出全屏 closes that; the page's video opens full screen and plays there. */
	@Test
	public void playTheVideoFullScreen() throws Exception {
		// Robolectric's MediaPlayer needs media info for a data source before it will prepare it:
		// a duration of 60000 ms and a preparation delay of 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60000, 0));
		NewsDetailsActivity a = article("31");
		assertEquals(View.VISIBLE, a.findViewById(R.id.haveVideo).getVisibility());
		a.findViewById(R.id.play_btn).performClick();
		// The play tap first shows a mobile-data warning; its positive button lets playback go on.
		android.app.AlertDialog mobile = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(mobile).getMessage().toString().contains("非wifi"));
		mobile.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The player's text changes to its pause label once playback has started.
		until("the video to play in place", 5000, () -> text(a.findViewById(R.id.video)).contains("暂停"));
		a.findViewById(R.id.video).findViewById(R.id.shrink).performClick();
		// The player's full-screen button starts FullVideoActivity from the article; the intent is
		// taken and the screen is launched by hand.
		Intent expand = nextStarted(a, 2000);
		assertEquals(FullVideoActivity.class.getName(), expand.getComponent().getClassName());
		FullVideoActivity expanded = launch(FullVideoActivity.class, expand);
		until("the full-screen video to play", 5000, () -> text(expanded).contains("退出全屏"));
		expanded.findViewById(R.id.shrink).performClick();
		assertTrue("退出全屏 closes the full screen", expanded.isFinishing());
		Object bridge = bridge(a);
		// goFullVideo is invoked by reflection on the object that bridge(a) returns, and it must
		// start FullVideoActivity for the next check.
		bridge.getClass().getMethod("goFullVideo", String.class).invoke(bridge, VIDEO);
		Intent full = nextStarted(a, 2000);
		assertEquals(FullVideoActivity.class.getName(), full.getComponent().getClassName());
		FullVideoActivity screen = launch(FullVideoActivity.class, full);
		until("the full-screen video to play", 5000, () -> text(screen).contains("暂停") && text(screen).contains("退出全屏"));
	}

	static String ticket(Dialog d) {
		WebView web = (WebView) ((ViewGroup) d.findViewById(R.id.diglog_main)).getChildAt(0);
		String url = shadowOf(web).getLastLoadedUrl();
		// Takes the text between "/captcha/" (9 characters) and the first '?'; for example,
		// ".../captcha/abc?x=1" gives "abc". A URL without '?' makes substring throw.
		return url.substring(url.indexOf("/captcha/") + 9, url.indexOf('?'));
	}

	static void solve(Dialog d, String ticket) throws Exception {
		WebView web = (WebView) ((ViewGroup) d.findViewById(R.id.diglog_main)).getChildAt(0);
		Object verify = shadowOf(web).getJavascriptInterface("verify");
		java.lang.reflect.Method succ = verify.getClass().getMethod("onVerifySucc", String.class, String.class);
		// The interface's class may not be public, so the method is made accessible before it is
		// invoked.
		succ.setAccessible(true);
		// Calls onVerifySucc(ticket, "r") the way the captcha page would on success.
		succ.invoke(verify, ticket, "r");
	}

	static Dialog captcha(NewsDetailsActivity a) {
		a.findViewById(R.id.btn_un_vote).performClick();
		// The dialog must be both a VerifyWebViewDialog and still showing, since getLatestDialog
		// can return one that has already closed.
		until("the captcha", 10000, () -> ShadowDialog.getLatestDialog() instanceof VerifyWebViewDialog && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** A fan photo entry shows its vote button and other entries; a wrong captcha answer is refused; a solved captcha counts the vote. */
	@Test
	public void tagVoteWithCaptcha() throws Exception {
		login();
		NewsDetailsActivity a = article("34");
		until("the vote button", 5000, () -> a.findViewById(R.id.btn_un_vote).getVisibility() == View.VISIBLE);
		String tag = Backend.store().find("tag_votes", "content_id", "34").getString("tag_id");
		String other = null;
		// Label of another entry with the same tag: its file_count plus "P", for example 6 gives
		// "6P"; if there are several, the last one found is used.
		for (com.alibaba.fastjson.JSONObject e : Backend.store().where("tag_votes", "tag_id", tag))
			if (!"34".equals(e.getString("content_id"))) other = e.getString("file_count") + "P";
		// Copied into an effectively final local so the lambda can use it.
		String others = other;
		until("the other entries", 5000, () -> rows((android.widget.ListView) a.findViewById(R.id.show_data)).contains(others));
		Dialog first = captcha(a);
		// A made-up ticket must be refused with the failure toast, after which a second captcha is
		// opened.
		solve(first, "not-the-ticket");
		expectToast("验证失败，请重试");
		Dialog second = captcha(a);
		// The second dialog's own ticket passes, after which the vote count and the rank dialog
		// are checked.
		solve(second, ticket(second));
		expectToast("今日投票成功，请明日再来");
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_is_vote).getVisibility());
		assertTrue(text(a), text(a).contains("已投票：1"));
		assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("第1名"));
	}

	/** A vote check answered by an error page closes its dialog, and the next tap starts the captcha. */
	@Test
	public void unreadableVoteCheckAllowsAnotherTap() throws Exception {
		login();
		NewsDetailsActivity a = article("35");
		until("the vote button", 5000, () -> a.findViewById(R.id.btn_un_vote).getVisibility() == View.VISIBLE);
		// Set only around this tap and cleared in finally, so a failed wait doesn't affect later
		// requests.
		Backend.garbled = "/api/v2_2/action/validate";
		try {
			a.findViewById(R.id.btn_un_vote).performClick();
			until("the check's dialog to close", 10000, () -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			Backend.garbled = null;
		}
		// After the failed check, another tap must bring up the captcha.
		captcha(a);
	}

	/** The share bar and the page's share button offer the platforms; with no share client here the app says sharing failed. */
	@Test
	public void shareAnArticle() throws Exception {
		NewsDetailsActivity a = article("1");
		a.findViewById(R.id.btn_share).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.view_share).getVisibility());
		// No share client is installed here, so the WeChat tap is expected to end with the failure
		// toast and the share bar hidden.
		a.findViewById(R.id.share_View).findViewById(R.id.ll_share_wechat).performClick();
		expectToast("分享失败");
		assertEquals(View.GONE, a.findViewById(R.id.view_share).getVisibility());
		Object bridge = bridge(a);
		// Invoked with five strings, the last one empty. This call shows a share dialog, and its
		// QQ tap is expected to give the same failure toast and close the dialog.
		bridge.getClass().getMethod("btnShare", String.class, String.class, String.class, String.class, String.class)
				.invoke(bridge, "http://127.0.0.1:8765/share/content/1", "Rovers lead", "At the break", "Rovers lead #weibo", "");
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		share.findViewById(R.id.ll_share_qq).performClick();
		expectToast("分享失败");
		assertTrue(!share.isShowing());
	}
}
