/*
 * Runs the app as a JUnit test and prints a text tree of its first screen. It waits for a row
 * label in the main content frame, then prints the title, the module count and every visible view
 * with its text or hint.
 */
package com.wellaren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.liste.diyet2.R;

import org.junit.Test;

/**
 * The app's start, not a test: starts the stand-in servers, launches MainActivity and prints what
 * the screen shows. Run it with the README's start command.
 */
public class AppStart extends AppCase {

	@Test
	public void run() throws Exception {
		start();
		ViewGroup content = (ViewGroup) view(R.id.main_content_frame);
		// Uses settle rather than waitFor, so the tree is printed even if the row never appears.
		settle(() -> content.findViewById(R.id.row_label) != null);
		System.out.println("== " + shown.getTitle() + " (menu: " + app.moduleManager.modules.size() + " modules)");
		print(content, "");
	}

	private static void print(View view, String indent) {
		// Invisible and gone views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText is checked first because it is also a TextView. Fields show their hint in
		// brackets, and other text views show their text in quotes.
		String text = view instanceof EditText ? " [" + ((EditText) view).getHint() + "]" : view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + text);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
