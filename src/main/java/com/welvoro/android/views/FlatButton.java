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
