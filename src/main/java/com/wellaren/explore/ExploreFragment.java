/*
 * Hosts the Explore search screen. onCreate gets the ApplicationContext, initializes
 * ApplicationManager and reads the selected module. onViewCreated binds the views, applies theme
 * colors and wires up the search button, the keyboard action, item clicks and the adapter, each
 * through a helper class that receives this fragment. The static helpers here let other classes in
 * the package start a search and show or dismiss the progress dialog. searchResponse, searchLoaded
 * and searchRunning are package-private, so those classes share search state with the fragment.
 */
package com.wellaren.explore;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Module;
import com.wellaren.itunes.ITunesSearchResponse;
import com.wellaren.util.ErrorLogger;
import com.wellaren.manager.ApplicationManager;
import com.liste.diyet2.R;

import info.hoang8f.widget.FButton;

import java.util.Hashtable;
import java.util.List;

public final class ExploreFragment extends Fragment {

    // Properties
    ApplicationContext appContext;
    ProgressDialog progressDialog;
    ExploreAdapter adapter;
    TextView emptyView;
    ListView listView;
    private ProgressBar progressBar;
    private FButton searchButton;
    AutoCompleteTextView queryInput;

    private List<Module> modulesList = null;
    private Module selectedModule = null;
    Hashtable<String, Module> modules;

    public ExploreFragment() {
    }

    /**
     * Always returns true, so a caller can use it inside a boolean expression.
     */
    static boolean setSearchLoaded(ExploreFragment fragment) {
        fragment.searchLoaded = true;
        return true;
    }

    // Hides the soft keyboard and starts the search
    static void startSearch(ExploreFragment fragment) {
        // The query box's window token serves whether or not a view has focus.
        ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(fragment.queryInput.getWindowToken(), 0);
        new SearchTask(fragment).execute();
    }

    /**
     * A null dialog is skipped, and any exception from dismissing is logged and swallowed, so this
     * can be called whether or not a dialog was ever shown.
     */
    static void dismissProgressDialog(ExploreFragment fragment) {
        try {
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Each call replaces progressDialog, so dismissProgressDialog only reaches the latest dialog.
     * Back cancels it, but a touch outside does not.
     */
    static void showProgressDialog(ExploreFragment fragment) {
        try {
            fragment.progressDialog = new ProgressDialog(fragment.getActivity());
            fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            fragment.progressDialog.setCancelable(true);
            fragment.progressDialog.setIndeterminate(true);
            fragment.progressDialog.setCanceledOnTouchOutside(false);
            fragment.progressDialog.setMessage(fragment.getString(R.string.progress_title));
            fragment.progressDialog.show();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get app context
        appContext = (ApplicationContext) this.getActivity().getApplicationContext();

        ApplicationManager.initialize(appContext);

        // The selected module is read once, when the fragment is created.
        selectedModule = appContext.moduleManager.getSelectedModule();

    }

    /**
     * Built when the fragment is constructed, before onCreate, and keeps a reference to this
     * fragment for item clicks.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ExploreItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent, so the inflater does not apply the layout root's layout_
        // attributes.
        return inflater.inflate(R.layout.explore_feed, null);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.empty);
        listView = view.findViewById(R.id.list);
        progressBar = view.findViewById(R.id.progress);
        searchButton = view.findViewById(R.id.search);
        queryInput = view.findViewById(R.id.query);

        // Only the exact string "DARK" selects light text on a dark background; any other value
        // uses dark text.
        if (appContext.preferences.theme.PrimaryBgColor.equals("DARK")) {
            queryInput.setTextColor(this.getActivity().getResources().getColor(R.color.white));
            queryInput.setHintTextColor(this.getActivity().getResources().getColor(R.color.gray));
        } else {
            queryInput.setTextColor(this.getActivity().getResources().getColor(R.color.black));
            queryInput.setHintTextColor(this.getActivity().getResources().getColor(R.color.dark_gray));
        }

        searchButton.setOnClickListener(new SearchClickListener(this));
        queryInput.setOnEditorActionListener(new QueryEditorListener(this));

        // A transparent cache color hint keeps the list from drawing a solid color behind the rows
        // while it scrolls.
        listView.setCacheColorHint(Color.TRANSPARENT);

        // Built with the application context, which the adapter also passes to TextFormatter for
        // each title.
        adapter = new ExploreAdapter(this, appContext);

        listView.setDividerHeight(0);
        listView.setOnItemClickListener(itemClickListener);

        // Reports this screen to the app's tracker each time the view is created.
        appContext.tracker.trackScreen("ExploreSource");
    }

    ITunesSearchResponse searchResponse;

    /**
     * setSearchLoaded sets it to true.
     */
    boolean searchLoaded = false;

    boolean searchRunning = false;
}
