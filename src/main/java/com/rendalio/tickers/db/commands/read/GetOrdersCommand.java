/*
 * Holds an order list and a product list from the caller. doExecute reads nothing, so getOrders
 * returns an empty list.
 */
package com.rendalio.tickers.db.commands.read;

import android.content.Context;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Order;
import com.rendalio.tickers.db.model.Product;

import java.util.ArrayList;
import java.util.List;

public class GetOrdersCommand extends AbstractCommand {
	private List<Order> _orders;
	private List<Product> _products;

	public GetOrdersCommand(Context context, List<Product> products) {
		super(context);
		// Created in the constructor so getOrders never returns null.
		_orders = new ArrayList<Order>();
		_products = products;
	}

	@Override
    protected void doExecute() {
	}

	public List<Order> getOrders() {
		return _orders;
	}
}
