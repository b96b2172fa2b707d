// Plain stand-in for the store billing helper's Purchase: only the product id (sku). The stand-in
// store creates none; only test code does.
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
