/*
 * Shows one selectable row for each Style.Size value and returns the name of the tapped size to
 * the caller. The caller supplies the currently selected size name, the title text and the
 * screen-view event name as extras. onCreate stores the event for onResume, builds the rows
 * through addSize, and animates the popup. Tapping a row sets the result and closes the activity.
 */
package com.rendalio.tickers.activities.popups;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.BaseActivity;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.ui.Style;

import java.util.Locale;

@SuppressLint("InflateParams")
public class SizesPopupActivity extends BaseActivity {

    public static final String SELECTED_SIZE_KEY = "SELECTED_SIZE_KEY";
    public static final String TITLE = "TITLE";
    public static final String SCREEN_EVENT = "SCREEN_EVENT";

    /**
     * This is read from the extras in onCreate and sent in onResume, which runs after onCreate, so
     * it is already set when it is used.
     */
    private String screenEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateLanguage();
        setContentView(R.layout.popup_sizes);

        Bundle bundle = getIntent().getExtras();
        String selectedSize = bundle.getString(SELECTED_SIZE_KEY);
        screenEvent = bundle.getString(SCREEN_EVENT);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(bundle.getString(TITLE));

        final LinearLayout container = (LinearLayout) findViewById(R.id.public_container_popup_sizes);
        // Rows appear in the enum's declaration order.
        for (Style.Size currentSize : Style.Size.values()) {
            addSize(currentSize, container, selectedSize);
        }

        LinearLayout popup = (LinearLayout) findViewById(R.id.public_popup_sizes);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_translate);
        popup.startAnimation(animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedObject.stats.sendScreenView(screenEvent);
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

    /**
     * Inflates one row with no parent, so the row root's layout_* attributes are not applied. The
     * selected image is shown only when the enum name equals selectedSize exactly, so a null or
     * unknown selection marks no row.
     */
    private void addSize(final Style.Size size, final LinearLayout container, String selectedSize) {
        LinearLayout sizeLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.include_text_layout, null);
        TextView sizeText = (TextView) sizeLayout.findViewById(R.id.public_text_date_pattern);
        final ImageView sizeImage = (ImageView) sizeLayout.findViewById(R.id.public_image_date_pattern_select);
        sizeText.setText(size.getStringIdName());
        if (size.name().equals(selectedSize)) {
            sizeImage.setImageDrawable(getResources().getDrawable(R.drawable.selected));
        }

        final LinearLayout selectButton = (LinearLayout) sizeLayout.findViewById(R.id.public_action_select_text);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tints the tapped row as feedback before the activity closes. The result carries
                // the enum constant's name, the same form this popup compares against the incoming
                // SELECTED_SIZE_KEY extra.
                selectButton.setBackgroundColor(getResources().getColor(R.color.gray_transparent));
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString(SELECTED_SIZE_KEY, size.name());
                intent.putExtras(bundle);
                // When the activity is hosted in a parent activity, the result goes to the parent;
                // otherwise it goes to this activity.
                if (getParent() == null) {
                    setResult(RESULT_OK, intent);
                } else {
                    getParent().setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        container.addView(sizeLayout);
    }
}
