/*
 * Registers this package as a library under the same name for both base-class arguments.
 */
package com.welvoro.android;

import com.welvoro.android.app.AndroidLibrary;

public class Library extends AndroidLibrary {

    public Library() {
        super("Welvoro.Android", "Welvoro.Android");
    }

}
