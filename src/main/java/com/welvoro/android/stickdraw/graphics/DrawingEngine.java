/*
 * Renders frames onto Android canvases and builds new strokes. Every drawFrame overload funnels
 * into the six-argument form, which paints in a fixed order: background color, background
 * resource, the previous frame as an onion skin, then the current frame's strokes on top. Each
 * stroke reconfigures one of three reused Paint objects through initPaint, driven by the mutable
 * Settings in mSettings or mSettingsShadow, so drawing leaves those settings holding the last
 * stroke's values. createPaintable picks the stroke class from engineType, and the static mask
 * filters are shared by every instance.
 */
package com.welvoro.android.stickdraw.graphics;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

public class DrawingEngine {

	/**
	 * Paint modes
	 */
	public static final transient int PAINTMODE_NORMAL = 0;
	public static final transient int PAINTMODE_EMBOSS = 1;
	public static final transient int PAINTMODE_BLUR = 2;

	/**
	 * initPaint has cases for ERASE, SRCATOP and SHADOW; SRCBOTTOM has none and gets the plain
	 * reset paint.
	 */
	public static final transient int PAINTMODE_ERASE = 3;
	public static final transient int PAINTMODE_SRCATOP = 4;
	public static final transient int PAINTMODE_SRCBOTTOM = 5;
	public static final transient int PAINTMODE_SHADOW = 6;

	public static final transient int ENGINE_VECTOR = 0;
	public static final transient int ENGINE_BITMAP = 1;

	private transient Canvas backgroundCanvas;
	private transient Canvas foregroundCanvas;

	/**
	 * The arguments are light direction (1,1,1), ambient 0.4, specular 6 and blur radius 3.5.
	 */
	private transient static final MaskFilter mEmboss = new EmbossMaskFilter(
			new float[] { 1, 1, 1 }, .4f, 6, 3.5f);
	private transient static final MaskFilter mBlur = new BlurMaskFilter(8,
			BlurMaskFilter.Blur.NORMAL);
	/**
	 * Not final: drawFrame replaces it with a new filter for each onion-skin stroke, and the
	 * change is seen by every instance.
	 */
	private transient static MaskFilter mShadow = new BlurMaskFilter(20,
			BlurMaskFilter.Blur.NORMAL);

	private static final Xfermode srcatopXfer = new PorterDuffXfermode(
			PorterDuff.Mode.SRC_ATOP);

	/**
	 * The stroke loop in drawFrame writes color, mode and brush size into this object, and
	 * setSettings stores the caller's object here.
	 */
	private transient Settings mSettings = new Settings();
	private transient Settings mSettingsShadow = new Settings();
	private transient int engineType = ENGINE_VECTOR;
	private transient Paint mPaint, mPaintShadow;
	private transient Paint mSimplePaint;

	public DrawingEngine() {
		mPaint = createPaint();
		mPaintShadow = createPaint();
		mSimplePaint = createPaint();
		// Applies the default settings to mPaint so it is ready before the first draw.
		setSettings(mSettings); // re-init
	}

	/*
	 * DRAW METHODS
	 */

	public void drawFrame(Frame frame) {
		// Uses the canvases stored by the setters. Color and resource go to the background canvas
		// and strokes to the foreground; if the background canvas was never set, the null check
		// below skips everything.
		drawFrame(backgroundCanvas, foregroundCanvas, frame, null, false, null);
	}

	public void drawFrame(Canvas canvas, Frame frame) {
		drawFrame(canvas, frame, (Frame) null);
	}

	public void drawFrame(Canvas canvas, Frame current, Frame previous) {
		// Passing a previous frame turns on the blurred onion skin by default.
		drawFrame(canvas, current, previous, true);
	}

	public void drawFrame(Canvas canvas, Frame current, Animation animation) {
		// No previous frame, so the onion skin is skipped; the animation is only used to look up
		// the background resource.
		drawFrame(canvas, current, null, false, animation);
	}

	/**
	 * Draw current frame with the previous frame for Onion Skin effect.
	 */
	public void drawFrame(Canvas canvas, Frame current, Frame previous,
			boolean useBlur) {
		drawFrame(canvas, current, previous, useBlur, null);
	}

	public void drawFrame(Canvas canvas, Frame current, Frame previous,
			boolean useBlur, Animation animation) {
		drawFrame(canvas, null, current, previous, useBlur, animation);
	}

