/*
 * Mutable pixel width and height pair; both fields are public and callers set them directly.
 */
package com.welvoro.android;

/**
 * A width and a height, in pixels.
 */
public class Dimension {

    public int width;
    public int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

}
