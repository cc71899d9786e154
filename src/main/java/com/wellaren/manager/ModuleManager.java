/*
 * Loads the module list from a raw JSON resource once, in the constructor, keeping file order. It
 * also holds which module is selected and a set of picked feed urls. Lookups by id scan that list.
 */
package com.wellaren.manager;

import android.content.Context;

import com.liste.diyet2.R;
import com.wellaren.data.Module;
import com.wellaren.util.ErrorLogger;
import com.wellaren.util.Http;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The modules of res/raw/modules.json, the selected one, and the feed urls picked in explore.
 */
public final class ModuleManager {
	public final List<Module> modules = new ArrayList<Module>();
	public final Set<String> sources = new HashSet<String>();
	private Module selectedModule;

	public ModuleManager(Context context) {
		try {
			// Each entry needs id, type and title, while url is optional and null when absent. A
			// bad entry stops loading, keeps the modules read before it, and is only logged.
			JSONArray list = new JSONArray(Http.read(context.getResources().openRawResource(R.raw.modules)));
			for (int i = 0; i < list.length(); i++) {
				JSONObject m = list.getJSONObject(i);
				modules.add(new Module(m.getLong("id"), m.getString("type"), m.getString("title"), m.optString("url", null)));
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		// Selects the first module in file order, or null when none loaded.
		selectedModule = modules.isEmpty() ? null : modules.get(0);
	}

	public Module getSelectedModule() {
		return selectedModule;
	}

	public void setSelectedModule(Module module) {
		selectedModule = module;
	}

	/**
	 * Linear scan. With duplicate ids the first in file order wins, and an unknown id gives null.
	 */
	public Module getModule(long id) {
		for (Module module : modules) {
			if (module.id == id) {
				return module;
			}
		}
		return null;
	}
}
