package com.android.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the in-app billing helper: the store is a service that is not rebuilt here. It
 * answers unpaid: a purchase flow fails and gives no purchase, unless a test's own call to
 * payNextPurchase() has made the next purchase paid.
 */
public class IabHelper {
	private static boolean nextPurchasePaid = false;
	private final List<Purchase> sold = new ArrayList<Purchase>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	/** For tests only: the store sells the next purchase. */
	public static void payNextPurchase() {
		nextPurchasePaid = true;
	}

	/**
	 * Reports success at once, without binding the billing service as the public IabHelper does.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (!nextPurchasePaid) {
			listener.onIabPurchaseFinished(new IabResult(IabResult.NOT_PAID, "Purchase not paid: " + sku), null);
			return;
		}
		nextPurchasePaid = false;
		Purchase purchase = new Purchase(sku, extraData);
		sold.add(purchase);
		listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Purchase successful."), purchase);
	}

	/**
	 * Answers on the calling thread, whereas the public IabHelper consumes on a background thread
	 * and posts the result back.
	 */
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (sold.remove(purchase)) {
			listener.onConsumeFinished(purchase, new IabResult(IabResult.OK, "Consumed " + purchase.getSku()));
		} else {
			listener.onConsumeFinished(purchase, new IabResult(IabResult.NOT_OWNED, "Item not owned: " + purchase.getSku()));
		}
	}
}
