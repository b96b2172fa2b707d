/*
 * Lets the user pick a date, either as the due date itself or as a menstrual date from which the
 * due date is computed, and returns the result to the caller. Each button records the chosen mode
 * in mIsDueDateSelected and opens a date-picker fragment seeded with today. When a date comes back
 * through onDateSet, the mode decides whether a fixed number of days is added. The date is then
 * formatted with DateUtils and passed back under DATE_KEY.
 */
package com.rendalio.tickers.activities.popups;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.BaseActivity;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.helpers.AppGlobalProperties;
import com.rendalio.tickers.utils.DatePickerDialogFragment;
import com.rendalio.tickers.utils.DateUtils;

import java.util.Calendar;
import java.util.Locale;

public class SetDueDatePopupActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    public static final String DATE_KEY = "DATE_KEY";

    private LinearLayout mButtonDueDate;
    private LinearLayout mButtonMenstrualDate;
    /**
     * This is true when the due-date button opened the picker and false for the menstrual-date
     * button. Each button sets it just before showing the dialog, and onDateSet reads it.
     */
    private boolean mIsDueDateSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateLanguage();
        setContentView(R.layout.popup_due_date);
        LinearLayout popup = (LinearLayout) findViewById(R.id.public_popup_due_date);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_translate);
        popup.startAnimation(animation);

        mButtonDueDate = (LinearLayout) findViewById(R.id.public_button_due_date);
        mButtonMenstrualDate = (LinearLayout) findViewById(R.id.public_button_menstrual_date);

        setOnClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedObject.stats.sendScreenView("Set due date popup");
    }

    private void updateLanguage() {
        Model model = Model.getInstance(getApplicationContext());
        Language language = model.getSettings().getLanguage();
        if (language != null) {
            String languageToLoad = language.getCode();
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
    }

    private void setOnClick() {
        mButtonDueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsDueDateSelected = true;
                showDateDialog();
            }
        });
        mButtonMenstrualDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsDueDateSelected = false;
                showDateDialog();
            }
        });
    }

    /**
     * Passes today's year, zero-based month and day to the fragment under the keys Year, Month and
     * Day. The tag datePicker names the fragment in the support fragment manager.
     */
    private void showDateDialog() {
        final Calendar c = Calendar.getInstance();
        Bundle b = new Bundle();
        b.putInt("Year", c.get(Calendar.YEAR));
        b.putInt("Month", c.get(Calendar.MONTH));
        b.putInt("Day", c.get(Calendar.DAY_OF_MONTH));
        DialogFragment picker = new DatePickerDialogFragment();
        picker.setArguments(b);
        picker.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        if (mIsDueDateSelected) {
            String dateStr = DateUtils.getString(calendar.getTime());
            finish(dateStr);
        } else {
            // Adds AppGlobalProperties.TICKER_SUM_OF_DAYS days to the picked date. add carries
            // across month and year ends, so 30 December plus 5 days gives 4 January of the next
            // year.
            calendar.add(Calendar.DAY_OF_MONTH, AppGlobalProperties.TICKER_SUM_OF_DAYS);
            String dateStr = DateUtils.getString(calendar.getTime());
            finish(dateStr);
        }
    }

    /**
     * Overloads finish to take a result. When the activity is hosted inside a parent activity, the
     * result is set on the parent; otherwise it is set on this activity. The no-argument finish
     * then closes the popup.
     */
    private void finish(String date) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(DATE_KEY, date);
        intent.putExtras(bundle);
        if (getParent() == null) {
            setResult(RESULT_OK, intent);
        } else {
            getParent().setResult(RESULT_OK, intent);
        }
        finish();
    }

}
