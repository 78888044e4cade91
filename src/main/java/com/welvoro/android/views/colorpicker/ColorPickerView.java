/*
 * Turns every touch event into a colour pick: the subclass's onDraw is replayed into a one-pixel
 * Bitmap offset to the touched point, and the pixel read back goes to the listener. The listener
 * and initial colour come from the constructor or the setters; without a listener, touches are
 * still consumed but nothing is reported.
 */
package com.welvoro.android.views.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A color picker whose subclass draws the colors; touching it picks the color shown there **/
public class ColorPickerView extends View implements ColorPickable {
    /** The color scale, filled by the subclass when null **/
    protected int[] mColors;
    protected Paint mPaint;

    private OnColorChangedListener mListener;
    private int mInitialColor;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerView(Context context, OnColorChangedListener listener, int initialColor) {
        super(context);
        mListener = listener;
        mInitialColor = initialColor;
    }

    @Override
    public void setInitialColor(int color) {
        mInitialColor = color;
    }

    @Override
    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    @Override
    public OnColorChangedListener getOnColorChangedListener() {
        return mListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event of a gesture, down, move and up alike, reports a colour, always with false
        // as the second argument.
        if (mListener != null)
            mListener.onColorChanged(getColorAt(event.getX(), event.getY()), false);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /** The color drawn at x, y: the view is drawn into a single pixel at that point **/
    private int getColorAt(float x, float y) {
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pixel);
        // Shifting by -x, -y puts the view's point (x, y) at pixel (0, 0); for example, a touch at
        // (40, 25) reads what onDraw paints at (40, 25). A spot where nothing is painted reads as
        // the Bitmap's initial transparent 0.
        canvas.translate(-x, -y);
        onDraw(canvas);
        int color = pixel.getPixel(0, 0);
        pixel.recycle();
        return color;
    }
}
