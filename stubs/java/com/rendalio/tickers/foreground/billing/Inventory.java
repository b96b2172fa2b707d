// Plain stand-in for the store billing helper's Inventory: the purchases owned, by sku. The stand-in
// store owns none.
package com.rendalio.tickers.foreground.billing;

public class Inventory {

	public boolean hasPurchase(String sku) {
		return false;
	}

	public Purchase getPurchase(String sku) {
		return null;
	}
}
