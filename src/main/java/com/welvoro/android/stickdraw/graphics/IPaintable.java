package com.welvoro.android.stickdraw.graphics;

import com.welvoro.android.stickdraw.graphics.io.ISerializable;

/**
 * Stroke contract used by DrawingEngine and Frame. Implementations rebuild their drawable form in
 * init() after points change or after deserialization.
 */
public interface IPaintable extends ISerializable, Resource {

	// brush settings
	static final int NORMAL = 0;
	static final int EMBOSS = 1;
	static final int BLUR = 3;
	static final int ERASE = 2;
	static final int SRC_ATOP = 4;

	int getColor();

	void setColor(int color);

	int getBrushSize();

	void setBrushSize(int brushSize);

	/**
	 * Initializes this paintable
	 */
	void init();

	/**
	 * Sets the drawing cursor of the paintable to the X,Y,
	 * 
	 * @param x
	 * @param y
	 */
	void moveTo(float x, float y);

	/**
	 * Create a line from the current position to the defined X,Y
	 * 
	 * @param x
	 * @param y
	 */
	void lineTo(float x, float y);

	/**
	 * Creates a curve from the current position to the defined X2,Y2
	 * quadratically to the control x1,y1
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 */
	void quadTo(float x1, float y1, float x2, float y2);

	/**
	 * Recycle/clear this object
	 */
	@Override
	void clear();

	/**
	 * Makes a copy of this paintable
	 */
	IPaintable copy(boolean initPath);

	/**
	 * the size of drawing plots
	 */
	int size();
}
