/*
 * Draws a ColorPickerView as a strip painted with a linear gradient through nine fixed colors.
 * onDraw fills the inherited mColors and mPaint if they are null, then builds a new gradient from
 * the current size on every pass. Only the two-argument constructor calls init(), an empty hook
 * for subclasses, and onMeasure keeps the superclass measurement.
 */
package com.welvoro.android.views.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

/** A vertical color picker component **/
public class VerticalColorPickerView extends ColorPickerView {
    public VerticalColorPickerView(Context context, AttributeSet attSet){
        super(context, attSet);
        init();
    }
    public VerticalColorPickerView(Context context, ColorPickable.OnColorChangedListener listener, int initialColor){
        super(context, listener, initialColor);
    }

    /**
     * Expansion purposes
     * **/
    protected void init(){
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // Color scale
        if (mColors == null) {
            mColors = new int[]{0xFF000000, 0xFF888888, 0xFFCCCCCC, 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FF00, 0xFFFFFF00, 0xFFFFFFFF};
        }

        // The gradient runs from the top-left corner to (2 × width, height). With null positions
        // the colors are spaced evenly along that line, and CLAMP repeats the end colors beyond
        // it.
        Shader s = new LinearGradient(0, 0,
                getWidth() * 2, getHeight(), mColors, null, Shader.TileMode.CLAMP);
        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        mPaint.setShader(s);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getWidth());
        // The rectangle is 50 px wide and as tall as the view, stroked with a width equal to the
        // view's width.
        canvas.drawRect(0, 0, 50, getHeight(), mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
