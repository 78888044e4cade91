/*
 * Converts a landscape animation to 3GP with Encoder.Default and reads the result back through
 * FFmpegFrameGrabber to check the codec, the picture size, the frame rate and one picture in each
 * frame's colour. An anonymous AsyncContext records the file and error that onFinished receives;
 * asynchrony is switched off and the main looper idled before anything is checked.
 */
package com.welvoro.android.stickdraw.video;

import static com.welvoro.android.stickdraw.video.EncodeRunner.COLORS;
import static com.welvoro.android.stickdraw.video.EncodeRunner.writeAnimation;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvoro.android.async.AsyncContext;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EncoderTest {

    @Test
    public void convertsLandscapeAnimationTo3gpAtNextH263Size() throws Exception {
        // Single-element arrays let the anonymous class store its results in locals it may only
        // capture as effectively final.
        final File[] result = new File[1];
        final Throwable[] error = new Throwable[1];
        AsyncContext<File> async = new AsyncContext<File>() {
            @Override
            public void onFinished(File file, Throwable e) {
                result[0] = file;
                error[0] = e;
            }
        };
        async.setAsync(false);
        Encoder.Default.convert(Encoder.Format.Format_3gp,
                writeAnimation("wide", 2, 10, COLORS).getAbsolutePath(), async);
        // Idling the main looper runs what the conversion posted there, so onFinished has run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(error[0]);
        assertEquals(new File(App.DIRECTORY_VIDEOS, "wide.3gp"), result[0]);
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(result[0]);
        // RGB24 makes each pixel three bytes, the layout assertColor reads.
        grabber.setPixelFormat(avutil.AV_PIX_FMT_RGB24);
        grabber.start();
        try {
            assertEquals(avcodec.AV_CODEC_ID_H263, grabber.getVideoCodec());
            // the landscape screen, 470 x 320 here, is written at 704 x 576
            assertEquals(704, grabber.getImageWidth());
            assertEquals(576, grabber.getImageHeight());
            // a picture every 20 ms, and one a frame for a delay under 20 ms
            assertEquals(50, grabber.getFrameRate(), 0.01);
            // Each frame's 10 ms delay is under the 20 ms picture interval, so every frame gives
            // one picture, and after three the stream ends.
            for (int i = 0; i < 3; i++) {
                MainServiceTest.assertColor(COLORS[i], grabber.grabImage());
            }
            assertNull(grabber.grabImage());
        } finally {
            grabber.stop();
        }
    }
}
