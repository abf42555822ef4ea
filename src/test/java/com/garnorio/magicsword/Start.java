/*
 * Launches the Application activity with ShadowLog streaming to standard output, then prints the
 * content view tree depth-first. Each view takes one line, indented two more spaces per level,
 * with a TextView's text quoted and any view that is not VISIBLE marked hidden.
 */
package com.garnorio.magicsword;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the app as Android does and prints its log and the views it shows.
 * Run with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		// Set before the launch, so log lines written during setup are printed too.
		ShadowLog.stream = System.out;
		Application app = Robolectric.buildActivity(Application.class).setup().get();
		System.out.println("Shows:");
		print(app.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	private static void print(View view, String indent) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
		System.out.println(indent + view.getClass().getName() + text + shown);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
