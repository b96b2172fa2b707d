/*
 * Pairs a string id with a mutable quantity; equals and hashCode use the id only, so quantity
 * changes never affect either.
 */
package com.rendalio.tickers.db.model;

public class Product {

	private final String _id;
	private int _quantity;
	
	public Product(String id, int quantity) {
		this._id = id;
		setQuantity(quantity);
	}

	public String getId() {
		return _id;
	}

	public int getQuantity() {
		return _quantity;
	}

	@Override
	public int hashCode() {
		// A null id hashes to 31; id "a" gives 97 + 31 = 128.
		return ((_id == null) ? 0 : _id.hashCode()) + 31;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Product other = (Product) obj;
		// Two products with null ids count as equal.
		if (_id == null) {
			if (other._id != null)
				return false;
		} else if (!_id.equals(other._id))
			return false;
		return true;
	}

	public void setQuantity(int quantity) {
		this._quantity = quantity;
	}
	
}
