/*
 * Exercises the graphics library's animation file round trip, resource id bookkeeping, screen-size
 * scaling and image decoding under Robolectric. A TemporaryFolder rule supplies fresh animation,
 * background and temp directories, and the @Before method points the shared Lib instance at them,
 * so every write and every image's temp copy lands in a new folder for each test. The static
 * helpers filled, image and stroke build solid bitmaps, Image resources and polyline paths; the
 * drawing and video tests import filled and stroke as well. Each test builds objects, writes or
 * scales them, then reads them back and checks fields, zip entries and pixels.
 */
package com.welvoro.android.stickdraw.graphics;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.welvoro.android.app.Res;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void folders() throws IOException {
        // Lib.as returns one shared instance, so these setters must run before any write or
        // getTempFile call, since those calls resolve their folders through it.
        Lib.as(Lib.class).setAnimationDirectory(folder.newFolder("animations"));
        Lib.as(Lib.class).setBackgroundDirectory(folder.newFolder("backgrounds"));
        Lib.as(Lib.class).setTempDirectory(folder.newFolder("temp"));
    }

    /**
     * Every pixel of the ARGB_8888 bitmap is set to color; width and height must be positive for
     * createBitmap.
     */
    static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static Image image(int width, int height, int color) {
        Image image = new Image();
        image.setBitmap(filled(width, height, color));
        return image;
    }

    /**
     * Reads points as flat x,y pairs: the first pair is a move and each later pair a line, so
     * points needs an even length of at least two. For example, 10, 20, 30, 40 gives a MOVE at
     * (10, 20) and a line point at (30, 40), which the round-trip test reads back at path.get(1).X
     * == 30.
     */
    static GraphicPath stroke(int color, int brushSize, int mode, float... points) {
        GraphicPath path = new GraphicPath(color, brushSize, mode);
        path.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) path.lineTo(points[i], points[i + 1]);
        return path;
    }

    @Test
    public void writesAndReadsAnimationWithResources() throws Exception {
        // The argument is the orientation (2 is landscape, as readOrientation later reports), not
        // a frame count; frames are created as get reaches their index, so get(1) below makes the
        // size 2.
        Animation animation = Animation.prepareNew(2);
        animation.setName("Walk");
        animation.setDelay(300);
        Frame first = animation.get(0);
        first.setBackgroundColor(Color.YELLOW);
        first.setDelay(500);
        first.add(stroke(Color.RED, 12, DrawingEngine.PAINTMODE_BLUR, 10, 20, 30, 40));
        // Ids are handed out from 1, so the image gets 1 and the background 2, matching the
        // entries res/res_1.png and res/res_2.std.
        int imageId = animation.addResource(image(8, 6, Color.BLUE));
        first.setBackgroundResourceId(imageId);
        Background background = new Background();
        background.get(0).setBackgroundColor(Color.GREEN);
        int backgroundId = animation.addResource(background);
        animation.get(1).setBackgroundResourceId(backgroundId);
        // No frame refers to this third resource, so write leaves it out of the zip and the read
        // animation holds only two resources.
        animation.addResource(image(2, 2, Color.BLACK));

        // write takes a bare name, adds ".std" in the animation directory and records the result
        // as the animation's file.
        Animation.write(animation, "walk");
        File file = new File(Lib.as(Lib.class).getAnimationDirectory(), "walk.std");
        assertEquals(file, animation.getFile());
        List<String> entries = new ArrayList<>();
        ZipFile zip = new ZipFile(file);
        // The expected list is ordered, so the assert also checks the order of the zip entries.
        for (java.util.zip.ZipEntry entry : Collections.list(zip.entries())) entries.add(entry.getName());
        // the unused image is dropped
        assertEquals(List.of("animation", "animation.thumb", "preview.png", "landscape", "res/res_1.png", "res/res_2.std"), entries);
        Bitmap preview = BitmapFactory.decodeStream(zip.getInputStream(zip.getEntry("preview.png")));
        zip.close();
        assertEquals(380, preview.getWidth());
        assertEquals(220, preview.getHeight());
        // the drawing's one-pixel black border, scaled down, darkens the yellow at the side
        assertEquals(Color.YELLOW, preview.getPixel(190, 200));
        assertTrue(Color.red(preview.getPixel(0, 200)) < 160);

        // readOrientation gets the orientation straight from the file, without a full read.
        assertEquals(2, Animation.readOrientation(file));
        Animation read = Animation.read(file);
        assertEquals("Walk", read.getName());
        assertEquals(300, read.getDelay());
        // 470 is the landscape width here, the same value sizeFollowsScreenAndOrientation checks.
        assertEquals(470, read.getWidth());
        assertEquals(2, read.size());
        Frame readFirst = read.get(0);
        assertEquals(Color.YELLOW, readFirst.getBackgroundColor());
        assertEquals(500, readFirst.getDelay());
        GraphicPath path = (GraphicPath) readFirst.get(0);
        assertEquals(Color.RED, path.getColor());
        assertEquals(12, path.getBrushSize());
        assertEquals(DrawingEngine.PAINTMODE_BLUR, path.getMode());
        assertEquals(30f, path.get(1).X, 0);
        assertEquals(GraphicPoint.MOVE, path.get(0).Type);
        assertEquals(imageId, readFirst.getBackgroundResourceId());
        Bitmap bitmap = (Bitmap) read.getResource(imageId).getResource();
        assertEquals(8, bitmap.getWidth());
        assertEquals(Color.BLUE, bitmap.getPixel(4, 3));
        assertEquals(Color.GREEN, ((Background) read.getResource(backgroundId)).get(0).getBackgroundColor());
        assertEquals(2, read.resourceList.size());

        // A name containing a dot is refused with an IOException carrying the
        // error_filename_invalid string.
        try {
            Animation.write(animation, "walk.v2");
            fail();
        } catch (IOException e) {
            assertEquals(Res.getString(R.string.error_filename_invalid), e.getMessage());
        }
    }

    @Test
    public void unreadableFileIsPortrait() throws Exception {
        // A file that does not exist yields 1, portrait, instead of an exception.
        assertEquals(1, Animation.readOrientation(new File(folder.getRoot(), "none.std")));
    }

    @Test
    public void writesAndReadsBackground() throws Exception {
        // The cast is needed because prepareNew's declared return type is not Background.
        Background background = (Background) Background.prepareNew(1);
        background.get(0).setBackgroundColor(Color.CYAN);
        background.get(0).add(stroke(Color.MAGENTA, 7, DrawingEngine.PAINTMODE_NORMAL, 1, 2, 3, 4));
        Background.write(background, "sky");

        Background read = Background.read(new File(Lib.as(Lib.class).getBackgroundDirectory(), "sky.std"));
        assertEquals(1, read.size());
        assertEquals(Color.CYAN, read.get(0).getBackgroundColor());
        assertEquals(Color.MAGENTA, read.get(0).get(0).getColor());
        assertEquals(2, read.get(0).get(0).size());
        // The name read back is the localized "background" string, not the file name "sky".
        assertEquals(Res.getString(R.string.background), read.getName());
    }

    @Test
    public void sizeFollowsScreenAndOrientation() {
        // Portrait here is 320 wide and 470 high, landscape swaps the two, and needScaling is
        // false while the size equals the screen's.
        Animation portrait = Animation.prepareNew(1);
        assertEquals(320, portrait.getWidth());
        assertEquals(470, portrait.getHeight());
        assertFalse(portrait.needScaling());
        Animation landscape = Animation.prepareNew(2);
        assertEquals(470, landscape.getWidth());
        assertEquals(320, landscape.getHeight());

        // Changing orientation swaps the axes together with their factors, so a scaleX of 2
        // becomes a scaleY of 2; setting orientation 1 afterwards leaves the width at 470.
        portrait.setScaleX(2f);
        portrait.setOrientation(2);
        assertEquals(470, portrait.getWidth());
        assertEquals(320, portrait.getHeight());
        assertEquals(2f, portrait.getScaleY(), 0);
        portrait.setOrientation(1);
        assertEquals(470, portrait.getWidth());
    }

    @Test
    public void scalesStrokesAndResources() {
        Animation animation = Animation.prepareNew(1);
        GraphicPath path = stroke(Color.RED, 10, 0, 100, 100, 160, 235);
        animation.get(0).add(path);
        Image image = image(10, 10, Color.RED);
        animation.addResource(image);
        Background background = new Background();
        background.get(0).add(stroke(Color.RED, 4, 0, 10, 10, 20, 20));
        GraphicPath second = stroke(Color.BLUE, 6, 0, 30, 30, 40, 40);
        background.get(0).add(second);
        animation.addResource(background);

        // From 320 x 470 to 640 x 940 both factors are 2: the point (100, 100) becomes (200, 200),
        // (160, 235) gets Y 470, brush 10 becomes 20, the 10-pixel image becomes 20, and the
        // background strokes go from brush 4 and 6 to 8 and 12.
        animation.scale(640, 940);
        assertEquals(200f, path.get(0).X, 0);
        assertEquals(470f, path.get(1).Y, 0);
        assertEquals(20, path.getBrushSize());
        assertEquals(20, ((Bitmap) image.getResource()).getHeight());
        // every stroke of a background resource, not only its first
        assertEquals(20f, ((GraphicPath) background.get(0).get(0)).get(0).X, 0);
        assertEquals(60f, second.get(0).X, 0);
        assertEquals(12, second.getBrushSize());
        assertEquals(640, animation.getWidth());
        assertFalse(animation.needScaling());

        // a tall target turns sideways in landscape
        Animation landscape = Animation.prepareNew(2);
        landscape.scale(320, 470);
        assertEquals(470, landscape.getWidth());

        // scale() applies the factors that a size sets, to the screen's size, resources included
        animation.setWidth(160);
        animation.setHeight(470);
        assertTrue(animation.needScaling());
        animation.scale();
        assertEquals(400f, path.get(0).X, 0);
        assertEquals(40, ((Bitmap) image.getResource()).getWidth());
        assertEquals(120f, second.get(0).X, 0);
        assertEquals(320, animation.getWidth());
        assertFalse(animation.needScaling());
    }

    @Test
    public void resourceIdsAndFileNames() {
        Animation animation = Animation.prepareNew(1);
        Image one = new Image(), two = new Image(), three = new Image(), four = new Image();
        // Ids start at 1 and a new resource takes the lowest free id: once two is removed, id 2 is
        // free again and four receives it; an unknown id such as 9 gives null.
        assertEquals(1, animation.addResource(one));
        assertEquals(2, animation.addResource(two));
        assertEquals(3, animation.addResource(three));
        animation.resourceList.remove(two);
        assertEquals(2, animation.addResource(four));
        assertSame(four, animation.getResource(2));
        assertNull(animation.getResource(9));
        animation.get(0).setBackgroundResourceId(3);
        // cleanResources keeps only the resources that some frame names as its background
        // resource, here three with id 3.
        animation.cleanResources();
        assertEquals(List.of(three), animation.resourceList);

        // Without a file the friendly name is empty; setFile adds ".std" when the name lacks it,
        // and the friendly name drops the extension in any case, so "Run.STD" gives "Run".
        assertEquals("", animation.getFriendlyFilename());
        animation.setFile(new File("/x", "walk"));
        assertEquals(new File("/x", "walk.std"), animation.getFile());
        assertEquals("walk", animation.getFriendlyFilename());
        animation.setFile(new File("/x", "Run.STD"));
        assertEquals("Run", animation.getFriendlyFilename());
    }

    @Test
    public void imageKeepsPngCopyAndRebuilds() throws Exception {
        Image image = image(40, 20, Color.RED);
        // getTempFile writes a PNG copy of the bitmap into the library's temp directory.
        File copy = image.getTempFile();
        assertEquals(Lib.as(Lib.class).getTempDirectory(), copy.getParentFile());
        assertTrue(copy.length() > 0);

        Bitmap first = (Bitmap) image.getResource();
        // After the bitmap is recycled, getResource decodes a new one from the PNG copy, which
        // still holds the red pixel at the far corner.
        first.recycle();
        Bitmap rebuilt = (Bitmap) image.getResource();
        assertNotSame(first, rebuilt);
        assertEquals(Color.RED, rebuilt.getPixel(39, 19));

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves the 40-pixel width to 20 in the preview.
        options.inSampleSize = 2;
        assertEquals(20, image.getPreview(options).getWidth());

        // Scaling 40 x 20 by 0.5 and 2 gives 20 x 40 and writes a new temp copy, so getTempFile
        // then names a different file.
        image.scale(0.5f, 2f);
        Bitmap scaled = (Bitmap) image.getResource();
        assertEquals(20, scaled.getWidth());
        assertEquals(40, scaled.getHeight());
        assertNotEquals(copy, image.getTempFile());
        image.setBitmap(null);
        assertNull(image.getResource());
    }

    @Test
    public void decodesScaledImages() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        filled(400, 400, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] data = png.toByteArray();

        // The result is a power-of-two sample size; 400 x 400 already fits within 400 x 500, so it
        // stays 1.
        assertEquals(1, Image.getProperScale(data, 400, 500));
        // both sides halve while each half is at least 50: 400, 200, 100, 50
        assertEquals(8, Image.getProperScale(data, 100, 100));
        java.io.InputStream in = new java.io.ByteArrayInputStream(data);
        // The stream overload reaches the same sample size as the byte-array one.
        assertEquals(8, Image.getProperScale(in, 100, 100));

        // The data is decoded at sample 4, giving 100 x 100, and then resized to the requested 30
        // pixels wide; fromStream below decodes at 200 x 200 and resizes to 60 high.
        Bitmap bitmap = Image.fromData(data, 4, 30, 20);
        assertEquals(30, bitmap.getWidth());
        assertEquals(Color.GREEN, bitmap.getPixel(10, 10));
        bitmap = Image.fromStream(new java.io.ByteArrayInputStream(data), 2, 50, 60);
        assertEquals(60, bitmap.getHeight());
        // at the decoded size the decoded bitmap itself is returned
        assertFalse(Image.fromData(data, 1, 400, 400).isRecycled());
        assertFalse(Image.fromStream(new java.io.ByteArrayInputStream(data), 1, 400, 400).isRecycled());
    }
}
