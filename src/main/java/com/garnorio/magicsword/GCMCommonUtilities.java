package com.garnorio.magicsword;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import util.OkClickListener;
import util.StringCipher;

/**
 * Shared constants and helpers for GCM messaging.
 */
public final class GCMCommonUtilities {
	private static int[] keyData;
	public static String GCMREGID;

	static {
		// keyData must be set before any decodeString call; the static block does this when the
		// class loads.
		initKeyData();
		GCMREGID = "";
	}

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "GCMDemo";

	/**
	 * Intent used to display a message in the screen.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.garnorio.magicsword.DISPLAY_MESSAGE";
	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	static final String EXTRA_MESSAGE = "message";

	/**
	 * Google API project id registered to use GCM.
	 */
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Base address of the app server that GCMServerUtilities posts to; a run may point it elsewhere.
	 */
	static String SERVER_URL = "http://localhost:8080";
	static final String EMPTY_STRING = "";


	/**
	 * Notifies UI to display a message.
	 *
	 * @param context application's context.
	 * @param message message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		// Only receivers registered for DISPLAY_MESSAGE_ACTION get this; the text is in
		// EXTRA_MESSAGE.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
	static AlertDialog createDialog(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// Back does not dismiss the dialog; only the positive button closes it.
		builder.setCancelable(false);
		builder.setIcon(context.getResources().getDrawable(R.drawable.icon));
		builder.setPositiveButton("확인", new OkClickListener());
		return builder.create();
	}
	
	static void updateBadge(final Context context, final int count) {
		Log.d(TAG, "count : " + count);
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		// count : 배징되어지는 값
		intent.putExtra("badge_count", count);
		// 패키지명
		intent.putExtra("badge_count_package_name", "com.garnorio.magicsword" );
		// The class name is stored encoded and decoded at run time; 34 is the number of characters
		// kept.
		intent.putExtra("badge_count_class_name", decodeString(34,
				new int[]{ -2139976765, -476020328, 1226341727, 33058644, -224002260, -1168057980,
				-1527624116, -1770306675, 497568283, 2003795405, 1055673784, 1765743876, 1116107482,
				-269796296, -1598399726, -547709034, 2043500949, 1635148420 }).intern() );
		context.sendBroadcast(intent);
	}
	
	/**
	 * Each int holds two UTF-16 chars, high half first, and each pair of ints forms one four-char
	 * block. Here 18 ints give 36 chars, cut to length 34. data must have an even length, and
	 * length must be at most 2 × data.length. The key is a fresh copy on each call, so any change
	 * decipherBlock makes to it does not carry into later calls.
	 */
	private static String decodeString(int length, int[] data) {
		char[] block = new char[4];
		char[] chars = new char[data.length << 1];
		int[] key = keyData.clone();

		for(int index = 0; index < data.length; index += 2) {
			block[0] = (char)(data[index] >>> 16);
			block[1] = (char)data[index];
			block[2] = (char)(data[index + 1] >>> 16);
			block[3] = (char)data[index + 1];
			StringCipher.decipherBlock(block, key, false);
			chars[index << 1] = block[0];
			chars[(index << 1) + 1] = block[1];
			chars[(index << 1) + 2] = block[2];
			chars[(index << 1) + 3] = block[3];
		}

		return new String(chars, 0, length);
	}
	
	static void initKeyData(){ 
		keyData = new int[]{ 703220930, -1670103510, -531841656, -1101251882, -2032775507, 1403203845, 624013693, 1345278068, -371603022, -1752406857, -1841007480, 569781669, 1040172032, 198831842, -295901249, 497201367, 216819275, -1775403307 }; 
	}
}
