package services;

/**
 * Stand-in for the Facebook login service (a sign-in service, not rebuilt here). Nobody is signed
 * in unless a test's own call to signIn() gives an account; login() then opens a session for it.
 */
public final class Facebook {
	private static String userId;
	private static String accessToken;
	private static String email;
	private static boolean sessionOpen = false;

	private Facebook() {
	}

	/** For tests only: the account that a login finds. */
	public static void signIn(String id, String token, String mail) {
		userId = id;
		accessToken = token;
		email = mail;
	}

	/** Opens a session; false when no account is signed in. */
	public static boolean login() {
		sessionOpen = userId != null;
		return sessionOpen;
	}

	public static void closeSession() {
		sessionOpen = false;
	}

	public static void logout() {
		closeSession();
		signIn(null, null, null);
	}

	public static String getUserId() {
		return userId;
	}

	/** The token is valid only while the session is open. */
	public static String getAccessToken() {
		return sessionOpen ? accessToken : null;
	}

	public static String getEmail() {
		return email;
	}
}
