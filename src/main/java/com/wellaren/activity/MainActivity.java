package com.wellaren.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.liste.diyet2.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Module;
import com.wellaren.explore.ExploreFragment;
import com.wellaren.forum.ui.ForumAccountFragment;

import java.util.List;

/**
 * The launcher: shows the selected module's screen in main_content_frame; the options menu
 * lists the modules and switches to the one picked. main_custom_frame holds full-screen video.
 */
public final class MainActivity extends AppCompatActivity {
	private static final int MODULE_GROUP = 1;
	private ApplicationContext app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		app = (ApplicationContext) getApplicationContext();
		if (savedInstanceState == null) {
			showModule(app.moduleManager.getSelectedModule());
		} else {
			setTitle(app.moduleManager.getSelectedModule().title);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		List<Module> modules = app.moduleManager.modules;
		for (int i = 0; i < modules.size(); i++) {
			menu.add(MODULE_GROUP, i, i, modules.get(i).title);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getGroupId() != MODULE_GROUP) {
			return super.onOptionsItemSelected(item);
		}
		showModule(app.moduleManager.modules.get(item.getItemId()));
		return true;
	}

	private void showModule(Module module) {
		app.moduleManager.setSelectedModule(module);
		setTitle(module.title);
		Fragment fragment;
		if ("forum".equals(module.type)) {
			fragment = new ForumAccountFragment();
			Bundle args = new Bundle();
			args.putLong("ARG_MODULE_ID", module.id);
			fragment.setArguments(args);
		} else {
			fragment = new ExploreFragment();
		}
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame, fragment).commit();
	}

	/** Opens a screen over the current one; back returns to it. */
	public void open(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame, fragment).addToBackStack(null).commit();
	}
}
