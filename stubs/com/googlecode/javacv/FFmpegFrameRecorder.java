/*
 * Each call passes to a bytedeco recorder in the order constructor, setters, start, record per
 * frame, stop, release; the pixel format is probed once per recorder as it is built. record takes
 * the channel count from the buffer size, so a 176×144 image of 101376 bytes gives 4 channels and
 * a 704-byte row stride.
 */
package com.googlecode.javacv;

import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_H263;
import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_MPEG4;
import static org.bytedeco.ffmpeg.global.avutil.AV_PIX_FMT_BGRA;
import static org.bytedeco.ffmpeg.global.avutil.AV_PIX_FMT_RGBA;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.googlecode.javacv.cpp.opencv_core.IplImage;

import org.bytedeco.javacv.Frame;

import java.nio.ByteBuffer;

/**
 * Stand-in for the old com.googlecode.javacv FFmpegFrameRecorder that Encoder was written against,
 * which no registry serves. It hands the work on to org.bytedeco's JavaCV FFmpegFrameRecorder and
 * its FFmpeg: the old codec numbers become today's codec ids, and the pixels are taken in the byte
 * order that this platform's Bitmap.copyPixelsToBuffer writes.
 */
public class FFmpegFrameRecorder {

    /** CODEC_ID_H263 and CODEC_ID_MPEG4 in the FFmpeg that the old API bound */
    private static final int OLD_CODEC_ID_H263 = 5;
    private static final int OLD_CODEC_ID_MPEG4 = 13;

    /** The picture sizes that H.263 has, smallest first */
    private static final int[][] H263_SIZES = { {128, 96}, {176, 144}, {352, 288}, {704, 576}, {1408, 1152} };

    private final org.bytedeco.javacv.FFmpegFrameRecorder recorder;
    private final int width;
    private final int height;
    private final int pixelFormat = bitmapPixelFormat();

    public FFmpegFrameRecorder(String filename, int width, int height) {
        this.width = width;
        this.height = height;
        recorder = new org.bytedeco.javacv.FFmpegFrameRecorder(filename, width, height);
    }

    public void setFrameRate(double frameRate) {
        recorder.setFrameRate(frameRate);
    }

    public void setVideoCodec(int codec) {
        if (codec == OLD_CODEC_ID_H263) {
            codec = AV_CODEC_ID_H263;
            // H.263 takes only its own sizes: the picture is scaled to the next one up
            for (int[] size : H263_SIZES) {
                recorder.setImageWidth(size[0]);
                recorder.setImageHeight(size[1]);
                if (size[0] >= width && size[1] >= height) break;
            }
        } else if (codec == OLD_CODEC_ID_MPEG4) {
            codec = AV_CODEC_ID_MPEG4;
        }
        recorder.setVideoCodec(codec);
    }

    public void setFormat(String format) {
        recorder.setFormat(format);
    }

    /** 0 is YUV420P, then and now */
    public void setPixelFormat(int pixelFormat) {
        recorder.setPixelFormat(pixelFormat);
    }

    public void start() throws Exception {
        recorder.start();
    }

    /**
     * Record an image of this recorder's size filled by Bitmap.copyPixelsToBuffer. The encoder may hold the
     * first pictures back, so false is no failure.
     */
    public boolean record(IplImage image) throws Exception {
        ByteBuffer data = image.getByteBuffer();
        int channels = data.capacity() / (width * height);
        return recorder.recordImage(width, height, Frame.DEPTH_UBYTE, channels, width * channels, pixelFormat, data);
    }

    public void stop() throws Exception {
        recorder.stop();
    }

    public void release() throws Exception {
        recorder.release();
    }

    /**
     * The order in which this platform's ARGB_8888 Bitmap writes a pixel's bytes: a red pixel
     * starting with 0xFF is R,G,B,A, else B,G,R,A.
     */
    private static int bitmapPixelFormat() {
        Bitmap red = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteBuffer pixel = ByteBuffer.allocate(4);
        red.copyPixelsToBuffer(pixel);
        red.recycle();
        return pixel.get(0) == (byte) 0xFF ? AV_PIX_FMT_RGBA : AV_PIX_FMT_BGRA;
    }
}
