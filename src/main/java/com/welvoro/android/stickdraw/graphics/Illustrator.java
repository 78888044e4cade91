package com.welvoro.android.stickdraw.graphics;

/**
 * Receives playback events from an animation: preparation with its frame count, each animated
 * frame, pause state, buffer changes, completion and errors.
 */
public interface Illustrator {

	/**
	 * Called when the Animation preparation have finished
	 * 
	 * @param frameCount
	 *            the frame count
	 */
	void onPrepared(int frameCount);

	/**
	 * Called when the Animation has animated 1 frame
	 * 
	 * @param currentFrame
	 */
	void onAnimated(Frame currentFrame);

	/**
	 * Called when the Animation thread is paused or resumed
	 * 
	 * @param isPaused
	 */
	void onPaused(boolean isPaused);

	/**
	 * Called when the Animation thread buffer is changed
	 * 
	 * @param newBuffer
	 */
	void onBuffered(int newBuffer);

	/**
	 * Called when the current Animation have finished animating
	 */
	void onFinished();

	/**
	 * Called when error occurs
	 * 
	 * @param t
	 *            The thrown error
	 */
	void onError(Throwable t);
}
