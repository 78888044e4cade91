/*
 * Holds one recorded stroke point: its coordinates and whether it begins a subpath.
 */
package com.welvoro.android.stickdraw.graphics;

import com.welvoro.android.stickdraw.graphics.io.ISerializable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GraphicPoint implements ISerializable {

	// support for java serializable
	private static final long serialVersionUID = -9184336104051755173L;
	/**
	 * GraphicPath.init starts a subpath at MOVE points and draws a line to all others.
	 */
	public static final transient int MOVE = 0;
	public static final transient int NONE = 1;

	public int Type;
	public float X, Y;

	public GraphicPoint(float x, float y) {
		this(x, y, NONE); // default
	}

	public GraphicPoint(float x, float y, int type) {
		this.Type = type;
		this.X = x;
		this.Y = y;
	}

	/**
	 * Resets to the origin and to a line-type point.
	 */
	public void clear() {
		this.X = 0;
		this.Y = 0;
		this.Type = NONE;
	}

	/**
	 * Changes only the coordinates and keeps the type.
	 */
	public void set(float x, float y) {
		X = x;
		Y = y;
	}

	private void writeObject(ObjectOutputStream out)
			throws IOException, ClassNotFoundException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
	}
}
