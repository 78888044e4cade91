/*
 * An IplImage of 2×2 pixels at IPL_DEPTH_8U with 4 channels gets a 16-byte direct buffer, since
 * depth/8 gives bytes per channel.
 */
package com.googlecode.javacv.cpp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the old com.googlecode.javacv opencv_core that Encoder was written against, which
 * no registry serves: only IPL_DEPTH_8U and an IplImage that holds its pixels in a direct buffer.
 * FFmpegFrameRecorder beside this package hands the image on to org.bytedeco's JavaCV.
 */
public class opencv_core {

    /** Unsigned 8-bit channels */
    public static final int IPL_DEPTH_8U = 8;

    public static class IplImage {
        private final ByteBuffer data;

        private IplImage(int width, int height, int depth, int channels) {
            data = ByteBuffer.allocateDirect(width * height * channels * (depth / 8)).order(ByteOrder.nativeOrder());
        }

        public static IplImage create(int width, int height, int depth, int channels) {
            return new IplImage(width, height, depth, channels);
        }

        /**
         * A view of the pixels from their start; writing through it fills the image
         */
        public ByteBuffer getByteBuffer() {
            return data.duplicate();
        }
    }
}
