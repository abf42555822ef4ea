/*
 * Checks the GarnorioUtils helpers for links, dialogs, network state, device facts and cheat
 * detection, each test against a freshly set-up Application activity. Links are checked by popping
 * the next started activity and requiring an ACTION_VIEW with the expected data. Dialogs are read
 * through ShadowAlertDialog's latest dialog. Calls into the game are read through GameLog, whose
 * expected lists here begin with nativeAppResume() from the launch.
 */
package com.garnorio.magicsword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.webkit.WebView;

import com.garnorio.util.GarnorioUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LinksAndDeviceTest {
	/**
	 * Both the app-site link and the update link must open this store page.
	 */
	private static final String STORE_PAGE = "market://details?id=com.garnorio.magicsword";
	private Application app;

	@Before
	public void launch() {
		app = Robolectric.buildActivity(Application.class).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so successive calls check successive
	 * links in order.
	 */
	private String nextPage() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void linksOpenTheirPages() {
		GarnorioUtils.linkAppSite();
		assertEquals(STORE_PAGE, nextPage());
		GarnorioUtils.InstallLastestVersion();
		assertEquals(STORE_PAGE, nextPage());
		GarnorioUtils.linkFaceBook();
		assertEquals(app.getString(R.string.facebook_page_url), nextPage());
		GarnorioUtils.linkHelpDest();
		assertEquals(app.getString(R.string.help_desk_url), nextPage());
		// The argument counts from 1: term 2 opens index 1 of R.array.term_urls.
		GarnorioUtils.linkAgreeTerm(2);
		assertEquals(app.getResources().getStringArray(R.array.term_urls)[1], nextPage());

		// The page must load in a WebView inside an AlertDialog titled with the second argument.
		GarnorioUtils.TitlePageEvent("https://www.example.com/notice", "Notice");
		AlertDialog page = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Notice", shadowOf(page).getTitle().toString());
		assertEquals("https://www.example.com/notice", shadowOf((WebView) shadowOf(page).getView()).getLastLoadedUrl());
	}

	/**
	 * Idles the main looper after the click so that work posted by the button runs before the
	 * caller checks.
	 */
	private static void answerReview(int button) {
		GarnorioUtils.linkAppReviewSite();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reviewDialogOpensTheStoreOnYesAndReportsBothAnswers() {
		answerReview(AlertDialog.BUTTON_POSITIVE);
		assertEquals(STORE_PAGE, nextPage());
		// No starts no activity; the game hears 1 for yes and 0 for no, in click order.
		answerReview(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		assertEquals(Arrays.asList("nativeAppResume()", "nativeReviewDialog(1)", "nativeReviewDialog(0)"), GameLog.calls());
	}

	@Test
	public void networkStatusTellsNoneWifiAndMobile() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives 0, Wi-Fi gives 1 and mobile gives 2.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, GarnorioUtils.GetNetworkStatus());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, GarnorioUtils.GetNetworkStatus());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(2, GarnorioUtils.GetNetworkStatus());
	}

	@Test
	public void deviceFactsReachTheGame() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The MAC set on the WifiInfo is what GetMacAddress must hand to the game through
		// SetMacAddress.
		shadowOf(info).setMacAddress("02:00:00:aa:bb:cc");
		shadowOf((WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		GarnorioUtils.GetMacAddress();
		assertEquals(Arrays.asList("nativeAppResume()", "SetMacAddress(02:00:00:aa:bb:cc)"), GameLog.calls());

		// PORT_GetCountry must follow the default locale, giving KR for Locale.KOREA.
		Locale.setDefault(Locale.KOREA);
		assertEquals("KR", GarnorioUtils.PORT_GetCountry());
		assertEquals(0, GarnorioUtils.GetIsFullScreenIME());
	}

	@Test
	public void emulatorDialogNamesTheEmulator() {
		// The dialog must already be showing, titled with the emulator name and with that name
		// used in R.string.emulator_message.
		GarnorioUtils.DetectedGenyMotion();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Genymotion", shadowOf(dialog).getTitle().toString());
		assertEquals(app.getString(R.string.emulator_message, "Genymotion"), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void cheatingIsFoundOnceAListedToolIsInstalled() {
		// No listed package is installed at first; installing the second entry of
		// R.array.cheat_packages must make the check true.
		assertFalse(GarnorioUtils.CheckCheating());
		PackageInfo tool = new PackageInfo();
		tool.packageName = app.getResources().getStringArray(R.array.cheat_packages)[1];
		shadowOf(app.getPackageManager()).installPackage(tool);
		assertTrue(GarnorioUtils.CheckCheating());
	}
}
