/*
 * Drives MainActivity's forum screens under Robolectric: the account card, whose rows follow
 * sign-in state and permissions; the message list, which loads more as it scrolls; and one message
 * shown in a WebView, with its menu, links, downloads and full-screen video. rows() starts the app
 * and reads the card, and tap() clicks one of its rows. open() and signInAndOpen() put a
 * ForumMessageFragment up directly and wait for its load to succeed or fail. Sign-in goes through
 * app.accounts, so each test signs in as the user whose permissions it needs before reading rows.
 */
package com.wellaren.forum.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.liste.diyet2.R;
import com.wellaren.AppCase;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumNewMessageActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.data.Module;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The forum module against the forum's stand-in: card and list, a message. */
public class ForumTest extends AppCase {
	/**
	 * Reassigned by rows() and open(); the shadow lookups and getTitle checks read whichever
	 * activity was started last.
	 */
	private MainActivity activity;
	/**
	 * Set only by open(); the message tests read its webView, message and errorView through it.
	 */
	private ForumMessageFragment fragment;

	/** The card's title and rows, from the app's start. */
	private List<String> rows() throws Exception {
		// Each call reassigns activity from start(), which is why the tests call rows() again
		// after changing sign-in or the sign-up flag.
		activity = start();
		ViewGroup frame = (ViewGroup) view(R.id.main_content_frame);
		// The card fills in asynchronously; waiting for the first row_label means the rows are in
		// place before the children are counted.
		waitFor(() -> frame.findViewById(R.id.row_label) != null);
		ViewGroup card = (ViewGroup) frame.getChildAt(0);
		List<String> rows = new ArrayList<String>(Arrays.asList(text(R.id.title)));
		// The card's child 0 is not a row, so the loop starts at 1; the title text takes its place
		// at the front of the list.
		for (int i = 1; i < card.getChildCount(); i++) {
			rows.add(((TextView) card.getChildAt(i).findViewById(R.id.row_label)).getText().toString());
		}
		return rows;
	}

	/**
	 * The row index counts the card's children with child 0 first, so it matches the position in
	 * the list rows() returns: on the signed-out card, tap(2) is Sign up.
	 */
	private void tap(int row) {
		((ViewGroup) ((ViewGroup) view(R.id.main_content_frame)).getChildAt(0)).getChildAt(row).performClick();
		idle();
	}

	@Test
	public void signedOutCardOffersSignInAndSignUpWhereTheForumAllowsIt() throws Exception {
		assertEquals(Arrays.asList("Account", "Sign in", "Sign up"), rows());
		// Sign up must start ForumSignInActivity with ARG_SIGNUP true, not the plain sign-in form.
		tap(2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ForumSignInActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("ARG_SIGNUP", false));
		// The flag changes after the first read, so the second rows() call must show the card
		// rebuilt without Sign up.
		forum.forum.put("signUpEnabled", "0");
		assertEquals(Arrays.asList("Account", "Sign in"), rows());
	}

	@Test
	public void signedInCardFollowsThePermissionsAndSignsOut() throws Exception {
		// Each user's permissions decide the rows: mehmet gets Messages, zeynep gets neither
		// Messages nor Conversations, and ayse gets both.
		app.accounts.signIn(1, "mehmet", "secret2");
		assertEquals(Arrays.asList("mehmet", "Messages", "Profile", "Sign out"), rows());
		app.accounts.signIn(1, "zeynep", "secret3");
		assertEquals(Arrays.asList("zeynep", "Profile", "Sign out"), rows());
		app.accounts.signIn(1, "ayse", "secret1");
		assertEquals(Arrays.asList("ayse", "Messages", "Conversations", "Profile", "Sign out"), rows());
		// Sign out is ayse's fifth entry, index 4; the title going back to Account shows that the
		// card was rebuilt signed out.
		tap(4);
		waitFor(() -> "Account".equals(text(R.id.title)));
		assertFalse(app.accounts.getAccount(1).isSignedIn());
	}

