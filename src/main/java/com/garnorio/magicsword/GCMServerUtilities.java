package com.garnorio.magicsword;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class GCMServerUtilities {
	/**
	 * Maximum number of attempts to register the phone.
	 */
	private static final int MAX_ATTEMPTS = 5;

	/**
	 * Interval (in milliseconds) between attempts to register the phone.
	 */
	private static final int BACKOFF_MILLIS = 2000;

	private static final Random random = new Random();

	/**
	 * Used by the phone to register on the server.
	 *
	 * @param context application's context.
	 * @param regId registration id obtained from the device event of registering successful.
	 *
	 * @return whether the registration succeeded or not.
	 */
	static boolean register(final Context context, final String regId) {
		Log.i(GCMCommonUtilities.TAG, "registering device (regId = " + regId + ")");

		Map<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);
		// The first wait is 2000–2999 ms, with random jitter. It doubles after each failed
		// attempt, for example 2500, 5000, 10000, 20000. There are at most four sleeps, because
		// the fifth failure does not wait.
		long backoff = BACKOFF_MILLIS + random.nextInt(1000);

		// Once GCM returns a registration id, we need to register on our server	
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			Log.d(GCMCommonUtilities.TAG, "Attempt #" + i + " to register");
			try {
				GCMCommonUtilities.displayMessage(
						context, 
						context.getString(R.string.server_registering, i, MAX_ATTEMPTS) );

				post("/register", params);  

				// Marked registered only after the post returns without an exception.
				GCMRegistrar.setRegisteredOnServer(context, true);               

				String message = context.getString(R.string.server_registered);
				GCMCommonUtilities.displayMessage(context, message); 

				return true;				
				
			} catch (IOException e) {
				Log.e(GCMCommonUtilities.TAG, "Failed to register on attempt " + i, e);

				// No sleep after the final attempt; the loop ends and the failure message is
				// shown.
				if (i == MAX_ATTEMPTS) {
					break;
				}

				try {
					Log.d(GCMCommonUtilities.TAG, "Sleeping for " + backoff + " ms before retry");
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					Log.d(GCMCommonUtilities.TAG, "Thread interrupted: abort remaining retries!");
					// The interrupt flag is restored for callers. Remaining attempts are dropped
					// without the failure message.
					Thread.currentThread().interrupt();
					return false;
				}

				// increase backoff exponentially
				backoff *= 2;
			}
		}

		String message = context.getString(R.string.server_register_error, MAX_ATTEMPTS);
		GCMCommonUtilities.displayMessage(context, message);

		return false;
	}

	/**
	 * Unregister this account/device pair within the server.
	 *
	 * @param context application's context.
	 * @param regId registration id from the GCM
	 */
	static void unregister(final Context context, final String regId) {
		Log.i(GCMCommonUtilities.TAG, "unregistering device (regId = " + regId + ")");
		Map<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);

		try {
			post("/unregister", params);

			// The flag is cleared only on success; a failed post leaves the registered state as it
			// was.
			GCMRegistrar.setRegisteredOnServer(context, false);

			String message = context.getString(R.string.server_unregistered);
			GCMCommonUtilities.displayMessage(context, message);

		} catch (IOException e) {
			String message = context.getString(R.string.server_unregister_error, e.getMessage() );
			GCMCommonUtilities.displayMessage(context, message);
		}
	}

	private static void post(String endpoint, Map<String, String> params)
			throws IOException {
		URL url;
		try {

			url = new URL(GCMCommonUtilities.SERVER_URL + endpoint);

		} catch (MalformedURLException e) {
			// Rethrown as an unchecked exception, so register's IOException handler does not retry
			// it.
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			// Entries are joined as key=value pairs separated by '&', with values appended as they
			// are. HashMap gives no fixed order.
			bodyBuilder.append(param.getKey()).append('=')
			.append(param.getValue());
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		Log.v(GCMCommonUtilities.TAG, "Posting '" + body + "' to " + url);
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The length must match the bytes written below exactly.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// handle the response
			int status = conn.getResponseCode();

			// If response is not success
			if (status != HttpURLConnection.HTTP_OK) {

				throw new IOException("Post failed with error code " + status);
			}

			
		} finally {
			// The connection is closed on both the success and the failure path.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
