/*
 * Compound button view: inflates view_circle_button into itself, then, when created from XML,
 * copies the icon and label given through the CircleButton attributes into the R.id.icon and
 * R.id.text children.
 */
package com.rendalio.tickers.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.tickers.R;

public class CircleButtonView extends LinearLayout {


    public CircleButtonView(Context context) {
        super(context);
        init(context,null);
    }

    public CircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public CircleButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context ctx,  AttributeSet attrs) {
        // call inflate using 'true' for the attachToRoot parameter
        LayoutInflater.from(ctx).inflate(R.layout.view_circle_button, this, true);

        // Without attrs, as with the code-only constructor, the icon and text keep whatever the
        // layout defines.
        if (attrs != null) {
            // initialize attributes
            TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.CircleButton, 0, 0);
            try {

                // Indexes 0 and 1 follow the attribute order in the CircleButton styleable; an
                // unset attribute yields null, which clears the icon or leaves the text empty.
                Drawable drawable = ta.getDrawable(0);
                ImageView icon = findViewById(R.id.icon);
                icon.setImageDrawable(drawable);

                String text = ta.getString(1);
                TextView t = findViewById(R.id.text);
                t.setText(text);

            } finally {
                // release the TypedArray so that it can be reused.
                ta.recycle();
            }
        }
    }
}
