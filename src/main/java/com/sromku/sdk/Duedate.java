/*
 * Holds a due date as year, zero-based month and day, with NOT_SET (-1) marking a part that has no
 * value.
 */
package com.sromku.sdk;

import java.util.Calendar;
import java.util.Date;

public class Duedate {

	public static int NOT_SET = -1;

	public int year = NOT_SET;
	public int month = NOT_SET;
	public int day = NOT_SET;

	public Duedate(int year, int month, int day) {
		super();
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public Duedate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH);
		this.day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Calendar months count from zero, so January, stored as 0, returns 1.
	 */
	public int getRealMonth() {
		return (month + 1);
	}

	/**
	 * True only when no part equals NOT_SET; a Duedate built from a Date is always set.
	 */
	public boolean isSet() {
		return (year != NOT_SET && month != NOT_SET && day != NOT_SET);
	}

	@Override
	public String toString() {
		return JsonTool.toJson(this);
	}
}
