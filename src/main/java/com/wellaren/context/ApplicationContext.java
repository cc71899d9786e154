package com.wellaren.context;

import android.app.Application;

import com.wellaren.manager.AccountManager;
import com.wellaren.manager.ApplicationManager;
import com.wellaren.manager.ModuleManager;
import com.wellaren.util.FileHelper;
import com.wellaren.util.Tracker;

/**
 * The app's Application: the settings and managers the screens share, set up by ApplicationManager.
 */
public class ApplicationContext extends Application {
	public Preferences preferences;
	/** The same settings: it answers the Wi-Fi-only download setting. */
	public Preferences downloadConfig;
	public ModuleManager moduleManager;
	public Tracker tracker;
	public FileHelper fileHelper;
	public String userAgent;
	public AccountManager accounts;

	@Override
	public void onCreate() {
		super.onCreate();
		ApplicationManager.initialize(this);
	}
}
