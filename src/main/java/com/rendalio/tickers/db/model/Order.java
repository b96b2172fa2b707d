/*
 * Declares an empty type with no fields or methods; Model only stores instances of it in a list.
 */
package com.rendalio.tickers.db.model;

public class Order {
	
}
