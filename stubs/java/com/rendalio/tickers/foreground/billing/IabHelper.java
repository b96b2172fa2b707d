// Plain stand-in for the store billing helper IabHelper: no store is contacted, and it answers
// unpaid. Setup succeeds, the inventory holds no purchase and every purchase flow finishes with a
// failure result. Listeners are called synchronously on the calling thread.
// Test hook: only test code may set testPurchase (null by default). While it is set, a purchase
// flow succeeds with it and the inventory holds it; consuming it clears the field again.
package com.rendalio.tickers.foreground.billing;

import android.app.Activity;
import android.content.Context;

public class IabHelper {

	public static Purchase testPurchase = null;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
	}

	public void flagEndAsync() {
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		if (testPurchase != null) {
			inventory.addPurchase(testPurchase);
		}
		listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener) {
		Purchase purchase = testPurchase;
		if (purchase == null) {
			listener.onIabPurchaseFinished(new IabResult(IabResult.FAILED, "Store billing is not available."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Success"), purchase);
		}
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (purchase == testPurchase) {
			testPurchase = null;
		}
		listener.onConsumeFinished(purchase, new IabResult(IabResult.OK, "Successful consume of sku " + purchase.getSku()));
	}

	public void dispose() {
	}
}
