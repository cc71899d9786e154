package com.wellaren.context;

import android.content.Context;

import com.liste.diyet2.R;

/**
 * The app's settings, from res/values/settings.xml.
 */
public final class Preferences {
	public static final class Theme {
		/** "DARK" or "LIGHT". */
		public String PrimaryBgColor;
		public String ActionBarBgColor;
	}

	public final Theme theme = new Theme();
	public String searchUrl;
	public boolean wifiOnly;

	public Preferences(Context context) {
		theme.PrimaryBgColor = context.getString(R.string.setting_primary_bg_color);
		theme.ActionBarBgColor = context.getString(R.string.setting_action_bar_bg_color);
		searchUrl = context.getString(R.string.setting_search_url);
		wifiOnly = context.getResources().getBoolean(R.bool.setting_wifi_only);
	}

	public boolean isWifiOnly() {
		return wifiOnly;
	}
}
