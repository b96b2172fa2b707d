/*
 * Reads purchase records from the PURCHASED table and turns each one into a Product holding a
 * string product id and a quantity.
 */
package com.rendalio.tickers.db.commands.read;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Product;

import java.util.ArrayList;
import java.util.List;

public class GetProductsCommand extends AbstractCommand {
	private List<Product> _products;

	public GetProductsCommand(Context context) {
		super(context);
		_products = new ArrayList<Product>();
	}

	@Override
    protected void doExecute() {
		SQLiteDatabase database = getDB();

		// The source is the PURCHASED table, and DISTINCT means rows with an identical id and
		// quantity pair collapse into one Product.
		Cursor cursor = database.query(true, "PURCHASED", 
			new String[] { "PRODUCT_ID", "QUANTITY" }, 
			null, null, null, null, null, null);

		if (cursor != null && cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				int idIndex = cursor.getColumnIndexOrThrow("PRODUCT_ID");
				int quantityIndex = cursor.getColumnIndexOrThrow("QUANTITY");

				// PRODUCT_ID is read as a string, not an integer, so ids may be non-numeric.
				String purchaseId = cursor.getString(idIndex);
				int quantity = cursor.getInt(quantityIndex);

				_products.add(new Product(purchaseId, quantity));
			}
		}
		if (cursor != null) cursor.close();
	}

	public List<Product> getProducts() {
		return _products;
	}
}
