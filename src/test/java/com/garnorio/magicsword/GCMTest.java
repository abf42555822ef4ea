/*
 * Checks how GCMIntentService handles received messages, deleted-message counts and registration,
 * and checks the broadcast from GCMCommonUtilities.updateBadge. Each test first sets up the
 * Application activity, then creates the service and calls onHandleIntent directly with hand-built
 * intents. Posted notifications are read back through the Robolectric shadow of the
 * NotificationManager. The registration test points GCMCommonUtilities.SERVER_URL at a loopback
 * HttpServer that records each request's path and body, and the @After stops that server.
 */
package com.garnorio.magicsword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garnorio.util.GarnorioUtils;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GCMTest {
	private Application app;
	private GCMIntentService service;
	private NotificationManager notifications;
	private HttpServer server;

	@Before
	public void launch() {
		// setup() takes the activity through create, start and resume before the service exists,
		// so anything it starts at launch is already recorded when a test begins.
		app = Robolectric.buildActivity(Application.class).setup().get();
		service = Robolectric.buildService(GCMIntentService.class).create().get();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void stopServer() {
		// JUnit builds a new instance for each test, so the field stays null except in the
		// registration test.
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Fails unless exactly one notification was posted, then returns that notification.
	 */
	private Notification onlyNotification() {
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(1, posted.size());
		return posted.get(0);
	}

	@Test
	public void aMessageNotifiesWithItsDecodedTextOnlyWhileTheSwitchIsOn() {
		// Both extras arrive URL-encoded, and the assertions require %20 and + alike to come out
		// as spaces.
		Intent message = new Intent(GCMBaseIntentService.ACTION_RECEIVE)
				.putExtra("title", "Event%20start").putExtra("msg", "Double+gold+today");
		// A fresh app starts with the switch on (1); after setGCMSTATUS(0) the same intent must
		// post nothing.
		assertEquals(1, GarnorioUtils.getGCMSTATUS());
		service.onHandleIntent(message);
		Notification notification = onlyNotification();
		assertEquals("Event start", shadowOf(notification).getContentTitle());
		assertEquals("Double gold today", shadowOf(notification).getBigText());

		// Clears the shadow's record, so the isEmpty check below sees only what the second message
		// posts.
		notifications.cancelAll();
		GarnorioUtils.setGCMSTATUS(0);
		assertEquals(0, GarnorioUtils.getGCMSTATUS());
		service.onHandleIntent(message);
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void deletedMessagesNotifyWithTheCount() {
		// The count travels in EXTRA_TOTAL_DELETED, and the expected text is R.string.gcm_deleted
		// formatted with it, here 3.
		service.onHandleIntent(new Intent(GCMBaseIntentService.ACTION_RECEIVE)
				.putExtra(GCMBaseIntentService.EXTRA_MESSAGE_TYPE, GCMBaseIntentService.MESSAGE_TYPE_DELETED)
				.putExtra(GCMBaseIntentService.EXTRA_TOTAL_DELETED, 3));
		assertEquals(app.getString(R.string.gcm_deleted, 3), shadowOf(onlyNotification()).getContentText());
	}

	@Test
	public void registrationAtStartReachesTheAppServerOnRetryAndAFailedUnregisterKeepsIt() throws IOException {
		final List<String> posts = new ArrayList<String>();
		// Port 0 lets the system pick a free loopback port, which is read back for SERVER_URL.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			posts.add(exchange.getRequestURI().getPath() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// The first registration fails, so it is retried; unregistering always fails.
			boolean ok = posts.size() == 2 && exchange.getRequestURI().getPath().equals("/register");
			// The request is added before this check, so the first /register is post 1 and gets
			// 500, its retry is post 2 and gets 200, and /unregister is post 3 and gets 500; -1
			// sends no body.
			exchange.sendResponseHeaders(ok ? 200 : 500, -1);
			exchange.close();
		});
		server.start();
		GCMCommonUtilities.SERVER_URL = "http://localhost:" + server.getAddress().getPort();

		// The registration intent that the activity started at launch; it is fed straight back to
		// onHandleIntent.
		Intent registration = shadowOf(app).getNextStartedService();
		String id = registration.getStringExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID);
		service.onHandleIntent(registration);
		assertEquals(id, GarnorioUtils.GCMREGID());
		assertEquals(id.length(), GarnorioUtils.GCMREGIDLength());
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));

		// The server answers 500 to the unregister, so the device must still count as registered
		// on the server.
		service.onHandleIntent(new Intent(GCMBaseIntentService.ACTION_REGISTRATION)
				.putExtra(GCMBaseIntentService.EXTRA_UNREGISTERED, id));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
		assertEquals(List.of("/register regId=" + id, "/register regId=" + id, "/unregister regId=" + id), posts);
		List<Intent> shown = shadowOf(app.getApplication()).getBroadcastIntents();
		// The last broadcast must carry the unregister error built from the 500 status.
		assertEquals(app.getString(R.string.server_unregister_error, "Post failed with error code 500"),
				shown.get(shown.size() - 1).getStringExtra(GCMCommonUtilities.EXTRA_MESSAGE));
	}

	@Test
	public void updateBadgeBroadcastsTheCountForThePackage() {
		GCMCommonUtilities.updateBadge(app, 5);
		List<Intent> sent = shadowOf(app.getApplication()).getBroadcastIntents();
		Intent badge = sent.get(sent.size() - 1);
		assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
		assertEquals(5, badge.getIntExtra("badge_count", 0));
		assertEquals("com.garnorio.magicsword", badge.getStringExtra("badge_count_package_name"));
	}
}
