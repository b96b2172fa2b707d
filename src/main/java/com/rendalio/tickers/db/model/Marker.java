/*
 * Holds one marker's display data and lock flag; identity is the numeric id alone, so equals and
 * hashCode ignore every other field, including the mutable resource id and lock flag.
 */
package com.rendalio.tickers.db.model;

/**
* Represent vector-marker - its appearance in app and data about it to be shown 
*/
public class Marker {

	private final int _id;
	private final String _name;
	private final String _designer;
	private final int _year;
	private int _resourceId;
	private final String _resourceName;
	/**
	 * Not set by the constructor, so every new marker starts unlocked until setIsLocked is called.
	 */
	private boolean _isLocked; 
	private final Category _category;
	
	public Marker(int id, String name, String designer, int year,
			int resourceId, String resouceName, Category category) {
		this._id = id;
		this._name = name;
		this._designer = designer;
		this._year = year;
		this._resourceId = resourceId;
		this._resourceName = resouceName;
		this._category = category;
	}

	public int getId() {
		return _id;
	}

	public String getName() {
		return _name;
	}

	public String getDesigner() {
		return _designer;
	}

	public int getYear() {
		return _year;
	}

	public int getResourceId() {
		return _resourceId;
	}

	public void setResourceId(int resourceId) {
		this._resourceId = resourceId;
	}
	
	public Category getCategory() {
		return _category;
	}
	
	public boolean isLocked(){
		return _isLocked;
	}
	
	public void setIsLocked(boolean isLocked){
		_isLocked = isLocked;
	}
	
	@Override
	public String toString() {
		// Calls toString on the category directly, so a marker built with a null category throws
		// here.
		return String.format(
				"[id=%d,name=%s,designer=%s,year=%d,resourceId=%d,category=%s,isLocked=%s]",
				_id, _name, _designer, _year, _resourceId, _category.toString(), Boolean.toString(_isLocked));
	}

	public String getResourceName() {
		return _resourceName;
	}

	@Override
	public int hashCode() {
		// Depends only on the id to stay consistent with equals; id 5 gives 36.
		return _id + 31;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Marker other = (Marker) obj;
		// Markers with equal ids are equal even when name, resource or category differ.
		if (_id != other._id)
			return false;
		return true;
	}
	
}
