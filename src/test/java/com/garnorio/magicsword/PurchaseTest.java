/*
 * Checks the in-app purchase path from GarnorioUtils.GoogleDoProcessIAP through the billing helper
 * to the game. Only a purchase made paid with payNextPurchase and then consumed reaches
 * nativeGPlusIAPSuccess, and only after the given delay has passed on the main looper.
 */
package com.garnorio.magicsword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.util.IabHelper;
import com.android.util.IabResult;
import com.android.util.Purchase;
import com.garnorio.util.GarnorioUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import app.util.PurchaseFinishedListener;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private Application app;

	@Before
	public void launch() {
		app = Robolectric.buildActivity(Application.class).setup().get();
	}

	@Test
	public void aPaidPurchaseIsConsumedAndReachesTheGameAfterTheDelay() {
		IabHelper.payNextPurchase();
		// Here item 1 becomes gem_pack_2, and 500 is a delay in milliseconds: nothing reaches the
		// game until the looper advances by 500 ms.
		GarnorioUtils.GoogleDoProcessIAP(1, 500);
		assertEquals(Arrays.asList("nativeAppResume()"), GameLog.calls());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Arrays.asList("nativeAppResume()", "nativeGPlusIAPSuccess(gem_pack_2)"), GameLog.calls());
	}

	@Test
	public void unpaidForgedAndUnsoldPurchasesGiveTheGameNoSuccess() {
		GarnorioUtils.GoogleDoProcessIAP(0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// A paid result whose purchase carries a payload the app never issued must give the game
		// no success.
		new PurchaseFinishedListener(app).onIabPurchaseFinished(new IabResult(0, "paid"),
				new Purchase("gem_pack_1", "forged payload"));
		assertEquals(Arrays.asList("nativeAppResume()"), GameLog.calls());

		// Consuming a purchase the helper never sold reports a failure, which reaches the game as
		// nativefail().
		app.billingHelper.consumeAsync(new Purchase("gem_pack_1", "never sold"), app.consumeListener);
		assertTrue(GameLog.calls().contains("nativefail()"));
	}
}
