/*
 * LinearLayout that fills itself with the view_bottom layout from every constructor, so it works
 * both when created in code and when inflated from XML.
 */
package com.rendalio.tickers.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.rendalio.tickers.R;

public class BottomView extends LinearLayout {
    public BottomView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * Passing this as root adds the inflated views as this view's children instead of returning
     * them detached.
     */
    private void inflateLayout(Context ctx) {
        // call inflate using 'true' for the attachToRoot parameter
        LayoutInflater.from(ctx).inflate(R.layout.view_bottom, this, true);
    }
}