	@Test
	public void messagesLoadPageByPageAndATapOpensOne() throws Exception {
		app.accounts.signIn(1, "ayse", "secret1");
		rows();
		tap(1);
		assertEquals("Messages", activity.getTitle().toString());
		ForumMessageListFragment fragment = (ForumMessageListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
		// The adapter exists once the first page has arrived; 5 items with hasMore still true
		// means at least one more message waits.
		waitFor(() -> fragment.adapter != null);
		assertEquals(5, fragment.adapter.getCount());
		assertTrue(fragment.hasMore);
		// Measuring and laying out the list gives it child views, so setSelection(5) reaches the
		// end; the count growing to 6 shows the next page was fetched.
		fragment.listView.measure(0, 0);
		fragment.listView.layout(0, 0, 1000, 5000);
		fragment.listView.setSelection(5);
		waitFor(() -> fragment.adapter.getCount() == 6);
		// Once the last page is in, no loading footer is left.
		assertEquals(0, fragment.listView.getFooterViewsCount());
		// Item 0 must be message 6, the newest, so the list runs newest first; the tap replaces
		// the list with a message fragment that carries the message's id and box.
		fragment.listView.performItemClick(fragment.listView.getChildAt(0), 0, 0);
		idle();
		Bundle args = activity.getSupportFragmentManager().findFragmentById(R.id.main_content_frame).getArguments();
		assertEquals("6", args.getString("ARG_MESSAGE_ID"));
		assertEquals("inbox", args.getString("ARG_BOX_ID"));
	}

	@Test
	public void listErrorsToastTheServersTextOrTheStandardOne() throws Exception {
		app.accounts.signIn(1, "ayse", "secret1");
		rows();
		// With a session the server does not know, the list load is refused, and the server's own
		// text is toasted.
		app.accounts.getAccount(1).session = "expired";
		tap(1);
		assertToast("Please sign in.");
		// Port 1 on localhost is expected to refuse the connection, so no server text comes back
		// and the app's standard message must be shown.
		app.moduleManager.modules.set(0, new Module(1, "forum", "Forum", "http://127.0.0.1:1/forum"));
		// Going back to the card lets tap(1) open the list again, this time with the new module.
		activity.getSupportFragmentManager().popBackStackImmediate();
		waitFor(() -> view(R.id.row_label) != null);
		tap(1);
		assertToast("Something went wrong. Please try again.");
	}

	/**
	 * Builds the fragment with the arguments a list tap would set (message id, the inbox box,
	 * module 1), then waits for either the message or the error view, so a failed load also
	 * returns.
	 */
	private void open(String messageId) throws Exception {
		activity = start();
		Bundle args = new Bundle();
		args.putString("ARG_MESSAGE_ID", messageId);
		args.putString("ARG_BOX_ID", "inbox");
		args.putLong("ARG_MODULE_ID", 1);
		fragment = new ForumMessageFragment();
		fragment.setArguments(args);
		activity.open(fragment);
		idle();
		waitFor(() -> fragment.message != null || fragment.errorView.getVisibility() == View.VISIBLE);
	}

	private void signInAndOpen(String messageId) throws Exception {
		app.accounts.signIn(1, "ayse", "secret1");
		open(messageId);
	}

	/**
	 * The HTML last handed to loadDataWithBaseURL, which is how the fragment renders a message.
	 */
	private String page() {
		return shadowOf(fragment.webView).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void messageShowsItsTextAndRefreshReloadsIt() throws Exception {
		signInAndOpen("5");
		assertTrue(page().contains("<h3>Water intake</h3>") && page().contains("zeynep") && page().contains("Message 5."));
		WebView first = fragment.webView;
		// Refresh swaps in a new WebView, so the test waits for the new view's load before reading
		// page() again.
		fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
		assertNotSame(first, fragment.webView);
		waitFor(() -> shadowOf(fragment.webView).getLastLoadDataWithBaseURL() != null);
		assertTrue(page().contains("Message 5."));
	}

	@Test
	public void signedOutTheLoadFailsAndReplyOpensSignIn() throws Exception {
		// Signed out, the load fails and errorView holds the server's text. A reply then starts
		// sign-in through the application context, which is why it is read from the app's shadow
		// rather than the activity's.
		open("5");
		assertEquals("Please sign in.", fragment.errorView.getText().toString());
		fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_new_message));
		assertEquals(ForumSignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuIconsFollowTheActionBarColour() throws Exception {
		open("5");
		// The first colour must get the white refresh icon and the second the black one.
		for (String colour : new String[] {"#3F51B5", "#FFEB3B"}) {
			app.preferences.theme.ActionBarBgColor = colour;
			// A PopupMenu supplies an empty Menu to inflate into, outside the action bar.
			Menu menu = new PopupMenu(activity, null).getMenu();
			fragment.onCreateOptionsMenu(menu, activity.getMenuInflater());
			int icon = colour.equals("#3F51B5") ? R.drawable.ic_refresh_white_24dp : R.drawable.ic_refresh_black_24dp;
			assertEquals(icon, shadowOf(menu.findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());
		}
	}

	@Test
	public void aLinkLeavingTheForumOpensWhereAnAppHandlesIt() throws Exception {
		signInAndOpen("6");
		String link = "http://example.org/diet";
		WebViewClient client = shadowOf(fragment.webView).getWebViewClient();
		// While no app resolves the link, the client returns false, so the WebView loads the link
		// itself.
		assertFalse(client.shouldOverrideUrlLoading(fragment.webView, link));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		// Registers an ACTION_VIEW handler for this link only, so the package manager reports an
		// app for it.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
		// A wellaren_base URL is never handed to another app, and the external link now is, with
		// the link as the started intent's data.
		assertFalse(client.shouldOverrideUrlLoading(fragment.webView, "http://wellaren_base/art/plan.pdf"));
		assertTrue(client.shouldOverrideUrlLoading(fragment.webView, link));
		assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void replyWaitsForTheMessageThenSendsToTheSender() throws Exception {
		signInAndOpen("5");
		// Clearing message stands for a reply before the load has finished: no activity may start.
		fragment.message = null;
		fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_new_message));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Reopening loads the message again, so the reply has a sender to address.
		open("5");
		fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_new_message));
		// Builds the compose screen from the intent the fragment started for a result, so its
		// fields can be filled in and sent.
		shown = Robolectric.buildActivity(ForumNewMessageActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
		assertEquals("zeynep", text(R.id.message_to));
		// The first send, with an empty body, must toast and leave the screen open.
		click(R.id.message_send);
		assertToast("Please write a message.");
		type(R.id.message_body, "Two litres a day.");
		click(R.id.message_send);
		waitFor(shown::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());
		app.accounts.signIn(1, "mehmet", "secret2");
		assertEquals(Arrays.asList("mehmet", "Messages", "Profile", "Sign out"), rows());
		// The reply must be first on page 1 (size 5) of zeynep's inbox and carry the original
		// subject.
		app.accounts.signIn(1, "zeynep", "secret3");
		assertEquals("Water intake", app.accounts.getMessages(1, "inbox", 1, 5).data.get(0).subject);
	}

	@Test
	public void aDownloadIsQueuedWithTheWifiOnlySetting() throws Exception {
		signInAndOpen("6");
		ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		for (boolean wifiOnly : new boolean[] {true, false}) {
			// Each pass sets wifiOnly and reads the newest request: Wi-Fi alone when true, Wi-Fi
			// or mobile when false, never roaming, and the file named after the URL's last
			// segment.
			app.downloadConfig.wifiOnly = wifiOnly;
			shadowOf(fragment.webView).getDownloadListener().onDownloadStart("http://wellaren_base/art/plan.pdf", "", null, "application/pdf", 10);
			DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
			int networks = wifiOnly ? DownloadManager.Request.NETWORK_WIFI : DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE;
			assertEquals(networks, shadowOf(request).getAllowedNetworkTypes());
			assertFalse(shadowOf(request).getAllowedOverRoaming());
			assertTrue(shadowOf(request).getDestination().getPath().endsWith("/plan.pdf"));
		}
		assertToast("Downloading: plan.pdf");
	}

	@Test
	public void aCustomViewGoesFullScreenOnceAndBack() throws Exception {
		signInAndOpen("5");
		WebChromeClient chrome = shadowOf(fragment.webView).getWebChromeClient();
		boolean[] hidden = new boolean[2];
		// A second onShowCustomView while one is showing is refused: its callback runs at once and
		// the first view stays up.
		chrome.onShowCustomView(new View(activity), () -> hidden[0] = true);
		chrome.onShowCustomView(new View(activity), () -> hidden[1] = true);
		assertTrue(hidden[1] && !hidden[0]);
		assertEquals(View.GONE, view(R.id.main_content_frame).getVisibility());
		assertFalse(activity.getSupportActionBar().isShowing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Hiding runs the first view's callback and undoes each change, including clearing
		// FLAG_FULLSCREEN.
		chrome.onHideCustomView();
		idle();
		assertTrue(hidden[0] && activity.getSupportActionBar().isShowing());
		assertEquals(View.VISIBLE, view(R.id.main_content_frame).getVisibility());
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
