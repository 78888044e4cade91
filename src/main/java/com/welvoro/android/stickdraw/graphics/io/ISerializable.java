/*
 * Serializable contract that adds a no-argument clear() operation to its implementers.
 */
package com.welvoro.android.stickdraw.graphics.io;

import java.io.Serializable;

public interface ISerializable extends Serializable {
    public void clear();
}
