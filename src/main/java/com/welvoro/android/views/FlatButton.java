package com.welvoro.android.views;

import android.content.Context;
import android.util.AttributeSet;

import com.welvoro.android.R;

/**
 * Flat button.
 * 
 */
public class FlatButton extends HoverImageView {

	private boolean extraPadding = true;

	public FlatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// extraPadding is set only after the super constructor's init(), so take its background again
		init();
	}

	public boolean isExtraPadding() {
		return extraPadding;
	}

	public void setExtraPadding(boolean extraPadding) {
		this.extraPadding = extraPadding;
		init();
	}

	@Override
	protected int getDefaultBackgroundResource() {
		return extraPadding ? 
				R.drawable.flat_button_large : 
					R.drawable.flat_button; 
	}
}
