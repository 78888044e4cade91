/*
 * Sets a default background supplied by the subclass, swaps it for a dark colour on press or
 * hover, and restores it on release, cancel, outside or hover exit. The touch listener only
 * changes the background and never consumes the event.
 */
package com.welvoro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welvoro.android.R;

/**
 * An ImageView on a flat background that darkens while pressed or hovered.
 */
public abstract class HoverImageView extends ImageView {

    public HoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs inside this constructor, before subclass fields are initialised, so
        // getDefaultBackgroundResource must not depend on them.
        init();
    }

    /**
     * The background shown when neither pressed nor hovered
     */
    protected abstract int getDefaultBackgroundResource();

    protected void init() {
        // In the layout editor the subclass resource is not applied.
        if (!isInEditMode())
            setBackgroundResource(getDefaultBackgroundResource());

        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Any other action, such as ACTION_MOVE, leaves the current background unchanged.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_HOVER_ENTER || event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                    setBackgroundResource(R.color.background_holo_dark);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                    setBackgroundResource(getDefaultBackgroundResource());
                }
                // The touch is not consumed, so click handling still runs.
                return false;
            }
        });
    }
}
