/*
 * Empty FrameLayout with just a Context constructor, usable from code only.
 */
package com.rendalio.tickers.views;

import android.content.Context;
import android.widget.FrameLayout;

public class DiscoveryTickerView extends FrameLayout {

    public DiscoveryTickerView(Context context) {
        super(context);
    }
}
