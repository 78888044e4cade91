/*
 * Stores one stroke as a list of points together with an Android Path for drawing. moveTo, lineTo
 * and quadTo extend both at once, while init rebuilds the Path from the points alone; the Path is
 * transient, so readObject calls init after loading, and scale and copy use it too. During the
 * rebuild a quadTo segment becomes a straight line to its end point, because only that point is
 * stored.
 */
package com.welvoro.android.stickdraw.graphics;

import android.graphics.Color;
import android.graphics.Path;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;

class GraphicPath extends LinkedList<GraphicPoint> implements IPaintable {

	private static final long serialVersionUID = 62630856452938837L;

	private int color = Color.BLACK;
	private int brushSize = Animation.DEFAULT_BRUSH_SIZE;
	private int mode = NORMAL;
	/**
	 * -1 until setId assigns an id.
	 */
	private int id = -1;

	// NOTE: make sure to re-init path
	private transient Path path = new Path();

	/*
	 * CONSTRUCTORS
	 */

	public GraphicPath(int color, int brushSize, int mode) {
		this.color = color;
		this.brushSize = brushSize;
		this.mode = mode;
		path = new Path();
		path.setFillType(Path.FillType.WINDING);
	}

	public GraphicPath() {
		// Defaults to black, the default brush size and NORMAL mode.
		this(Color.BLACK, Animation.DEFAULT_BRUSH_SIZE);
	}

	public GraphicPath(int color, int brushSize) {
		this(color, brushSize, NORMAL);
	}

	public void clear() {
		color = Color.BLACK;
		brushSize = Animation.DEFAULT_BRUSH_SIZE;
		mode = NORMAL;
		// The point list is cleared along with the Path, so a later init draws nothing.
		path.reset();
		super.clear();
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public Object getResource() {
		return path;
	}

	public int getBrushSize() {
		return brushSize;
	}

	public void setBrushSize(int brushSize) {
		this.brushSize = brushSize;
	}

	public void moveTo(float x, float y) {
		path.moveTo(x, y);
		this.add(new GraphicPoint(x, y, GraphicPoint.MOVE));
	}

	public void lineTo(float x, float y) {
		path.lineTo(x, y);
		this.add(new GraphicPoint(x, y));
	}

	public void quadTo(float x1, float y1, float x2, float y2) {
		path.quadTo(x1, y1, x2, y2);
		// Only the end point is recorded; the control point exists in the Path alone.
		this.add(new GraphicPoint(x2, y2));
	}

	private void writeObject(ObjectOutputStream out)
			throws IOException, ClassNotFoundException {
		out.defaultWriteObject();
	}

	/**
	 * We need to initialize path here
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// The stream restores the points but not the transient Path, so init must run before the
		// stroke is drawn.
		in.defaultReadObject();
		// re-init
		init();
	}

	@Override
	public void init() {
		path = new Path();
		path.setFillType(Path.FillType.WINDING);
		// MOVE points start a new subpath and every other type joins a line from the previous
		// point.
		for (int i = 0; i < size(); i++) {
			GraphicPoint gp = get(i);
			switch (gp.Type) {
			case GraphicPoint.MOVE:
				path.moveTo(gp.X, gp.Y);
				break;
			default:
				path.lineTo(gp.X, gp.Y);
				break;
			}
		}
	}

	@Override
	public void scale(float scaleX, float scaleY) {
		// Brush width follows the larger factor: scaleX 2 and scaleY 0.5 double it.
		float highestScale = scaleX >= scaleY ? scaleX : scaleY;
		// The compound assignment truncates to int: brush 5 scaled by 1.5 becomes 7.
		brushSize *= highestScale;
		for (int k = 0; k < this.size(); k++) {
			get(k).set(get(k).X * scaleX, get(k).Y * scaleY);
		}
		init();
	}

	/**
	 * Makes a copy of this GraphicPath
	 * 
	 * @param initPath
	 *            true to initialize
	 */
	public GraphicPath copy(boolean initPath) {
		// Points are new objects, so editing the copy leaves this stroke unchanged; without
		// initPath the copy's Path stays empty.
		GraphicPath gPath = new GraphicPath();
		gPath.brushSize = this.brushSize;
		gPath.color = this.color;
		gPath.mode = this.mode;
		for (int i = 0; i < size(); i++) {
			gPath.add(new GraphicPoint(get(i).X, get(i).Y, get(i).Type));
		}
		if (initPath)
			gPath.init();
		return gPath;
	}

	/*
	 * Identification methods
	 */

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int getId() {
		return this.id;
	}
}
