/*
 * Keeps one drawing stroke as a GraphicPath together with a Bitmap snapshot of it. Every mutator
 * forwards to the path and then calls render, which replaces the Bitmap; getResource hands out
 * that Bitmap. Serialization writes only the path, and readObject renders again after reading.
 * clear recycles the Bitmap, and no resource exists until the next call that renders.
 */
package com.welvoro.android.stickdraw.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * The bitmap engine's stroke. Its points are kept by a GraphicPath, and its resource is a Bitmap
 * with that stroke rendered on it, sized so that drawing it at (0,0) lays the stroke where its
 * points are. The transient Bitmap is rendered again after every change and after reading.
 */
class Layer implements IPaintable {

	private static final long serialVersionUID = -2310586870427735151L;

	private final GraphicPath path;

	/**
	 * Owned by this Layer: render and clear recycle it, so a Bitmap obtained from getResource is
	 * unusable after the next change.
	 */
	private transient Bitmap bitmap;

	public Layer(int color, int brushSize, int mode) {
		// The private constructor does not render, so the public one renders here once the path
		// exists.
		this(new GraphicPath(color, brushSize, mode));
		render();
	}

	private Layer(GraphicPath path) {
		this.path = path;
	}

	public int getColor() {
		return path.getColor();
	}

	public void setColor(int color) {
		path.setColor(color);
		render();
	}

	public int getBrushSize() {
		return path.getBrushSize();
	}

	public void setBrushSize(int brushSize) {
		path.setBrushSize(brushSize);
		render();
	}

	@Override
	public void init() {
		path.init();
		render();
	}

	public void moveTo(float x, float y) {
		path.moveTo(x, y);
		render();
	}

	public void lineTo(float x, float y) {
		path.lineTo(x, y);
		render();
	}

	public void quadTo(float x1, float y1, float x2, float y2) {
		path.quadTo(x1, y1, x2, y2);
		render();
	}

	@Override
	public void clear() {
		path.clear();
		// Recycling frees the pixels at once; setting null afterwards keeps render from recycling
		// it a second time and makes getResource return null.
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
	}

	@Override
	public IPaintable copy(boolean initPath) {
		Layer layer = new Layer(path.copy(initPath));
		// Without initPath the copy is not rendered, so its getResource returns null until one of
		// its own mutators runs.
		if (initPath)
			layer.render();
		return layer;
	}

	@Override
	public int size() {
		return path.size();
	}

	@Override
	public boolean isEmpty() {
		return path.isEmpty();
	}

	@Override
	public void setId(int id) {
		path.setId(id);
	}

	@Override
	public int getId() {
		return path.getId();
	}

	@Override
	public void scale(float scaleX, float scaleY) {
		// the GraphicPath scales its points and brush, then rebuilds its Path
		path.scale(scaleX, scaleY);
		render();
	}

	/**
	 * The Bitmap with the stroke
	 */
	@Override
	public Object getResource() {
		return bitmap;
	}

	/**
	 * Draw the stroke with its colour, brush size and mode on a new transparent Bitmap that
	 * reaches past its lowest right point by the brush size.
	 */
	private void render() {
		RectF bounds = new RectF();
		((Path) path.getResource()).computeBounds(bounds, true);
		// Only the right and bottom edges matter because the Bitmap starts at the origin; the
		// brush size is added for the stroke's width. Example: a right edge of 10.2 with brush 5
		// gives ceil 11 + 5 = 16 pixels. An empty path has zero bounds, and max with 1 keeps the
		// size valid, since createBitmap rejects zero.
		int width = Math.max(1, (int) Math.ceil(bounds.right) + path.getBrushSize());
		int height = Math.max(1, (int) Math.ceil(bounds.bottom) + path.getBrushSize());

		// The old Bitmap is recycled before it is replaced, so its pixels are not held until
		// garbage collection.
		if (bitmap != null)
			bitmap.recycle();
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		// A fresh engine with settings copied from the path draws the stroke, so rendering does
		// not depend on any shared engine state.
		DrawingEngine.Settings settings = new DrawingEngine.Settings();
		settings.foregroundColor = path.getColor();
		settings.brushSize = path.getBrushSize();
		settings.paintMode = path.getMode();
		DrawingEngine engine = new DrawingEngine();
		engine.setSettings(settings);
		engine.drawResource(new Canvas(bitmap), path);
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// the GraphicPath rebuilds its Path as it is read; the Bitmap is transient
		in.defaultReadObject();
		// render needs the restored path, so it must come after defaultReadObject.
		render();
	}
}
