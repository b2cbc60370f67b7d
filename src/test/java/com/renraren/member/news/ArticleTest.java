/*
 * Robolectric tests that open NewsDetailsActivity through the shared article helper and drive it
 * as a reader would, by clicking views, calling the page's JavaScript bridge by reflection and
 * launching started screens by hand. Results are checked in three places: the screen's text and
 * comment list, the last javascript: URL the app loaded into its WebView, and rows in
 * Backend.store(), where the app's server calls leave their effects. Login state carries on across
 * steps, so a test that logs in part way opens the article again to get a screen started as a
 * logged-in user.
 */
package com.renraren.member.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renraren.member.R;
import com.renraren.member.showphoto.ImagePagerActivity;
import com.renraren.member.activity.GOTeamGameActivity;
import com.renraren.member.activity.InputActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.NewsDetailsActivity;
import com.renraren.member.ji.activity.NormalWebActivity;
import com.renraren.member.activity.ReportActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading an article, commenting, replying and liking, its poll and reporting it. */
public class ArticleTest extends NewsTestBase {

	/** The article shows its title, source and comments; its picture opens the pager, "view original" the web page; the font choice sticks; the match card opens the match once. */
	@Test
	public void readAnArticle() throws Exception {
		NewsDetailsActivity a = article("1");
		String head = text(a);
		assertTrue(head, head.contains("Rovers lead Ashford at the break") && head.contains("Fan Club Newsroom"));
		assertTrue(rows((ListView) a.findViewById(R.id.show_data)).contains("Ashford will come back in the second half."));
		// The bridge is typed only as Object, so its methods are looked up by name and parameter
		// types at run time; a renamed or retyped bridge method fails here with
		// NoSuchMethodException rather than at compile time.
		Object bridge = bridge(a);
		bridge.getClass().getMethod("saveImg", String.class).invoke(bridge, "http://127.0.0.1:8765/files/news/news.png");
		bridge.getClass().getMethod("openImage", String.class).invoke(bridge, "http://127.0.0.1:8765/files/news/news.png");
		Intent pager = nextStarted(a, 2000);
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		a.findViewById(R.id.show_original).performClick();
		Intent web = nextStarted(a, 2000);
		assertEquals(NormalWebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("fileUrl").endsWith("/share/content/1"));
		a.findViewById(R.id.news_more_action).performClick();
		// The more button shows a PopupWindow rather than a new activity, so its content is
		// reached through the latest popup recorded by the application's shadow.
		android.widget.PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		TextView big = (TextView) popup.getContentView().findViewById(R.id.font_big);
		big.performClick();
		// The font choice reaches the page as a javascript: URL; lastJs is the WebView shadow's
		// last loaded URL, and passing it as the message prints what was loaded if the check
		// fails.
		assertTrue(lastJs(a), lastJs(a).startsWith("javascript:setFontSize"));
		assertEquals(0xFF5AA059, big.getCurrentTextColor());
		// The count is read before closing, so the wait compares against the value at that moment:
		// a hot_count of 12 must become 13.
		int hot = Backend.store().find("contents", "id", "1").getIntValue("hot_count");
		a.findViewById(R.id.news_close).performClick();
		until("the read to count", 5000, () -> Backend.store().find("contents", "id", "1").getIntValue("hot_count") == hot + 1);
		NewsDetailsActivity poll = article("30");
		assertTrue(text(poll), text(poll).contains("Vote: who was the Rovers' player of the month?"));
		Object card = bridge(poll);
		// The match data comes back asynchronously as a javascript:updataMatchHtml(1, ...) URL, so
		// the test polls for that prefix before checking the teams and score in it.
		card.getClass().getMethod("getMatchIds", String.class).invoke(card, "1");
		until("the match card", 5000, () -> lastJs(poll).startsWith("javascript:updataMatchHtml(1,"));
		assertTrue(lastJs(poll), lastJs(poll).contains("Northbridge Rovers") && lastJs(poll).contains("3:1"));
		drain(poll);
		card.getClass().getMethod("goMatchActivity", String.class, int.class).invoke(card, "1", 1);
		assertEquals(GOTeamGameActivity.class.getName(), nextStarted(poll, 2000).getComponent().getClassName());
		// Robolectric's getNextStartedActivity removes each intent it returns, so null after the
		// one GOTeamGameActivity intent shows that goMatchActivity started a single screen.
		assertNull("the match opens once", shadowOf(poll).getNextStartedActivity());
	}

