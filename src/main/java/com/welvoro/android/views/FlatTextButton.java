/*
 * A Button with the flat background that switches to a dark colour while pressed or hovered. It
 * returns to the flat drawable on release, cancel, touch outside or hover exit.
 */
package com.welvoro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.welvoro.android.R;

public class FlatTextButton extends Button {

    public FlatTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlatTextButton(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init();
    }

    private void init() {
        // In the layout editor the default background is kept, because the drawable is not set
        // there.
        if (!isInEditMode())
            setBackgroundResource(R.drawable.flat_button);

        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_HOVER_ENTER || event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                    setBackgroundResource(R.color.background_holo_dark);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                    setBackgroundResource(R.drawable.flat_button);
                }
                // Returning false leaves the event unconsumed, so normal press and click handling
                // still runs.
                return false;
            }
        });
    }


}
