/*
 * A SeekBar that sends each constructor through init, which sets fixed padding and the flat track
 * and thumb drawables.
 */
package com.welvoro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.welvoro.android.R;
import com.welvoro.android.app.Res;

public class FlatSeekBar extends SeekBar {

	public FlatSeekBar(Context context) {
		super(context);
		init();
	}

	public FlatSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FlatSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// setPadding takes raw pixels: 25 on the left and right, 10 on the top and bottom.
		setPadding(25, 10, 25, 10);
		
		// The drawables are loaded through Res, so this step is skipped in the layout editor.
		if (!isInEditMode()) { 
			setProgressDrawable(Res.getDrawable(R.drawable.flat_seekbar));
			setThumb(Res.getDrawable(R.drawable.flat_seekbar_thumb));
		}
	}

}
