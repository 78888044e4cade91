/*
 * Tests drive both colour pickers through a listener that appends each reported colour and its
 * fromMachine flag to two parallel lists, so entry i of each belongs to the same call. The grid
 * picker is checked for its 216 web colours and for how taps, long presses and auto-select decide
 * the flag and the selection. The vertical picker is laid out and touched at its top and bottom
 * rows.
 */
package com.welvoro.android.views.colorpicker;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> colors = new ArrayList<>();
    private final List<Boolean> flags = new ArrayList<>();
    private final ColorPickable.OnColorChangedListener listener = new ColorPickable.OnColorChangedListener() {
        public void onColorChanged(int color, boolean fromMachine) {
            colors.add(color);
            flags.add(fromMachine);
        }
    };

    @Test
    public void basicPickerHoldsWebColorsAndReportsTaps() {
        BasicColorPickerView picker = new BasicColorPickerView(activity, listener, Color.BLACK);
        Adapter cells = picker.getAdapter();
        Set<Object> grid = new HashSet<>();
        for (int i = 0; i < cells.getCount(); i++) grid.add(cells.getItem(i));
        // 216 is the well-known web-safe palette of six levels per channel, e.g. 0xFF3399CC uses
        // levels 0x33, 0x99 and 0xCC.
        assertEquals(216, cells.getCount());
        assertEquals(100, picker.measureCellWidth(activity, new Button(activity)));
        // The cells hold the same colours as WebColor.All(), order ignored.
        assertEquals(new HashSet<Object>(WebColor.All()), grid);
        assertTrue(grid.contains(0xFF3399CC));

        // The index in WebColor.All() is used as the adapter position, so the adapter must keep
        // that list's order.
        int index = WebColor.All().indexOf(0xFF3399CC);
        View cell = cells.getView(index, null, picker);
        cell.performClick();
        assertEquals(List.of(0xFF3399CC), colors);
        assertEquals(List.of(true), flags);
        // A tap reports the colour with fromMachine true but leaves the selection at the initial
        // black; the long press that follows selects it and reports false.
        assertEquals(Color.BLACK, picker.getSelectedColor());
        cell.performLongClick();
        assertEquals(List.of(0xFF3399CC, 0xFF3399CC), colors);
        assertEquals(false, flags.get(1));
        assertEquals(0xFF3399CC, picker.getSelectedColor());

        // With auto-select off, a tap reports fromMachine false.
        picker.setAutoSelect(false);
        cell.performClick();
        assertEquals(false, flags.get(2));
        picker.setInitialColor(Color.WHITE);
        assertEquals(Color.WHITE, picker.getSelectedColor());
    }

    @Test
    public void verticalPickerReportsGradientColorAtTouch() {
        VerticalColorPickerView picker = new VerticalColorPickerView(activity, listener, 0);
        // Gives the view a 100×400 size so touch coordinates map onto the gradient; y 399 is the
        // last row.
        picker.layout(0, 0, 100, 400);
        touch(picker, 0, 0);
        touch(picker, 0, 399);
        // the scale starts black; down the left side the gradient has passed green towards yellow
        int top = colors.get(0);
        assertTrue(Color.red(top) < 8 && Color.green(top) < 8 && Color.blue(top) < 8);
        assertEquals(List.of(false, false), flags);
        int bottom = colors.get(1);
        // The ints widen to doubles, so the last argument is a tolerance: green within 255±4.
        assertEquals(255, Color.green(bottom), 4);
        assertEquals(0, Color.blue(bottom), 4);
        assertEquals(97, Color.red(bottom), 16);
    }

    private static void touch(View view, float x, float y) {
        // Only ACTION_DOWN is sent, so the picker must report on the press alone.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
    }
}
