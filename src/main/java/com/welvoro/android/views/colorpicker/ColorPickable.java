/*
 * Contract for color pickers: seed the selected color, and get or set the listener that receives
 * each picked color and a flag.
 */
package com.welvoro.android.views.colorpicker;

/** Represents a component that implements color picker **/
public interface ColorPickable {
    interface OnColorChangedListener {
        void onColorChanged(int color, boolean fromMachine);
    }

    void setInitialColor(int color);
    void setOnColorChangedListener(OnColorChangedListener listener);
    OnColorChangedListener getOnColorChangedListener();
}
