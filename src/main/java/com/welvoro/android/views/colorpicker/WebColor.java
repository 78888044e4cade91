/*
 * Builds the web-safe palette as a new list on each call.
 */
package com.welvoro.android.views.colorpicker;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** The web colors **/
public class WebColor {

    /**
     * The 216 web-safe colors, opaque: each channel one of 00, 33, 66, 99, CC, FF
     */
    public static List<Integer> All() {
        List<Integer> colors = new ArrayList<>();
        // Each channel steps by 0x33 from 0 to 0xFF, giving six values and 6 × 6 × 6 = 216
        // colours; red varies slowest, so the list starts at black and ends at white.
        for (int r = 0; r <= 0xFF; r += 0x33)
            for (int g = 0; g <= 0xFF; g += 0x33)
                for (int b = 0; b <= 0xFF; b += 0x33)
                    colors.add(Color.rgb(r, g, b));
        return colors;
    }
}
