/*
 * Hosts the Cocos2d-x GL view with an ad banner along its bottom edge, and answers the native
 * game's requests: music, storage, spinner, purchases, links, device queries, notification
 * setting, logins, ads and analytics. onCreate publishes the activity in GarnorioUtils.app first,
 * which the toast runnables and the test's GarnorioUtils calls rely on. Lifecycle events and the
 * back key are forwarded to native code rather than acted on here. Answers go back through
 * GarnorioUtils native methods, and the purchase methods share the payload field between launch
 * and verification.
 */
package com.garnorio.magicsword;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.android.util.IabHelper;
import com.android.util.IabResult;
import com.android.util.Purchase;
import com.garnorio.util.AgreeTermActivity;
import com.garnorio.util.GarnorioUtils;
import com.google.android.gcm.GCMRegistrar;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.iAudioManager;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import app.util.PurchaseFinishedListener;
import app.util.StorageDirs;
import app.util.TextInputWatcher;
import services.AdBanner;
import services.Adbrix;
import services.Facebook;
import services.GooglePlay;

/**
 * The launcher activity: shows the engine's GL view and serves the calls that the native game
 * makes through GarnorioUtils. Those come from the game's own thread, so whatever touches views
 * runs on the UI thread.
 */
public class Application extends Activity {
	static final String TAG = "MagicSword";
	/**
	 * Request code used for the purchase flow and for the achievements and leaderboards screens
	 * alike.
	 */
	static final int RC_REQUEST = 10001;

	static {
		// Runs once when the class is initialised, so the native library is loaded before any
		// instance's onCreate.
		System.loadLibrary("game");
	}

