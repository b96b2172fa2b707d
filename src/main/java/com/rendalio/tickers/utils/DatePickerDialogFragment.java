package com.rendalio.tickers.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Opens on the arguments "Year", "Month" (zero-based) and "Day". The hosting activity must
 * implement DatePickerDialog.OnDateSetListener; it receives the chosen date.
 */
public class DatePickerDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		int year = args.getInt("Year");
		int month = args.getInt("Month");
		int day = args.getInt("Day");
		return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);
	}
}
