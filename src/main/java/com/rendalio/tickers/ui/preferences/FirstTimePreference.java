/*
 * Dialog preference whose two constructors apply the same setup, so it behaves alike whether
 * inflated with or without a default style.
 */
package com.rendalio.tickers.ui.preferences;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.rendalio.tickers.R;

/**
 * Dialog preference that shows the how-to-use popup without a negative button.
 */

public class FirstTimePreference extends DialogPreference {

    public FirstTimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureDialog();
    }

    public FirstTimePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configureDialog();
    }

    /**
     * Runs after super, so these values override any dialog layout or negative button text read
     * from the XML attributes.
     */
    private void configureDialog() {
        setDialogLayoutResource(R.layout.popup_how_to_use);
        setNegativeButtonText(null);
    }
}
