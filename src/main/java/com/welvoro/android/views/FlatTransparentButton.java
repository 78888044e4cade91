/*
 * A FlatButton whose default background is always the transparent flat drawable, whatever the
 * extraPadding setting.
 */
package com.welvoro.android.views;

import android.content.Context;
import android.util.AttributeSet;

import com.welvoro.android.R;

public class FlatTransparentButton extends FlatButton {

    public FlatTransparentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getDefaultBackgroundResource() {
        return R.drawable.flat_transparent_button;
    }
}