	public void drawFrame(Canvas canvas, Canvas foregroundCanvas,
			Frame current, Frame previous, boolean useBlur, Animation animation) {
		if (canvas != null && current != null) {
			if (animation == null)
				animation = Animation.getDefaultAnimation();

			// With no separate foreground, all layers are painted onto the one canvas.
			if (foregroundCanvas == null) // in case...
				foregroundCanvas = canvas;

			// draw background color
			canvas.drawColor(current.getBackgroundColor());

			// draw background resource (if any)
			if (current.getBackgroundResourceId() != -1) {
				// An id of -1 means no resource; any other id is resolved through the animation,
				// and a missing one ends in drawResource's null handling.
				Resource resource = animation.getResource(current
						.getBackgroundResourceId());
				drawResource(canvas, resource);
			}

			// draw the previous frame for the onion skin effect
			if (previous != null) {
				// Only GraphicPath entries are drawn; other IPaintable types in the frame are
				// skipped.
				for (int i = 0; i < previous.size(); i++) {
					if (previous.get(i) instanceof GraphicPath) {
						GraphicPath gp = (GraphicPath) previous.get(i);
						mSettingsShadow.brushSize = gp.getBrushSize();
						// Erase strokes of the previous frame are repainted in the current frame's
						// background color with normal mode, so the gaps they cut stay visible in
						// the onion skin.
						if (gp.getMode() != PAINTMODE_ERASE) {
							// normal mode
							if (useBlur) {
								// set the shadow mode
								mSettingsShadow.foregroundColor = gp.getColor();
								// set paint mode
								mSettingsShadow.paintMode = PAINTMODE_SHADOW;
								// assign shadow filter
								mShadow = new BlurMaskFilter(
										gp.getBrushSize() + 10,
										BlurMaskFilter.Blur.INNER);
								// initialize paint
								initPaint(mPaintShadow, mSettingsShadow);
								// use foreground canvas
								foregroundCanvas.drawPath(
										(Path) gp.getResource(), mPaintShadow);
							} else {
								// use just one single color and alpha it
								mSimplePaint.setStrokeWidth(gp.getBrushSize());
								// setColor also sets alpha from the color, so setAlpha must come
								// after it. 50 of 255 gives roughly 20 percent opacity.
								mSimplePaint.setColor(gp.getColor());
								mSimplePaint.setAlpha(50);
								// use foreground
								foregroundCanvas.drawPath(
										(Path) gp.getResource(), mSimplePaint);
							}
						} else {
							// erase mode... special
							mSettingsShadow.paintMode = PAINTMODE_NORMAL;
							mSettingsShadow.foregroundColor = current
									.getBackgroundColor();
							initPaint(mPaintShadow, mSettingsShadow);
							foregroundCanvas.drawPath((Path) gp.getResource(),
									mPaintShadow);
						}
					}
				}
			}

			// draw the current frame
			// this will always draw on top of the blurred ones
			mSettings.backgroundColor = current.getBackgroundColor();
			// backgroundColor is set before the loop so ERASE strokes, which initPaint paints in
			// this color, match this frame's background.
			for (int i = 0; i < current.size(); i++) {
				if (current.get(i) instanceof GraphicPath) {
					GraphicPath gp = (GraphicPath) current.get(i);
					mSettings.foregroundColor = gp.getColor();
					mSettings.paintMode = gp.getMode();
					mSettings.brushSize = gp.getBrushSize();
					initPaint(mPaint, mSettings);
					// initPaint runs per stroke because strokes in one frame can differ in color,
					// width and mode.
					foregroundCanvas.drawPath((Path) gp.getResource(), mPaint);
				}
			}
		}
	}

	/**
	 * Create a generic object according to the current engine type
	 */
	public IPaintable createPaintable() {
		return createPaintable(mSettings);
	}

	/**
	 * ENGINE_BITMAP yields a Layer; ENGINE_VECTOR and any unknown value yield a GraphicPath.
	 */
	public IPaintable createPaintable(Settings settings) {
		IPaintable paintable;
		// create appropriate object
		switch (engineType) {
		case ENGINE_BITMAP:
			paintable = new Layer(settings.foregroundColor,
					settings.brushSize, settings.paintMode);
			break;
		case ENGINE_VECTOR:
		default:
			paintable = new GraphicPath(settings.foregroundColor,
					settings.brushSize, settings.paintMode);
		}

		return paintable;
	}

	/**
	 * Draw a border around the canvas
	 */
	public void drawBorder(android.graphics.Canvas canvas, int color,
			int strokeWidth) {
		Paint p = new Paint();
		p.setColor(color);
		p.setStrokeWidth(strokeWidth);
		p.setStyle(Paint.Style.STROKE);
		// Insets the rectangle by the stroke width on every side: on a 100x100 canvas with width 4
		// it spans 4,4 to 96,96.
		canvas.drawRect(strokeWidth, strokeWidth,
				canvas.getWidth() - strokeWidth,
				canvas.getHeight() - strokeWidth, p);
	}

