/*
 * Shows a full-screen, untitled screen with two scrollable terms texts read from raw resources,
 * two checkboxes and a confirm button. onCreate loads both texts through termData and attaches
 * listener objects that are each given this activity. The notice and decline dialogs open through
 * the static show methods. Neither dialog can be cancelled, and the back key is swallowed.
 */
package com.garnorio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnorio.magicsword.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.util.ConfirmTermsNegativeListener;
import app.util.ConfirmTermsPositiveListener;
import app.util.Term1CheckedListener;
import app.util.Term2CheckedListener;
import app.util.TermConfirmTouchListener;
import app.util.TermsNoticePositiveListener;

public class AgreeTermActivity extends Activity {
	ScrollView term1Scroll, term2Scroll;
	/**
	 * These are public, so the listener objects built in onCreate, each holding this activity, can
	 * reach the checkboxes.
	 */
	public CheckBox term1CheckBox, term2CheckBox;
	Button spareButton;
	public Button confirmButton;
	private Context activityContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and requesting them afterwards
		// throws, so this order has to stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_terms);
		activityContext = this;
		
		term1Scroll = (ScrollView) findViewById(R.id.term1);
		term1Scroll.setVisibility(View.VISIBLE);
		term1Scroll.setVerticalScrollBarEnabled(true);
		term1Scroll.setHorizontalScrollBarEnabled(false);

		term2Scroll = (ScrollView) findViewById(R.id.term2);
		term2Scroll.setVisibility(View.VISIBLE);
		term2Scroll.setVerticalScrollBarEnabled(true);
		term2Scroll.setHorizontalScrollBarEnabled(false);

		term1Scroll.setVisibility(View.VISIBLE);
		term2Scroll.setVisibility(View.VISIBLE);

		//*********************** Display Terms ********************************
		TextView txtTermDis = (TextView) findViewById(R.id.txtTerm01);
		// termData(1) reads the terms1 raw file and termData(2) reads terms2; the returned
		// StringBuilder is shown as the view's CharSequence.
		txtTermDis.setText(termData(1));
		
		txtTermDis = (TextView) findViewById(R.id.txtTerm02);
		txtTermDis.setText(termData(2));

		//*********************** terms button (confirm, term1, term2) ********************************
		confirmButton = (Button) findViewById(R.id.termconfirm);
		// The confirm button is driven by touch events rather than click events.
		confirmButton.setOnTouchListener(new TermConfirmTouchListener(this));

		term1CheckBox = (CheckBox) findViewById(R.id.TBterm1);
		term1CheckBox.setOnCheckedChangeListener(new Term1CheckedListener(this));

		term2CheckBox = (CheckBox) findViewById(R.id.TBterm2);
		term2CheckBox.setOnCheckedChangeListener(new Term2CheckedListener(this));
		
		Log.d("MAS", "AgreeTerms - onCreate");
	}

	public static void showNoticeDialog(AgreeTermActivity activity) {
		activity.showNoticeDialogInternal();
	}

	private void showNoticeDialogInternal() {
		Dialog dialog = new AlertDialog.Builder(this).setTitle("")
				.setMessage(R.string.text_terms_text3)
				.setPositiveButton(R.string.text_terms_text5, new TermsNoticePositiveListener(this)).create();

		// With cancelable off, neither the back key nor an outside touch closes the dialog, so
		// only its button dismisses it.
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void showDeclineDialog(AgreeTermActivity activity) {
		activity.showDeclineDialogInternal();
	}

	private void showDeclineDialogInternal() {
		Dialog dialog = new AlertDialog.Builder(this).setTitle("")
				.setMessage(R.string.text_terms_text4)
				.setPositiveButton(R.string.text_terms_text5, new ConfirmTermsPositiveListener(this))
				.setNegativeButton(R.string.text_terms_text6, new ConfirmTermsNegativeListener(this)).create();
		// The same rule applies here, so the user must pick the positive or the negative button.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Reads the whole raw file line by line and appends a newline after each line, because
	 * readLine strips terminators. A file with lines A and B yields "A\nB\n" even when B had no
	 * terminator.
	 */
	public StringBuilder termData(int termStep) {
		StringBuilder data = new StringBuilder();
		InputStream in = null;
		
		if (termStep == 1) in = getResources().openRawResource(R.raw.terms1);
		else if (termStep == 2) in = getResources().openRawResource(R.raw.terms2);

		BufferedReader reader;

		try {
			reader = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = reader.readLine()) != null) {
				data.append(line);
				data.append('\n');

			}

		} catch (IOException e) {

		} finally {
			try {
				// This runs after both normal and failed reads, so the resource stream is released
				// either way.
				in.close();
			} catch (IOException e) {
			}
		}

		return data;
	}

	@Override
	protected void onDestroy() {
		Log.d("MAS", "AgreeTerms - onDestroy");
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so back never leaves this screen; every other key
		// gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is ignored on the terms screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
