/*
 * Touch-driven preview of a ticker image: setWidget sizes it to the screen width and centers it
 * between the toolbar and the bottom buttons; one finger pressed on it drags it and a second
 * finger pinch-zooms it. TickerState holds the visible bounds that hitTest and the green marker
 * use, and a pinch scales the view live but reaches that state only when a finger lifts. setWidget
 * must run before any touch, since hitTest reads state.
 */
package com.rendalio.tickers.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rendalio.tickers.R;
import com.rendalio.tickers.helpers.AppGlobalProperties;

public class PreviewView extends FrameLayout implements View.OnTouchListener {

    /**
     * Gesture modes: NONE makes moves and lifts do nothing, DRAG is a press outside the image
     * whose moves are ignored, DRAG_MOVE drags the image and ZOOM follows a pinch.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int DRAG_MOVE = 2;
    private static final int ZOOM = 3;

    /**
     * Static, so each new instance's init overwrites them for all instances.
     */
    private static int screenWidth;
    private static int availableHeight;
    private static int topInset;

    private int touchMode = NONE;
    private float touchDownX, touchDownY;
    private double pinchStartDistance;

    private TickerState state;

    private ImageView tickerImage;
    private View marker;

    /**
     * Left and top mark the visible edge of the scaled image; base sizes are unscaled, scale is
     * the committed zoom, and a pinchScale above 0 is an uncommitted pinch factor.
     */
    private class TickerState {
        float left;
        float top;

        float width;
        float height;

        float baseWidth;
        float baseHeight;

        float scale;
        float pinchScale = 0;
    }

    public PreviewView(Context context) {
        super(context);
        init(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Distance between pointers 0 and 1, so the event must hold two pointers; dx 30 and dy 40 give
     * 50.
     */
    private double pinchDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return Math.sqrt(dx * dx + dy * dy);
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int)((float)dp * density);
    }

    /**
     * The 30 by 30 px marker is made once and afterwards only moved to the state's top-left
     * corner.
     */
    private void updateMarker() {
        if (marker == null) {
            marker = new View(getContext());
            marker.setLayoutParams(new ViewGroup.LayoutParams(30,30));
            addView(marker);
        }
        marker.setX(this.state.left);
        marker.setY(this.state.top);
        marker.setBackgroundColor(Color.GREEN);
    }

    /**
     * For example a 1920 px tall screen with a 168 px action bar, 24 px padding and a 150 px
     * bottom bar gives topInset 192 and availableHeight 1578; a theme without actionBarSize counts
     * the bar as 0.
     */
    private void init(Context ctx) {

        Resources r = getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;

        int buttonsHeight = r.getDimensionPixelSize(R.dimen.main_bottom_height);
        int toolBarPadding = r.getDimensionPixelSize(R.dimen.tool_bar_top_padding);
        int toolBarHeight;
        TypedValue tv = new TypedValue();
        if (ctx.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            toolBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        } else {
            toolBarHeight = 0;
        }
        topInset = toolBarHeight + toolBarPadding;
        availableHeight = metrics.heightPixels - topInset - buttonsHeight;

        setOnTouchListener(this);
    }


    private void log (String str) {
        Log.i("my_tag",str);
    }

    /**
     * Edges count as hits; during a pinch the pre-pinch bounds are tested.
     */
    public boolean hitTest(float x, float y) {
        if (x < state.left) return false;
        if (x > state.left + state.width) return false;

        if (y < state.top) return false;
        if (y > state.top + state.height) return false;

        return true;
    }

    public void setWidget() {
        state = new TickerState();

        int padding = 20;
        state.left = dpToPx(padding);

        // With a 1080 px screen and left 52, width is 976; height keeps the ratio 178 to
        // TICKER_PIXELS_WIDTH.
        state.width = state.baseWidth = (int) (this.screenWidth - 2 * state.left);
        state.height = state.baseHeight = (int) (state.width * 178.0f / AppGlobalProperties.TICKER_PIXELS_WIDTH);
        // Centers the ticker in the free area below the top inset, availableHeight high.
        state.top = topInset + availableHeight/2 - state.height/2;
        state.scale = 1;

        tickerImage = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)state.width, (int)state.height);
        tickerImage.setAdjustViewBounds(true);
        tickerImage.setLayoutParams(layoutParams);

        tickerImage.setImageResource(R.drawable.ticker);
        tickerImage.setX(state.left);
        tickerImage.setY(state.top);

        this.addView(tickerImage);

        // debug marker at the top-left corner of the ticker
        updateMarker();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();

                if (hitTest(event.getX(), event.getY())) {
                    touchMode = DRAG_MOVE;
                } else {
                    touchMode = DRAG;
                }

                    break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a zoom only while a first finger is down, whether it
                // landed on the image or not.
                if (touchMode == NONE) return true;

                touchMode = ZOOM;
                pinchStartDistance = pinchDistance(event);

                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Commit the pinch: scale 1 times pinchScale 1.5 over a 976 px base gives width
                // 1464, and since the view scales about its center, left moves out by (1464 - 976)
                // / 2 = 244 from the image's x.
                if (state.pinchScale > 0) {
                    state.scale = state.scale * state.pinchScale;
                    state.height = state.baseHeight * state.scale;
                    state.width = state.baseWidth * state.scale;

					state.left = tickerImage.getX() - ((state.width - state.baseWidth)/2);
					state.top = tickerImage.getY() - ((state.height - state.baseHeight)/2);

                    log("scale: " + state.scale + ", height: " + state.height + ", width: " + state.width);
                    state.pinchScale = 0;
                    updateMarker();
                }

                if (touchMode == NONE) return true;

                // Lifting either finger ends the gesture, so the finger still down no longer drags
                // until a new press.
                touchMode = NONE;
                break;


            case MotionEvent.ACTION_UP:
                if (touchMode == NONE) return true;

                touchMode = NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == NONE) return true;

                float x, y;

                switch (touchMode) {
                    case ZOOM:
                        double distance = pinchDistance(event);
                        // The factor is relative to the pinch start and multiplies the committed
                        // scale for display only.
                        state.pinchScale = (float) (distance / pinchStartDistance);
                        float realScale = state.scale*state.pinchScale;

                        log("zooming scale: " + state.pinchScale + ", real scale: " + realScale);

                        tickerImage.setScaleX( realScale);
                        tickerImage.setScaleY( realScale);

                        return true;

                    case DRAG_MOVE:
                        x = event.getX();
                        y = event.getY();

                        // Moves by the delta since the last event, then resets the reference point
                        // so each step is incremental.
                        float newX = tickerImage.getX() + (x - touchDownX);
                        float newY = tickerImage.getY() + (y - touchDownY);

                        tickerImage.setX(newX);
                        tickerImage.setY(newY);

                        // Keeps left and top on the visible edge of the scaled image, offset by
                        // half the growth over the base size.
                        state.left = tickerImage.getX() - ((state.width - state.baseWidth)/2);
                        state.top = tickerImage.getY() - ((state.height - state.baseHeight)/2);

                        log("x:" + tickerImage.getX() + ",y:" + tickerImage.getY());

                        touchDownX = x;
                        touchDownY = y;
                        updateMarker();

                        return true;
                }

                break;
        }

        return true; // indicate event was handled
    }
}
