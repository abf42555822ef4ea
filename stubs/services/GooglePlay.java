package services;

import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google sign-in and the game services (achievements, leaderboards, friends), which
 * are not rebuilt here. Nobody is signed in unless a test's own call to signIn() gives an account;
 * it keeps the achievements unlocked and the scores submitted.
 */
public final class GooglePlay {
	public static final String ACTION_SHOW_ACHIEVEMENTS = "services.GooglePlay.SHOW_ACHIEVEMENTS";
	public static final String ACTION_SHOW_LEADERBOARDS = "services.GooglePlay.SHOW_LEADERBOARDS";

	public static final List<String> unlockedAchievements = new ArrayList<String>();
	public static final Map<String, Long> submittedScores = new LinkedHashMap<String, Long>();
	public static final List<String> friends = new ArrayList<String>();

	private static String accountId;
	private static String token;
	private static String email;
	private static boolean connected = false;

	private GooglePlay() {
	}

	/** For tests only: the account that a connect finds. */
	public static void signIn(String id, String idToken, String mail) {
		accountId = id;
		token = idToken;
		email = mail;
	}

	/** Connects; false when no account is signed in. */
	public static boolean connect() {
		connected = accountId != null;
		return connected;
	}

	public static void signOut() {
		connected = false;
		signIn(null, null, null);
	}

	public static boolean isConnected() {
		return connected;
	}

	public static String getAccountId() {
		return accountId;
	}

	public static String getToken() {
		return token;
	}

	public static String getEmail() {
		return email;
	}

	public static void unlockAchievement(String id) {
		unlockedAchievements.add(id);
	}

	public static void submitScore(String leaderboardId, long score) {
		submittedScores.put(leaderboardId, score);
	}

	public static List<String> loadFriends() {
		return friends;
	}

	public static Intent getAchievementsIntent() {
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}

	public static Intent getLeaderboardsIntent() {
		return new Intent(ACTION_SHOW_LEADERBOARDS);
	}
}