	/**
	 * Draws any <tt>Resource</tt> object to the given <tt>Canvas</tt>
	 * 
	 * @param canvas
	 *            The <tt>Canvas</tt> to draw on
	 * @param r
	 *            The <tt>Resource</tt>
	 */
	public void drawResource(Canvas canvas, Resource r) {
		try {
			// A Background resource draws its single frame with itself as the animation, so that
			// frame's own background resource is resolved through it and can nest further.
			if (r instanceof Background) {
				// Special: Allows Background in Background...
				// which means that current Background.Frame
				// has background of another Background
				drawFrame(canvas, ((Background) r).get(0), (Background) r);
			} else if (r instanceof GraphicPath) {
				// Draws with mPaint as the last initPaint call left it, not with the path's own
				// color or width.
				canvas.drawPath((Path) r.getResource(), mPaint);
			} else if (r instanceof Image) {
				// The bitmap is drawn unscaled at the top-left corner with no paint.
				canvas.drawBitmap((Bitmap) r.getResource(), 0, 0, null);
			}
		} catch (NullPointerException e) {
			// resource not found, nothing to draw
		}
	}

	/*
	 * GETTERS & SETTERS
	 */

	public Canvas getForegroundCanvas() {
		return foregroundCanvas;
	}

	public void setForegroundCanvas(Canvas foregroundCanvas) {
		this.foregroundCanvas = foregroundCanvas;
	}

	public Canvas getBackgroundCanvas() {
		return backgroundCanvas;
	}

	public void setBackgroundCanvas(Canvas backgroundCanvas) {
		this.backgroundCanvas = backgroundCanvas;
	}

	public Paint getPaint() {
		return mPaint;
	}

	public Settings getSettings() {
		return mSettings;
	}

	public void setSettings(Settings newSettings) {
		// Stores the reference, not a copy, so later drawFrame calls write stroke values into the
		// caller's object.
		mSettings = newSettings; // just re-init
		initPaint(mPaint, mSettings);
	}

	public void setEngineType(int engineType) {
		// Every value is accepted; an unknown one makes createPaintable fall back to GraphicPath.
		switch (engineType) {
		case ENGINE_BITMAP:
		case ENGINE_VECTOR:
		default:
			this.engineType = engineType;
		}
	}

	public int getEngineType() {
		return engineType;
	}

	/*
	 * PRIVATE
	 */

	private Paint createPaint() {
		// Round joins and caps give smooth freehand strokes; antialias and dither soften their
		// edges.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(Animation.DEFAULT_BRUSH_SIZE);
		return paint;
	}

	/**
	 * Reset the brush using the given settings
	 */
	private void initPaint(Paint paint, Settings settings) {
		// Color, width, mask filter, alpha and transfer mode are reset first so nothing carries
		// over from the previous stroke; the mode switch then overrides them.
		paint.setColor(settings.foregroundColor);
		paint.setStrokeWidth(settings.brushSize);
		paint.setMaskFilter(null);
		paint.setAlpha(255);
		paint.setXfermode(null);

		// Apply the correct filter
		switch (settings.paintMode) {
		case PAINTMODE_EMBOSS:
			// The mask filter was just reset to null, so this test always passes and the paint
			// always gets mEmboss.
			if (paint.getMaskFilter() != mEmboss) {
				paint.setMaskFilter(mEmboss);
			} else {
				paint.setMaskFilter(null);
			}
			break;
		case PAINTMODE_BLUR:
			if (paint.getMaskFilter() != mBlur) {
				paint.setMaskFilter(mBlur);
			} else {
				paint.setMaskFilter(mBlur);
			}
			break;
		case PAINTMODE_ERASE:
			// Erasing paints the background color rather than clearing pixels.
			paint.setColor(settings.backgroundColor);
			break;
		case PAINTMODE_SRCATOP:
			// SRC_ATOP draws only where the canvas already has pixels; alpha 0x60 is 96 of 255,
			// about 38 percent.
			paint.setXfermode(srcatopXfer);
			paint.setAlpha(0x60);
			break;
		case PAINTMODE_SHADOW:
			// mShadow is read at call time, so drawFrame assigns the per-stroke filter before
			// calling initPaint. With brush size 6 the blur radius is 16.
			if (paint.getMaskFilter() != mShadow) {
				paint.setMaskFilter(mShadow);
			} else {
				paint.setMaskFilter(mShadow);
			}
			// Alpha 0x80 is 128 of 255, about half opacity.
			paint.setAlpha(0x80);
		default:
			break;
		}
	}

	/*
	 * Inner Class
	 */

	public static class Settings {
		/**
		 * backgroundColor only affects ERASE strokes; the other three fields drive every mode.
		 */
		public int backgroundColor = Color.WHITE;
		public int foregroundColor = Color.BLACK;
		public int brushSize = Animation.DEFAULT_BRUSH_SIZE;
		public int paintMode = DrawingEngine.PAINTMODE_NORMAL;

		@Override
		public Settings clone() {
			// Copies the four fields into a new object, so changes to the copy never reach
			// mPaint's settings.
			Settings newSettings = new Settings();
			newSettings.backgroundColor = this.backgroundColor;
			newSettings.foregroundColor = this.foregroundColor;
			newSettings.brushSize = this.brushSize;
			newSettings.paintMode = this.paintMode;
			return newSettings;
		}
	}

}
