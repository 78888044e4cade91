package com.welvoro.android.stickdraw.graphics;

import android.graphics.Color;

import com.welvoro.android.stickdraw.graphics.io.ISerializable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * An ordered list of strokes plus per-frame settings. Defaults are white background, black
 * foreground, 200 ms delay and resource id -1, which DrawingEngine treats as no background
 * resource.
 */
public class Frame extends LinkedList<IPaintable> implements ISerializable {

	// support for java serializable
	private static final long serialVersionUID = 3013269015230533312L;

	// default frame number
	private int frameNumber = 0;

	// delay for this frame
	private int delay = Animation.DEFAULT_DELAY;

	// background resource
	private int backgroundResourceId = -1;
	private int backgroundColor = Color.WHITE;

	// default foreground color
	private int foregroundColor = Color.BLACK;

	/*
	 * CONSTRUCTORS
	 */
	/**
	 * Constructs a generic Frame with given frameNumber... with white
	 * background
	 * 
	 * @param frameNumber
	 *            the frame id
	 */
	public Frame(int frameNumber) {
		this(frameNumber, Color.WHITE);
	}

	/**
	 * Constructs a generic Frame with given frameNumber...
	 * 
	 * @param frameNumber
	 *            the frame id
	 * @param backgroundColor
	 *            the background color
	 */
	public Frame(int frameNumber, int backgroundColor) {
		this.frameNumber = frameNumber;
		this.backgroundColor = backgroundColor;
	}

	/*
	 * ============================================= Object-Specific overriden
	 * ============================================
	 */

	@Override
	public IPaintable get(int index) {
		// Reading at size() appends one empty GraphicPath and returns it. With size 2, get(2)
		// returns a new path, but get(5) appends one and still throws IndexOutOfBoundsException.
		if (index >= size())
			add(new GraphicPath());
		return super.get(index);
	}

	@Override
	public IPaintable getLast() {
		// On an empty frame a GraphicPath is appended and returned, so this never throws
		// NoSuchElementException.
		IPaintable ip;
		try {
			ip = super.getLast();
		} catch (NoSuchElementException e) {
			add(new GraphicPath());
			ip = getLast();
		}
		return ip;
	}

	/*
	 * GETTERS & SETTERS
	 */
	/**
	 * Gets the frame number
	 * 
	 * @return the frame number
	 */
	public int getFrameNumber() {
		return frameNumber;
	}

	/**
	 * Sets the frame number
	 * 
	 * @param frameNumber
	 *            the frame number
	 */
	public void setFrameNumber(int frameNumber) {
		this.frameNumber = frameNumber;
	}

	/**
	 * Gets the default foreground color
	 */
	public int getForegroundColor() {
		return foregroundColor;
	}

	/**
	 * Sets the default foreground color
	 */
	public void setForegroundColor(int foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	/**
	 * Gets the background color
	 */
	public int getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Sets the background color
	 */
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * The resourceId identifies the image...
	 */
	public int getBackgroundResourceId() {
		return backgroundResourceId;
	}

	/**
	 * This is the id of the resource in Animation class
	 */
	public void setBackgroundResourceId(int resourceId) {
		this.backgroundResourceId = resourceId;
	}

	/**
	 * Gets the duration for how long this frame should be kept on screen before
	 * going to next frame.
	 * 
	 * @return delay duration in milliseconds
	 */
	public int getDelay() {
		return delay;
	}

	/**
	 * Sets the duration for how long this frame should be kept on screen before
	 * going to next frame.
	 * 
	 * @param delay
	 *            the duration (in milliseconds).
	 */
	public void setDelay(int delay) {
		this.delay = delay;
	}

	@Override
	public void clear() {
		// backgroundResourceId keeps its value.
		frameNumber = 0;
		setDelay(Animation.DEFAULT_DELAY);
		backgroundColor = Color.WHITE;
		foregroundColor = Color.BLACK;
		// Children are cleared before the list is emptied so each paintable resets itself; a
		// GraphicPath also resets its Path.
		clearChildren();
		super.clear();
	}

	/**
	 * Recycle all IPaintable in this object
	 */
	public void clearChildren() {
		for (int i = 0; i < size(); i++) {
			IPaintable paintable = get(i);
			paintable.clear();
		}
	}

	/**
	 * 
	 * @return a copy of this Frame
	 */
	public Frame copy(boolean initPath) {
		// -1 marks a copy with no frame number. Only GraphicPath entries are copied, into new
		// points, so the copy shares no points with this frame.
		Frame f = new Frame(-1); // this is a copy... frameNumber is not set
		f.setBackgroundColor(this.getBackgroundColor());
		f.setBackgroundResourceId(this.getBackgroundResourceId());
		f.setDelay(this.getDelay());
		f.setForegroundColor(this.getForegroundColor());
		for (int i = 0; i < this.size(); i++) {
			if (this.get(i) instanceof GraphicPath) {
				GraphicPath newGp = new GraphicPath();
				newGp.setBrushSize(((GraphicPath) this.get(i))
						.getBrushSize());
				newGp.setColor(((GraphicPath) this.get(i)).getColor());
				newGp.setMode(((GraphicPath) this.get(i)).getMode());
				for (int j = 0; j < ((GraphicPath) this.get(i)).size(); j++) {
					newGp.add(new GraphicPoint(
							((GraphicPath) this.get(i)).get(j).X,
							((GraphicPath) this.get(i)).get(j).Y,
							((GraphicPath) this.get(i)).get(j).Type));
				}
				// Without initPath the copied Paths stay empty and draw nothing until init() runs.
				if (initPath)
					newGp.init();
				f.add(newGp);
			}
		}
		return f;
	}

	/**
	 * Move ths frame relative to x, y. That is, subtracts x and y from all
	 * points in this frame
	 */
	public void translate(float x, float y) {
		// Subtracts: translate(10, 5) moves (30, 20) to (20, 15). init() rebuilds each Path
		// because editing points does not update it.
		for (int i = 0; i < size(); i++) {
			if (get(i) instanceof GraphicPath) {
				GraphicPath gp = (GraphicPath) get(i);
				for (int j = 0; j < gp.size(); j++) {
					gp.get(j).X -= x;
					gp.get(j).Y -= y;
				}
				gp.init(); // re-init
			}
		}
	}

	/*
	 * ================================ SERIALIZATION
	 * =========================================
	 */
	private void writeObject(ObjectOutputStream out)
			throws IOException, ClassNotFoundException {
		// Writes only this class's fields; LinkedList serializes the strokes itself.
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
	}

}
