/*
 * Checks how GarnorioUtils drives Facebook and Google sign-in, Google achievements and
 * leaderboards, the ad banner and Adbrix events. The services classes keep static state (signed-in
 * accounts, unlocked achievements, scores and events). The @After therefore signs out and clears
 * that state between tests. Game calls are read from GameLog with the launch entry dropped.
 */
package com.garnorio.magicsword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.garnorio.util.GarnorioUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import services.AdBanner;
import services.Adbrix;
import services.Facebook;
import services.GooglePlay;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private Application app;

	@Before
	public void launch() {
		app = Robolectric.buildActivity(Application.class).setup().get();
	}

	@After
	public void signOut() {
		// The recorded lists are static fields, so without clearing them one test's entries could
		// show up in the next.
		GarnorioUtils.facebookLogout();
		GarnorioUtils.googlePlusLogout();
		GooglePlay.unlockedAchievements.clear();
		GooglePlay.submittedScores.clear();
		Adbrix.events.clear();
	}

	/**
	 * Drops the call made at launch, so each list starts with what the test caused; this needs at
	 * least one logged call, since subList(1, 0) throws.
	 */
	private static List<String> gameCallsAfterStart() {
		List<String> calls = GameLog.calls();
		return calls.subList(1, calls.size());
	}

	@Test
	public void facebookLoginAndLinkGiveTheAccountOnlyWhenSignedIn() {
		// Before sign-in, login and link both give nativeLoginFalse(). Signed in without an email,
		// login passes the account and asks for an email. With an email, login also sets it, and
		// link passes token, id and email.
		GarnorioUtils.facebookLogin();
		GarnorioUtils.linkFacebookLogin("");
		Facebook.signIn("fb-7", "fb-token", "");
		GarnorioUtils.facebookLogin();
		Facebook.signIn("fb-7", "fb-token", "hero@example.com");
		GarnorioUtils.facebookLogin();
		GarnorioUtils.linkFacebookLogin("");
		assertEquals(Arrays.asList("nativeLoginFalse()", "nativeLoginFalse()",
				"nativeFacebookLogin(fb-token, fb-7)", "nativeEmailInput()",
				"nativeFacebookLogin(fb-token, fb-7)", "nativeSetFacebookEmail(hero@example.com)",
				"nativeFacebookLink(fb-token, fb-7, hero@example.com)"), gameCallsAfterStart());
	}

	@Test
	public void googleLoginAndLinkGiveTheAccountOnlyWhenSignedIn() {
		// Before sign-in, both calls give nativeLoginFalse(). After sign-in, the same pair gives
		// the login and success calls, and link adds the email.
		GarnorioUtils.loadedLoginData();
		GarnorioUtils.googlePlusLogin();
		GooglePlay.signIn("g-9", "g-token", "hero@example.com");
		GarnorioUtils.loadedLoginData();
		GarnorioUtils.googlePlusLogin();
		GarnorioUtils.linkGoogleLogin("");
		assertEquals(Arrays.asList("nativeLoginFalse()", "nativeLoginFalse()",
				"nativeGooglePlusLogin(g-9, g-token)", "nativeGPlusLoginSuccess(g-9)",
				"nativeGooglePlusLink(g-token, g-9, hero@example.com)"), gameCallsAfterStart());
	}

	@Test
	public void achievementsScoresAndScreensReachGoogleOnlyWhenSignedIn() {
		// While signed out, none of these may reach GooglePlay or start an activity.
		GarnorioUtils.Achievement(1);
		GarnorioUtils.submitLeaderboard(1200, 0);
		GarnorioUtils.googleShowAchievement();
		assertTrue(GooglePlay.unlockedAchievements.isEmpty());
		assertTrue(GooglePlay.submittedScores.isEmpty());
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		GooglePlay.signIn("g-9", "g-token", "hero@example.com");
		GarnorioUtils.googlePlusLogin();
		// Achievement 1 unlocks achievement_2 and leaderboard 0 is leaderboard_1, so the ids run
		// one ahead of the arguments.
		GarnorioUtils.Achievement(1);
		GarnorioUtils.submitLeaderboard(1200, 0);
		GarnorioUtils.googleShowLeaderboard();
		assertEquals(Collections.singletonList("achievement_2"), GooglePlay.unlockedAchievements);
		assertEquals(Map.of("leaderboard_1", 1200L), GooglePlay.submittedScores);
		assertEquals(GooglePlay.ACTION_SHOW_LEADERBOARDS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void adsTurnOnThenOff() {
		// The banner must be the second child of the content view and start hidden.
		AdBanner banner = (AdBanner) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(1);
		assertEquals(View.GONE, banner.getVisibility());
		GarnorioUtils.ADController(1);
		assertEquals(View.VISIBLE, banner.getVisibility());
		GarnorioUtils.ADController(0);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void analyticsGetsTheFirstTimeStepsAndTheGameEnd() {
		// FTE step 3 is recorded as fte:step3 and the game end as retention:game_end, in call
		// order.
		GarnorioUtils.AdbrixFTE(3);
		GarnorioUtils.GameEndEvent();
		assertEquals(Arrays.asList("fte:step3", "retention:game_end"), Adbrix.events);
	}
}
