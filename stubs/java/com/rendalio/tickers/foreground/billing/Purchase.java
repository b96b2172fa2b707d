// Plain stand-in for the store billing helper's Purchase: only the product id (sku). Only tests
// create one, for IabHelper.testPurchase.
package com.rendalio.tickers.foreground.billing;

public class Purchase {

	private final String mSku;

	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}

	@Override
	public String toString() {
		return "Purchase[sku=" + mSku + "]";
	}
}