	/** An article with two pictures on separate lines hands its page each picture's own address once the page has loaded. */
	@Test
	public void eachPictureKeepsItsAddress() {
		NewsDetailsActivity a = article("36");
		WebView web = (WebView) a.findViewById(R.id.show_webview);
		// The app's own client is kept before the recorder replaces it, so its onPageFinished can
		// still be driven by hand.
		WebViewClient app = shadowOf(web).getWebViewClient();
		List<String> handed = new ArrayList<>();
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				handed.add(url);
			}
		});
		// The shadow runs the page-load callbacks on the recorder; then the app's client sees the
		// local asset page finish, after which it is expected to hand over the body.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		app.onPageFinished(web, "file:///android_asset/index.html");
		idle(200);
		// Without an updataBody URL, everything handed is joined into the failure message, so the
		// assertion shows what the page did receive.
		String body = handed.stream().filter(u -> u.startsWith("javascript:updataBody(")).findFirst().orElse(String.join("\n", handed));
		assertTrue(body, body.contains("/files/news/home.jpg") && body.contains("/files/news/away.jpg"));
	}

	/** A new user is sent to log in; then a comment (not an empty one) and a reply appear under the article, a comment is liked and unliked, the own comment deleted. */
	@Test
	public void commentLikeAndDelete() throws Exception {
		NewsDetailsActivity a = article("2");
		a.findViewById(R.id.start_input).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(a, 2000).getComponent().getClassName());
		// After logging in, a fresh screen is opened instead of reusing a, which was started while
		// logged out.
		login();
		a = article("2");
		ListView list = (ListView) a.findViewById(R.id.show_data);
		a.findViewById(R.id.start_input).performClick();
		Intent write = nextStarted(a, 2000);
		// Robolectric only records started intents, so the input screen is launched here from the
		// captured intent.
		InputActivity input = launch(InputActivity.class, write);
		input.findViewById(R.id.send).performClick();
		expectToast("输入不能为空");
		// The nanoTime suffix keeps each run's comment distinct, so the list check cannot match a
		// comment left in the store by an earlier run.
		String mine = "Ashford deserved it " + System.nanoTime();
		((EditText) input.findViewById(R.id.edit_really)).setText(mine);
		input.findViewById(R.id.send).performClick();
		until("the comment to be sent", 10000, input::isFinishing);
		// The input screen's result is handed back by hand, since Robolectric does not pass it
		// between the two activities; the article's list is then expected to refresh.
		shadowOf(a).receiveResult(write, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		until("the new comment to show", 10000, () -> rows(list).contains(mine));

		// Comment 3 starts with a like_total of 7: the first tap likes it (8) and the second
		// undoes it (7), so each tap toggles.
		row(list, "Best game of the season so far.").findViewById(R.id.zan_layout).performClick();
		expectToast("操作成功");
		assertEquals(8, Backend.store().find("comments", "id", "3").getIntValue("like_total"));
		row(list, "Best game of the season so far.").findViewById(R.id.zan_layout).performClick();
		expectToast("操作成功");
		assertEquals(7, Backend.store().find("comments", "id", "3").getIntValue("like_total"));
		row(list, "Best game of the season so far.").findViewById(R.id.reply_btn).performClick();
		Intent replyTo = nextStarted(a, 2000);
		InputActivity answer = launch(InputActivity.class, replyTo);
		assertTrue(text(answer), text(answer).contains("Best game of the season so far."));
		String reply = "Agreed, what a game " + System.nanoTime();
		((EditText) answer.findViewById(R.id.edit_really)).setText(reply);
		answer.findViewById(R.id.send).performClick();
		until("the reply to be sent", 10000, answer::isFinishing);
		shadowOf(a).receiveResult(replyTo, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
		until("the reply to show", 10000, () -> rows(list).contains(reply));
		assertTrue(text(row(list, reply)).contains("Best game of the season so far."));

		// On the user's own comment this view opens a confirm dialog; its positive button deletes
		// the comment, which is checked by waiting for the text to leave the list.
		row(list, mine).findViewById(R.id.zan_layout).performClick();
		android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		until("the comment to go", 10000, () -> !rows(list).contains(mine));
	}

	/** The poll shows its answers; an incomplete vote gets the server's message, a full one is counted and the poll shows it as voted. */
	@Test
	public void voteInThePoll() throws Exception {
		NewsDetailsActivity a = article("30");
		Object bridge = bridge(a);
		// addVote takes one string; the complete vote below joins three such entries with '|'.
		bridge.getClass().getMethod("addVote", String.class).invoke(bridge, "1-11-112");
		assertEquals(LoginActivity.class.getName(), nextStarted(a, 2000).getComponent().getClassName());
		login();
		a = article("30");
		bridge = bridge(a);
		bridge.getClass().getMethod("getVoteIds", String.class).invoke(bridge, "1");
		// A copy of a that the wait lambdas can capture, since a itself is reassigned above.
		NewsDetailsActivity shown = a;
		until("the poll to show", 10000, () -> lastJs(shown).startsWith("javascript:updataVoteHtml(1,"));
		assertTrue(lastJs(a), lastJs(a).contains("Leo Brandt") && lastJs(a).contains("vote-btn-1"));
		bridge.getClass().getMethod("addVote", String.class).invoke(bridge, "1-11-112");
		expectToast("请完成所有投票选项");
		bridge.getClass().getMethod("addVote", String.class).invoke(bridge, "1-11-112|1-12-121|1-12-122");
		expectToast("投票成功");
		// The poll is fetched again so the page receives its voted state.
		bridge.getClass().getMethod("getVoteIds", String.class).invoke(bridge, "1");
		until("the poll to show the vote", 10000, () -> lastJs(shown).contains("您已投票"));
		assertTrue(lastJs(a), lastJs(a).contains("Leo Brandt [已选]"));
	}

	/** A closed poll shows as expired and refuses a late vote with the server's message. */
	@Test
	public void closedPollRefusesVotes() throws Exception {
		login();
		NewsDetailsActivity a = article("30");
		Object bridge = bridge(a);
		bridge.getClass().getMethod("getVoteIds", String.class).invoke(bridge, "2");
		until("the closed poll", 10000, () -> lastJs(a).startsWith("javascript:updataVoteHtml(2,"));
		assertTrue(lastJs(a), lastJs(a).contains("投票已过期"));
		bridge.getClass().getMethod("addVote", String.class).invoke(bridge, "2-21-211");
		expectToast("投票已过期");
	}

	/** "more" → report opens the reasons; the picked reason is sent and the screen closes. */
	@Test
	public void reportAnArticle() {
		login();
		NewsDetailsActivity a = article("1");
		a.findViewById(R.id.news_more_action).performClick();
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delete).performClick();
		ReportActivity report = launch(ReportActivity.class, nextStarted(a, 2000));
		android.widget.GridView grid = (android.widget.GridView) report.findViewById(R.id.gv_hall);
		// The reasons load asynchronously into the grid's adapter, and three are expected.
		until("the reasons to load", 10000, () -> grid.getAdapter().getCount() == 3);
		assertTrue(text(report), text(report).contains("提交"));
		android.view.View abuse = grid.getAdapter().getView(1, null, grid);
		abuse.findViewById(R.id.rdo_1).performClick();
		// Counting first puts the new report at index before, which is the row the report_id check
		// reads.
		int before = Backend.store().table("reports").size();
		report.findViewById(R.id.reportCommit).performClick();
		expectToast("举报成功");
		assertTrue(report.isFinishing());
		assertEquals(before + 1, Backend.store().table("reports").size());
		// The reason at grid position 1 is stored with report_id "2".
		assertEquals("2", Backend.store().table("reports").get(before).getString("report_id"));
	}
}
