/*
 * Builds the shared services on the ApplicationContext in dependency order: preferences first,
 * then the ModuleManager that AccountManager is given. attach lets any activity trigger this from
 * its own application.
 */
package com.wellaren.manager;

import android.app.Activity;
import android.webkit.WebSettings;

import com.wellaren.context.ApplicationContext;
import com.wellaren.context.Preferences;
import com.wellaren.util.FileHelper;
import com.wellaren.util.Tracker;

/**
 * Sets up the shared state of ApplicationContext once; later calls find it set up and return.
 */
public final class ApplicationManager {

	private ApplicationManager() {
	}

	public static synchronized void initialize(ApplicationContext app) {
		// accounts is assigned last, so it is non-null only after everything before it exists and
		// serves as the done flag. synchronized keeps two threads from both building.
		if (app.accounts != null) {
			return;
		}
		app.preferences = new Preferences(app);
		// Downloads read their settings from the same Preferences object, not a separate one.
		app.downloadConfig = app.preferences;
		app.moduleManager = new ModuleManager(app);
		app.tracker = new Tracker();
		app.fileHelper = new FileHelper(app);
		app.userAgent = WebSettings.getDefaultUserAgent(app);
		app.accounts = new AccountManager(app.moduleManager);
	}

	/** Makes sure the application an activity runs in is set up. */
	public static void attach(Activity activity) {
		initialize((ApplicationContext) activity.getApplicationContext());
	}
}
