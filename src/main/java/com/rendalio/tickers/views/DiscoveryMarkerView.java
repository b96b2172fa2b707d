/*
 * Empty FrameLayout that only code can create, having no XML constructor.
 */
package com.rendalio.tickers.views;

import android.content.Context;
import android.widget.FrameLayout;

public class DiscoveryMarkerView extends FrameLayout {
    public DiscoveryMarkerView(Context context) {
        super(context);
    }
}
