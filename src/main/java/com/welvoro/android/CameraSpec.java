/*
 * Holds a camera id and whether that camera faces the front.
 */
package com.welvoro.android;

public class CameraSpec {

    @SuppressWarnings("WeakerAccess")
    public int cameraId;
    @SuppressWarnings("WeakerAccess")
    public boolean isFrontFacing;

}
