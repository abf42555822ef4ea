/*
 * Handles the end of an in-app purchase flow. A non-null purchase is first checked by the
 * Application's payload verification, then passed to the billing helper for asynchronous
 * consumption with the app's consume listener. A null purchase counts as a failure, and only its
 * response code is logged.
 */
package app.util;

import android.util.Log;

import com.android.util.IabHelper;
import com.android.util.IabResult;
import com.android.util.Purchase;
import com.garnorio.magicsword.Application;

public class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    final Application app;

    public PurchaseFinishedListener(Application app) {
        this.app = app;
    }
    
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
      Log.d("in_app", "Purchase finished: " + result
            + ", purchase: " + purchase);

      if (purchase != null)
      {
        // A purchase that fails the check returns here and is never consumed.
        if (!app.verifyDeveloperPayload(purchase))
        {
          Log.d("in_app", "Error purchasing. Authenticity verification failed.");
          return;
        }

        // Every verified purchase is consumed.
        app.billingHelper.consumeAsync(purchase, app.consumeListener);
      }
      else
      {
        Log.d("in_app", String.valueOf(result.getResponse()));
      }
    }
}
