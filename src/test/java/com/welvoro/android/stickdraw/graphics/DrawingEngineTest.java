/*
 * Draws frames with a DrawingEngine onto a 100 x 100 transparent bitmap and checks pixels: strokes
 * in each paint mode, the previous frame as an onion skin, image and background resources, the
 * border, and a bitmap-engine Layer including its serialization round trip. JUnit builds a new
 * test instance for each test, so engine, bitmap and canvas are fresh per test but shared by every
 * drawFrame within one, and some checks rely on earlier draws being painted over. Blended colours
 * are compared with assertNear, exact ones with assertEquals.
 */
package com.welvoro.android.stickdraw.graphics;

import static com.welvoro.android.stickdraw.graphics.AnimationTest.filled;
import static com.welvoro.android.stickdraw.graphics.AnimationTest.stroke;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DrawingEngineTest {

    private final DrawingEngine engine = new DrawingEngine();
    private final Bitmap bitmap = filled(100, 100, Color.TRANSPARENT);
    private final Canvas canvas = new Canvas(bitmap);

    /**
     * Alpha is ignored and each colour channel may differ by up to 8, to absorb rounding in
     * blending.
     */
    private static void assertNear(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 8);
        assertEquals(Color.green(expected), Color.green(actual), 8);
        assertEquals(Color.blue(expected), Color.blue(actual), 8);
    }

    @Test
    public void drawsBackgroundAndStrokesInTheirModes() {
        Frame frame = new Frame(0, Color.YELLOW);
        frame.add(stroke(Color.RED, 10, DrawingEngine.PAINTMODE_NORMAL, 10, 10, 90, 10));
        frame.add(stroke(Color.RED, 10, DrawingEngine.PAINTMODE_NORMAL, 10, 30, 90, 30));
        frame.add(stroke(Color.RED, 10, DrawingEngine.PAINTMODE_ERASE, 10, 30, 90, 30));
        frame.add(stroke(Color.BLUE, 10, DrawingEngine.PAINTMODE_BLUR, 10, 50, 90, 50));
        frame.add(stroke(Color.GREEN, 10, DrawingEngine.PAINTMODE_EMBOSS, 10, 70, 90, 70));
        // Blue at alpha 0x60 (about 0.376) over yellow gives red and green 255 × 0.624 ≈ 0x9F and
        // blue 255 × 0.376 ≈ 0x60, the colour asserted below.
        frame.add(stroke(Color.BLUE, 10, DrawingEngine.PAINTMODE_SRCATOP, 10, 90, 90, 90));
        engine.drawFrame(canvas, frame);

        // A brush of 10 reaches 5 pixels from its line, so the strokes at y = 10 and y = 30 leave
        // y = 20 untouched.
        assertEquals(Color.YELLOW, bitmap.getPixel(50, 20));
        assertEquals(Color.RED, bitmap.getPixel(50, 10));
        // an erased stroke is painted in the background colour
        assertEquals(Color.YELLOW, bitmap.getPixel(50, 30));
        // blur spreads past the brush, which a normal stroke does not
        assertEquals(Color.YELLOW, bitmap.getPixel(50, 18));
        // The blue stroke lies on y = 50, so y = 58 is 8 pixels out, beyond the 5 a plain brush
        // covers.
        assertNotEquals(Color.YELLOW, bitmap.getPixel(50, 58));
        assertTrue(Color.blue(bitmap.getPixel(50, 50)) > 0x40);
        int embossed = bitmap.getPixel(50, 70);
        // Emboss keeps a strong green channel but alters the exact colour.
        assertTrue(Color.green(embossed) > 0x80 && embossed != Color.GREEN);
        // src-atop draws at alpha 0x60 over the background
        assertNear(Color.rgb(0x9F, 0x9F, 0x60), bitmap.getPixel(50, 90));

        // nothing carries over from it: a normal stroke then draws on a transparent canvas
        Bitmap clear = filled(100, 100, Color.TRANSPARENT);
        Frame next = new Frame(1, Color.TRANSPARENT);
        next.add(stroke(Color.RED, 10, DrawingEngine.PAINTMODE_NORMAL, 10, 10, 90, 10));
        // The exact red here shows that a later frame with a transparent background draws its
        // stroke unchanged.
        engine.drawFrame(new Canvas(clear), next);
        assertEquals(Color.RED, clear.getPixel(50, 10));
    }

    @Test
    public void drawsPreviousFrameAsOnionSkin() {
        Frame current = new Frame(1, Color.WHITE);
        Frame previous = new Frame(0, Color.WHITE);
        previous.add(stroke(Color.BLUE, 10, DrawingEngine.PAINTMODE_NORMAL, 10, 20, 90, 20));
        previous.add(stroke(Color.BLUE, 10, DrawingEngine.PAINTMODE_ERASE, 50, 0, 50, 100));

        // With false the previous frame's strokes are drawn flat: blue at alpha 50 over white
        // gives red and green 255 × (1 − 50/255) = 205.
        engine.drawFrame(canvas, current, previous, false);
        // flat at alpha 50 over white
        assertNear(Color.rgb(205, 205, 255), bitmap.getPixel(30, 20));
        // an erased stroke of the previous frame takes the current background colour
        assertEquals(Color.WHITE, bitmap.getPixel(50, 20));

        // With true the onion skin is blurred: blue stays full while red drops, at a value other
        // than the flat 205.
        engine.drawFrame(canvas, current, previous, true);
        int blurred = bitmap.getPixel(30, 20);
        assertTrue(Color.red(blurred) < 255 && Color.blue(blurred) == 255);
        assertNotEquals(Color.rgb(205, 205, 255), blurred);
    }

    @Test
    public void drawsResourcesAndBorder() {
        Animation animation = Animation.prepareNew(1);
        Image image = new Image();
        image.setBitmap(filled(10, 10, Color.GREEN));
        Frame frame = new Frame(0, Color.YELLOW);
        frame.setBackgroundResourceId(animation.addResource(image));
        // the image shows its own pixels, whatever paint the last frame's stroke left
        for (int mode : new int[] { DrawingEngine.PAINTMODE_SRCATOP, DrawingEngine.PAINTMODE_BLUR }) {
            Frame stroked = new Frame(1, Color.WHITE);
            stroked.add(stroke(Color.BLUE, 10, mode, 10, 50, 90, 50));
            // Drawing a stroke in the looped mode first leaves that mode's paint in the engine
            // just before the resource frame is drawn.
            engine.drawFrame(canvas, stroked);
            // Passing the animation lets the frame's background resource id resolve: the 10 x 10
            // image covers (0,0) to (9,9) and the yellow background shows elsewhere.
            engine.drawFrame(canvas, frame, animation);
            assertEquals(Color.GREEN, bitmap.getPixel(5, 5));
            assertEquals(Color.GREEN, bitmap.getPixel(9, 9));
            assertEquals(Color.YELLOW, bitmap.getPixel(50, 50));
        }

        Background background = new Background();
        background.get(0).setBackgroundColor(Color.CYAN);
        background.get(0).add(stroke(Color.RED, 4, 0, 0, 60, 100, 60));
        frame.setBackgroundResourceId(animation.addResource(background));
        // A Background resource is drawn with its own frame, so its cyan colour and red line at y
        // = 60 replace the frame's yellow.
        engine.drawFrame(canvas, frame, animation);
        assertEquals(Color.CYAN, bitmap.getPixel(50, 50));
        assertEquals(Color.RED, bitmap.getPixel(50, 60));

        // a one-pixel black line inset by one pixel, not a filled rectangle
        engine.drawBorder(canvas, Color.BLACK, 1);
        assertTrue(Color.green(bitmap.getPixel(1, 50)) < 0xC0);
        assertTrue(Color.green(bitmap.getPixel(50, 98)) < 0xC0);
        assertEquals(Color.CYAN, bitmap.getPixel(3, 50));
        assertEquals(Color.CYAN, bitmap.getPixel(50, 50));
    }

    @Test
    public void bitmapEngineMakesLayerShowingStroke() throws Exception {
        // With the bitmap engine, createPaintable returns a Layer that uses the settings' colour
        // and brush size.
        engine.setEngineType(DrawingEngine.ENGINE_BITMAP);
        engine.getSettings().foregroundColor = Color.RED;
        engine.getSettings().brushSize = 6;
        IPaintable paintable = engine.createPaintable();
        assertTrue(paintable instanceof Layer);
        paintable.moveTo(10, 20);
        paintable.lineTo(50, 20);

        // The resource is the layer's own bitmap; a brush of 6 covers y 17 to 23 around the line
        // at y = 20, so y = 25 stays transparent.
        Bitmap layer = (Bitmap) paintable.getResource();
        assertEquals(Color.RED, layer.getPixel(30, 20));
        assertEquals(Color.TRANSPARENT, layer.getPixel(30, 25));
        canvas.drawBitmap(layer, 0, 0, null);
        assertEquals(Color.RED, bitmap.getPixel(45, 20));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // After Java serialization the layer holds its two points and can be redrawn: scaling by 2
        // takes brush 6 to 12 and (30, 20) to (60, 40), and copy(true) keeps those pixels.
        new ObjectOutputStream(bytes).writeObject(paintable);
        IPaintable read = (IPaintable) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(2, read.size());
        read.scale(2, 2);
        assertEquals(12, read.getBrushSize());
        assertEquals(Color.RED, ((Bitmap) read.getResource()).getPixel(60, 40));
        assertEquals(Color.RED, ((Bitmap) read.copy(true).getResource()).getPixel(60, 40));
    }
}