	/**
	 * Created and set up in onCreate, then used by DoProcessIAPbyGoogle to launch purchases.
	 */
	public IabHelper billingHelper;
	/**
	 * A consumed purchase reaches the game with its product id; a failed consume as a failure.
	 */
	public IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d("in_app", "Consumption finished: " + result + ", purchase: " + purchase);
			// Success passes the purchase's sku to the game; any failed result calls nativefail
			// with no details.
			if (result.isSuccess()) {
				GarnorioUtils.nativeGPlusIAPSuccess(purchase.getSku());
			} else {
				GarnorioUtils.nativefail();
			}
		}
	};

	private Cocos2dxGLSurfaceView mGLView;
	private AdBanner adView;
	private ProgressDialog progressDialog;
	/** The developer payload of the purchase in flight. */
	private String payload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, before any view work, because other classes read this static to find the
		// activity.
		GarnorioUtils.app = this;

		mGLView = new Cocos2dxGLSurfaceView(this);
		// The GL view becomes the base content; the banner added next with addContentView layers
		// over it.
		setContentView(mGLView);
		TextInputWatcher watcher = new TextInputWatcher(mGLView);
		watcher.setPendingText("");
		// The same watcher receives both text changes and editor actions, which the typing test
		// sees arrive at the GL view.
		mGLView.getTextField().addTextChangedListener(watcher);
		mGLView.getTextField().setOnEditorActionListener(watcher);

		adView = new AdBanner(this);
		// Hidden until the game calls PORT_AD_ONOFF(1); gravity BOTTOM with MATCH_PARENT lays it
		// full width along the lower edge.
		adView.setVisibility(View.GONE);
		addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		billingHelper = new IabHelper(this, getString(R.string.billing_public_key));
		billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				// The setup outcome is only logged.
				Log.d("in_app", "Setup finished: " + result);
			}
		});

		// GCMREGID and GCMREGIDLength later read the registration id from GCMCommonUtilities.
		GCMRegistrar.register(this, GCMCommonUtilities.SENDER_ID);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Music resumes here and pauses in onPause, giving the started and paused states the music
		// test checks.
		iAudioManager.getInstance(this).resumeMusic();
		// Runs on every return to the foreground, including the first start, which is why the
		// tests see nativeAppResume() first.
		GarnorioUtils.nativeAppResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		iAudioManager.getInstance(this).pauseMusic();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Native code hears of stop but not of pause; onPause only pauses music.
		GarnorioUtils.nativeAppStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and never finishes the activity here; the game decides, and ExitGame is
		// the call that finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GarnorioUtils.nativeBackkeyEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/******************** music, storage, progress, exit ********************/

	public void StartMusic(int type) {
		// type selects the clip; the music test shows 2 playing the raw resource blood.
		iAudioManager.getInstance(this).startMusic(this, type);
	}

	public void StopMusic() {
		iAudioManager.getInstance(this).stopMusic(this);
	}

	public String StoragePath() {
		// Uses the external files directory when available and falls back to internal storage when
		// that call returns null.
		File dir = StorageDirs.getExternalFilesDirectory(this, null);
		if (dir == null) {
			dir = getFilesDir();
		}
		return dir.getAbsolutePath();
	}

	public void createDir(String mDir) {
		// mkdirs also creates missing parents, so a nested path like save/slot1 under StoragePath
		// needs one call; an existing folder is not an error.
		new File(mDir).mkdirs();
	}

	public void progressStart() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check makes repeated starts share one spinner; both runnables run on
				// the UI thread in order, and progressEnd's reset lets the next start show a new
				// one.
				if (progressDialog == null) {
					progressDialog = ProgressDialog.show(Application.this, "", "");
				}
			}
		});
	}

	public void progressEnd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}

	public void ExitGame() {
		finish();
	}

	/******************** in-app purchase ********************/

	public void DoProcessIAPbyGoogle(final int tag, int delay) {
		// Runs on the main thread after delay milliseconds, so the purchase UI is launched from
		// there.
		GarnorioUtils.getMainHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// tag indexes the iap_product_ids array; an index past its end throws on the main
				// thread.
				String sku = getResources().getStringArray(R.array.iap_product_ids)[tag];
				// A fresh random payload per launch; verifyDeveloperPayload compares against it,
				// so only the latest launch matches.
				payload = UUID.randomUUID().toString();
				billingHelper.launchPurchaseFlow(Application.this, sku, RC_REQUEST,
						new PurchaseFinishedListener(Application.this), payload);
			}
		}, delay);
	}

	public boolean verifyDeveloperPayload(Purchase purchase) {
		// False before any purchase has been launched, and for a purchase carrying the payload of
		// an earlier launch.
		return payload != null && payload.equals(purchase.getDeveloperPayload());
	}

	/******************** terms ********************/

	public void CALL_TERM(int i) {
		// Opens the terms screen, whose confirm and decline paths report back through
		// nativeResultTerm.
		startActivity(new Intent(this, AgreeTermActivity.class));
	}

	public void linkAGREETERM(int term) {
		// term is 1-based: 1 opens the first entry of term_urls, 2 the second.
		openPage(getResources().getStringArray(R.array.term_urls)[term - 1]);
	}

	/******************** links ********************/

	private void openPage(String url) {
		// Every link method ends here, handing the URI to whichever app handles ACTION_VIEW for
		// it.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void linkAppSite() {
		// A market: URI built from this app's own package opens its store page.
		openPage("market://details?id=" + getPackageName());
	}

	public void cb_InstallLastestVersion() {
		linkAppSite();
	}

	public void linkFACEBOOK() {
		openPage(getString(R.string.facebook_page_url));
	}

	public void linkHELPDEST() {
		openPage(getString(R.string.help_desk_url));
	}

	public void showReviewEvent() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Not cancellable, so the player must pick a button and the game always gets "1"
				// or "0".
				new AlertDialog.Builder(Application.this)
						.setMessage(R.string.review_message)
						.setCancelable(false)
						.setPositiveButton(R.string.text_terms_text5, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The store page opens before the game is told "1".
								linkAppSite();
								GarnorioUtils.nativeReviewDialog("1");
							}
						})
						.setNegativeButton(R.string.text_terms_text6, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								GarnorioUtils.nativeReviewDialog("0");
							}
						})
						.show();
			}
		});
	}

	public void startTitleWebView(final String url, final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Built on the UI thread, where Android requires WebView work, and used as the
				// dialog's body with one button to close it.
				WebView web = new WebView(Application.this);
				web.loadUrl(url);
				new AlertDialog.Builder(Application.this).setTitle(title).setView(web)
						.setPositiveButton(R.string.text_terms_text5, null).show();
			}
		});
	}

	/******************** device ********************/

	public String PORT_GetCountry() {
		return Locale.getDefault().getCountry();
	}

	/**
	 * 0 without a connected network, 1 on Wi-Fi, 2 on any other network.
	 */
	@SuppressWarnings("deprecation")
	public int GetNetworkStatus() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A known network that is not connected counts as none.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Mobile, Ethernet and any other type all give 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public int GetIsFullScreenIME() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 1 when the input method covers the whole screen, so the game can adapt its text entry.
		return imm.isFullscreenMode() ? 1 : 0;
	}

	@SuppressWarnings("deprecation")
	public void GetMacAddress() {
		WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		// The value is pushed into the native side instead of being returned.
		GarnorioUtils.SetMacAddress(wifi.getConnectionInfo().getMacAddress());
	}

	public void DetectedBlueStacks() {
		showEmulatorDialog("BlueStacks");
	}

	public void DetectedGenyMotion() {
		showEmulatorDialog("Genymotion");
	}

	/**
	 * Both emulator reports share this dialog; the emulator's name fills the placeholder in
	 * emulator_message.
	 */
	private void showEmulatorDialog(final String name) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GCMCommonUtilities.createDialog(Application.this, name,
						getString(R.string.emulator_message, name)).show();
			}
		});
	}

	/**
	 * True when a known cheat tool is installed.
	 */
	public boolean CheckCheating() {
		// Returns at the first package found; NameNotFoundException is the ordinary answer for an
		// absent one.
		for (String pkg : getResources().getStringArray(R.array.cheat_packages)) {
			try {
				getPackageManager().getPackageInfo(pkg, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				// not installed
			}
		}
		return false;
	}

	/******************** GCM ********************/

	/**
	 * The notification switch, read by GCMIntentService.onMessage: 1 is on.
	 */
	public void setGCMSTATUS(int status) {
		// Any value other than 1 turns notifications off; commit writes synchronously before
		// returning.
		getSharedPreferences("pref", MODE_PRIVATE).edit().putBoolean("isChecked", status == 1).commit();
	}

	public int getGCMSTATUS() {
		// Reads as on (1) until setGCMSTATUS has stored a choice.
		return getSharedPreferences("pref", MODE_PRIVATE).getBoolean("isChecked", true) ? 1 : 0;
	}

	public String GCMREGID() {
		return GCMCommonUtilities.GCMREGID;
	}

	public int GCMREGIDLength() {
		return GCMCommonUtilities.GCMREGID.length();
	}

	/******************** facebook ********************/

	public void facebookLogin() {
		// On failure only nativeLoginFalse is sent; on success token and user id go first, then
		// the email, or, when it is null or empty, a request for the game to ask the user for one.
		if (!Facebook.login()) {
			GarnorioUtils.nativeLoginFalse();
			return;
		}
		GarnorioUtils.nativeFacebookLogin(Facebook.getAccessToken(), Facebook.getUserId());
		String email = Facebook.getEmail();
		if (email == null || email.length() == 0) {
			GarnorioUtils.nativeEmailInput();
		} else {
			GarnorioUtils.nativeSetFacebookEmail(email);
		}
	}

	public void facebookLoginFail() {
		Facebook.closeSession();
	}

	public void facebookLink(String t_Url) {
		if (Facebook.login()) {
			// Unlike facebookLogin, linking passes the email as it comes along with token and user
			// id.
			GarnorioUtils.nativeFacebookLink(Facebook.getAccessToken(), Facebook.getUserId(), Facebook.getEmail());
		} else {
			GarnorioUtils.nativeLoginFalse();
		}
	}

	public void facebookLogout() {
		Facebook.logout();
	}

	/******************** google ********************/

	public void googleLogin(boolean b) {
		// The Google login and link methods share one failure reply and differ in what success
		// sends: id and token here, id alone next, token, id and email for linking.
		if (GooglePlay.connect()) {
			GarnorioUtils.nativeGooglePlusLogin(GooglePlay.getAccountId(), GooglePlay.getToken());
		} else {
			GarnorioUtils.nativeLoginFalse();
		}
	}

	public void googlePlusLogin() {
		if (GooglePlay.connect()) {
			GarnorioUtils.nativeGPlusLoginSuccess(GooglePlay.getAccountId());
		} else {
			GarnorioUtils.nativeLoginFalse();
		}
	}

	public void googleLink(String t_Url) {
		if (GooglePlay.connect()) {
			GarnorioUtils.nativeGooglePlusLink(GooglePlay.getToken(), GooglePlay.getAccountId(), GooglePlay.getEmail());
		} else {
			GarnorioUtils.nativeLoginFalse();
		}
	}

	public void googlePlusLogout() {
		GooglePlay.signOut();
	}

	public void googleShowAchievement() {
		// Does nothing when not connected; the same guard covers the leaderboard, achievement and
		// score calls below.
		if (GooglePlay.isConnected()) {
			startActivityForResult(GooglePlay.getAchievementsIntent(), RC_REQUEST);
		}
	}

	public void googleShowLeaderboard() {
		if (GooglePlay.isConnected()) {
			startActivityForResult(GooglePlay.getLeaderboardsIntent(), RC_REQUEST);
		}
	}

	public void Achievement(int code) {
		if (GooglePlay.isConnected()) {
			// code indexes the achievement_ids array.
			GooglePlay.unlockAchievement(getResources().getStringArray(R.array.achievement_ids)[code]);
		}
	}

	public void googleSubmitLeaderboard(int rank, int Type) {
		if (GooglePlay.isConnected()) {
			// Type picks the board from leaderboard_ids and rank is the submitted score.
			GooglePlay.submitScore(getResources().getStringArray(R.array.leaderboard_ids)[Type], rank);
		}
	}

	public void loadGoogleFriendList() {
		if (GooglePlay.isConnected()) {
			for (String friend : GooglePlay.loadFriends()) {
				// Friends are only written to the log.
				Log.d(TAG, "friend: " + friend);
			}
		}
	}

	public void googleSharing() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
		// A null title leaves the chooser with its default heading.
		startActivity(Intent.createChooser(send, null));
	}

	/******************** ads and analytics ********************/

	public void PORT_AD_ONOFF(final int onOff) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 1 shows, any other value hides; GONE also frees the banner's space in the
				// layout.
				adView.setVisibility(onOff == 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void AdbrixFTE(int step) {
		// e.g. step 3 is recorded as "step3".
		Adbrix.firstTimeExperience("step" + step);
	}

	public void GameEndEvent() {
		Adbrix.retention("game_end");
	}
}
