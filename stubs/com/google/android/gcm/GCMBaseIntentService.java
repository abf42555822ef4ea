package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's base service (GCM is a server, not rebuilt here): hands
 * the intents that the GCM host sends to the callbacks that their names say.
 */
public abstract class GCMBaseIntentService extends IntentService {
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_UNREGISTERED = "unregistered";
	public static final String EXTRA_ERROR = "error";
	public static final String EXTRA_MESSAGE_TYPE = "message_type";
	public static final String EXTRA_TOTAL_DELETED = "total_deleted";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	/** The one error after which the host retries. */
	public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + String.join(",", senderIds));
	}

	@Override
	public void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (ACTION_REGISTRATION.equals(intent.getAction())) {
			String error = intent.getStringExtra(EXTRA_ERROR);
			if (intent.hasExtra(EXTRA_REGISTRATION_ID)) {
				// Unlike the GCM library, the id is not stored in the registrar before
				// onRegistered is called.
				onRegistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
			} else if (intent.hasExtra(EXTRA_UNREGISTERED)) {
				onUnregistered(context, intent.getStringExtra(EXTRA_UNREGISTERED));
			} else if (ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
				// Its result is ignored and no retry is scheduled, unlike the GCM library, which
				// retries with backoff when it returns true.
				onRecoverableError(context, error);
			} else {
				onError(context, error);
			}
		} else if (ACTION_RECEIVE.equals(intent.getAction())) {
			if (MESSAGE_TYPE_DELETED.equals(intent.getStringExtra(EXTRA_MESSAGE_TYPE))) {
				onDeletedMessages(context, intent.getIntExtra(EXTRA_TOTAL_DELETED, 0));
			} else {
				onMessage(context, intent);
			}
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected void onDeletedMessages(Context context, int total) {
	}

	protected abstract void onError(Context context, String errorId);

	/** Returns true: the host retries. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}
}
