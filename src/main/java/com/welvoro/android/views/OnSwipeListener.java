/*
 * A callback for swipe gestures. onSwipe receives one of the four direction constants declared
 * here.
 */
package com.welvoro.android.views;

public interface OnSwipeListener {

	/* swipe direction */
	public static final int RIGHT_TO_LEFT = 0;
	public static final int LEFT_TO_RIGHT = 1;
	public static final int BOTTOM_TO_UP = 2;
	public static final int UP_TO_BOTTOM = 3;
	
	public void onSwipe(final int swipeDirection);
}
