/*
 * Keeps the PURCHASED table in step with a product's quantity. A quantity of 0 deletes the
 * product's row, and any other quantity writes the product id together with that quantity.
 */
package com.rendalio.tickers.db.commands.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Product;

public class UpdateProductCommand extends AbstractCommand {

	private final Product _product;
	
	public UpdateProductCommand(Context context, Product product) {
		super(context);
		_product = product;
	}

	@Override
	protected void doExecute() {
		final SQLiteDatabase db = getDB();
		if (_product.getQuantity() == 0) {
			db.delete("PURCHASED", "PRODUCT_ID=?", new String[] {_product.getId()});
		} else {
			final ContentValues values = new ContentValues();
			values.put("PRODUCT_ID", _product.getId());
			values.put("QUANTITY", _product.getQuantity());
			// replace runs INSERT OR REPLACE: a row that clashes with an existing one on a unique
			// key replaces it; otherwise a new row is inserted.
			db.replace("PURCHASED", null, values);
		}
	}

}
