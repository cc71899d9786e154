/*
 * Base of the Robolectric tests. Before each test it takes the application, starts the forum
 * server at module 1's url and the search server at the preferences' search url, and clears the
 * providers' account emails. Tests open a screen and set shown, which view, text, type and click
 * then read. settle, waitFor and assertToast poll because forum and search calls finish on worker
 * threads and post back to the main looper.
 */
package com.wellaren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.wellaren.activity.MainActivity;
import com.wellaren.context.ApplicationContext;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.server.ForumServer;
import stubs.server.SearchServer;

/** Starts the stand-in servers afresh, with no sign-in provider account; helpers act on the activity shown. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected ApplicationContext app;
	protected ForumServer forum;
	/**
	 * Helpers look up views in this activity, so a test that opens another activity must set it.
	 */
	protected Activity shown;

	@Before
	public void startServers() throws Exception {
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		// Requires a module with id 1 and a url, since getModule gives null for an unknown id.
		forum = ForumServer.start(app.moduleManager.getModule(1).url);
		SearchServer.start(app.preferences.searchUrl);
		LoginManager.getInstance().setAccountEmail(null);
		TwitterCore.getInstance().setAccountEmail(null);
		GoogleApiClient.setAccountName(null);
	}

	protected MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shown = activity;
		return activity;
	}

	/** Runs the main looper until the condition holds: for work on other threads. */
	protected static boolean settle(BooleanSupplier condition) throws InterruptedException {
		// Allows at most 500 rounds of 10 ms, about five seconds. Each round runs queued
		// main-thread work so posted results get delivered.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		// One last idle and check after the loop, so a condition met during the final sleep still
		// counts.
		idle();
		return condition.getAsBoolean();
	}

	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// settle alone returns false on timeout; this turns that into a test failure.
		assertTrue(settle(condition));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void assertToast(String text) throws InterruptedException {
		// Toasts appear after background calls, so the latest one is polled rather than read once.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected View view(int id) {
		return shown.findViewById(id);
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	protected void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	protected void click(int id) {
		view(id).performClick();
		// Runs only what the click queued on the main looper. Work on other threads still needs
		// settle or waitFor.
		idle();
	}
}
