/*
 * Handles the GCM service callbacks for registration, unregistration, incoming messages, deleted
 * messages and errors. Each callback broadcasts a status text through
 * GCMCommonUtilities.displayMessage, and registration changes are passed on to GCMServerUtilities.
 * Incoming messages are gated by a shared preference, their URL-encoded title and text are
 * decoded, and the result is posted as a status-bar notification. Posting a notification also
 * wakes the screen for a few seconds.
 */
package com.garnorio.magicsword;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Timer;

import util.WakeLockReleaseTask;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";
	public static final int NOTIFICATION_ID = 1;

	/**
	 * The sender id given to the base service is the one its registration works against.
	 */
	public GCMIntentService() {
		super(GCMCommonUtilities.SENDER_ID);
	}

	/**
	 * Method called on device registered
	 **/
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		GCMCommonUtilities.displayMessage(context, getString(R.string.gcm_registered));
		// The id is stored in the shared static field before the server call, so it is available
		// even if server registration then fails.
		GCMCommonUtilities.GCMREGID = registrationId;
		GCMServerUtilities.register(context, registrationId);
	}

	/**
	 * Method called on device un registred
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		GCMCommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
		// The server is asked to drop the id only if GCMRegistrar still marks this device as
		// registered there.
		if (!GCMRegistrar.isRegisteredOnServer(context)) {
			Log.i(TAG, "Ignoring unregister callback");
		} else {
			GCMServerUtilities.unregister(context, registrationId);
		}
	}

	/**
	 * Method called on Receiving a new message
	 * */
	@Override
	protected void onMessage(Context context, Intent intent) {
		
		// The "isChecked" flag defaults to true, so messages are shown unless the user has
		// explicitly stored false.
		SharedPreferences pref = context.getSharedPreferences("pref", Activity.MODE_PRIVATE);
		Boolean YN = pref.getBoolean("isChecked", true);
		Log.i("GCM", "GCM CALL MESSAGE : " + YN);
		
		if( !YN )
			return;
		
		PowerManager pw = (PowerManager) getSystemService(Context.POWER_SERVICE);
	
		@SuppressWarnings("deprecation")
		WakeLock mWakeLock = pw.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG"); 
		mWakeLock.acquire(3000);
		
		Log.i(TAG, "Received message");
		String title = intent.getStringExtra("title");
		String msg = intent.getStringExtra("msg"); 

		try {
			URLDecoder.decode(title, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			URLDecoder.decode(msg, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		GCMCommonUtilities.displayMessage(context, getString(R.string.gcm_message));

		// The extras are read and decoded again here. A notification is shown only when msg ends
		// up non-null; a failed decode leaves msg null and skips it.
		title = null;
		msg = null;
		try {
			title = URLDecoder.decode(intent.getStringExtra("title"), "UTF-8");
			msg = URLDecoder.decode(intent.getStringExtra("msg"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.i(TAG, "title : " + title + ", msg : " + msg);
		if(msg != null) {
			showNotification(context, title, msg);
		}
	}

	/**
	 * Method called on receiving a deleted message
	 * */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		String message = getString(R.string.gcm_deleted, total);
		GCMCommonUtilities.displayMessage(context, message);
		// The notification for deleted messages uses the fixed title "title" and the count-bearing
		// string as its text.
		showNotification(context, "title", message);
	}

	/**
	 * Method called on Error
	 * */
	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		GCMCommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		GCMCommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error,
				errorId));
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Create a notification to inform the user that server has sent a message.
	 */

	@SuppressWarnings("deprecation")
	private static void showNotification(Context con, String title, String msg) {
		Log.d(TAG, "title : " + title + ", msg : " + msg);
		NotificationManager nm = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);	 	  
		// Tapping the notification opens the Application activity through a PendingIntent with
		// request code 0.
		Intent noti = new Intent(con, Application.class);
		PendingIntent intent = PendingIntent.getActivity(con, 0, noti, 0);

		NotificationCompat.Builder builder =  new NotificationCompat.Builder(con)		
				.setSmallIcon(R.drawable.noti_icon)
				.setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg);
		
		// Vibration pattern: wait 0 ms, then vibrate for 500 ms.
		builder.setVibrate(new long[] { 0, 500});
		
		// 상태바 제거
		builder.setAutoCancel(true);
		builder.setContentIntent(intent);
		
		builder.setPriority(Notification.PRIORITY_DEFAULT);         

		Notification notification = builder.build();

		// Auto-cancel is set both on the builder and on the finished notification's flags, so a
		// tap dismisses it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL; 

		// Every notification uses id 0, so a new message replaces the one already shown instead of
		// stacking.
		nm.notify(0, notification);
		
		// 화면을 켜고 5초 후 WakeLock 해제
		PowerManager pm = (PowerManager) con.getSystemService(Context.POWER_SERVICE);
		// This full wake lock is acquired with no timeout. Its release depends on the
		// WakeLockReleaseTask that the Timer runs 5000 ms later on its own thread.
		WakeLock lock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "GCM_PUSH");
 		lock.acquire(); 
		 
		final long timeout = 5000;
		Timer timer = new Timer();
        timer.schedule(new WakeLockReleaseTask(lock), timeout);
	}
	/**
	 * Shows a blocking dialog with a single confirm button, built by
	 * GCMCommonUtilities.createDialog.
	 */
	private void showAlert( Context context, String title, String msg)
	{
		GCMCommonUtilities.createDialog(context, title, msg).show();

	}
}
