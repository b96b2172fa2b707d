package com.rendalio.tickers.db.model;

import com.rendalio.tickers.utils.ModelUtils;

import java.util.List;

/**
 * This class represent the ticker.
 */
public class Ticker {

	private final int _id;
	private final String _name;
	private final String _designer;
	private final int _year;
	private int _resourceId;
	private final String _resourceName;
	private final Category _category;
	/**
	 * Stays null until setDaysPixels is called.
	 */
	private List<DaysPixels> _daysPixels;
	/**
	 * New tickers start locked until setIsLocked(false) is called.
	 */
	private boolean _isLocked = true;
	
	public Ticker(int id, String name, String designer, int year, int resourceId, String resourceName, Category category) {
		_id = id;
		_name = name;
		_designer = designer;
		_year = year;
		_resourceId = resourceId;
		_resourceName = resourceName;
		_category = category;
	}

	/* 
	 * Getters 
	 */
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

	/**
	 * Returns days pixels of the ticker.
	 */
	public List<DaysPixels> getDaysPixels() {
		return _daysPixels;
	}

	/**
	 * Returns resource id of the ticker.
	 */
	public int getResourceId() {
		return _resourceId;
	}

	/**
	 * Sets resource id of the ticker.
	 */
	public void setResourceId(int resourceId) {
		_resourceId = resourceId;
	}
	
	/**
	 * Returns the category of the ticker.
	 */
	public Category getCategory() {
		return _category;
	}

	/**
	 * Sets a list with days pixels to the ticker.
	 */
	public void setDaysPixels(List<DaysPixels> daysPixels) {
		this._daysPixels = daysPixels;
	}

	/**
	 * Sets boolean to the ticker to lock|unlock it.
	 */
	public void setIsLocked(boolean isLocked) {
		this._isLocked = isLocked;
	}

	/**
	 *  Returns true if the ticker is locked.
	 */
	public boolean isLocked() {
		return this._isLocked;
	}
	
	@Override
	public String toString() {
		// _category must be non-null here, or this throws NullPointerException.
		return String.format("[id=%d,name=%s,designer=%s,year=%d,resourceId=%d,weekPixels=%s,category=%s,isLocked=%s]",
				_id, _name, _designer, _year, _resourceId, ModelUtils.parseDaysPixels(this._daysPixels), _category.toString(), Boolean.toString(_isLocked));
	}

	public String getResourceName() {
		return this._resourceName;
	}
	
	@Override
	public int hashCode() {
		// Uses only _id, matching equals, so equal tickers share a hash. For example, id 5 gives
		// 36.
		return _id + 31;
	}

	@Override
	public boolean equals(Object obj) {
		// Two tickers are equal when they have the same class and the same _id. Name, resource and
		// lock state are ignored.
		boolean isEquals = true;
		if(this != obj) {
			if(obj == null) {
				isEquals = false;
			} else if(getClass() != obj.getClass()) {
				isEquals = false;
			} else {
				Ticker other = (Ticker)obj;
				if(this._id != other._id) {
					isEquals = false;
				}
			}
		}
		return isEquals;
	}

	
}
