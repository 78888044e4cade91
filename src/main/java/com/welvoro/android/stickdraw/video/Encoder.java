/*
 * Turns a saved animation file into a 3gp or mp4 video. convert reads and rescales the animation
 * and opens an FFmpeg recorder from getRecorder. It draws each frame to a bitmap, copies the
 * pixels into an IplImage and records that image several times to cover the frame delay. The work
 * runs on a new thread or on the calling thread, as the callback decides, and it reports progress
 * through the callback. It always ends with one finish call that carries the video file and any
 * error.
 */
package com.welvoro.android.stickdraw.video;

import static com.googlecode.javacv.cpp.opencv_core.IPL_DEPTH_8U;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.welvoro.android.Helper;
import com.welvoro.android.app.Res;
import com.welvoro.android.async.IBaseAsync;
import com.welvoro.android.stickdraw.graphics.Animation;
import com.welvoro.android.stickdraw.graphics.DrawingEngine;
import com.welvoro.android.stickdraw.graphics.Frame;
import com.welvoro.android.stickdraw.video.activities.MainService;
import com.googlecode.javacv.FFmpegFrameRecorder;
import com.googlecode.javacv.cpp.opencv_core.IplImage;

import java.io.File;

public class Encoder {
    public enum Format{
        Format_3gp("3gp"),
        Format_mp4("mp4");

        private String name;
        private Format(String name){
            this.name = name;
        }

        public String getName(){
            return name;
        }
    }

    public static final int DEFAULT_WIDTH  = 500;
    public static final int DEFAULT_HEIGHT = 500;

    public static final int DEFAULT_DELAY = 1000;

    public static final String FORMAT_3GP = "3gp";
    public static final String FORMAT_MP4 = "mp4";

    /**
     * Single shared instance; its one DrawingEngine is used by every conversion started through
     * it.
     */
    public static final Encoder Default = new Encoder();

    private DrawingEngine drawingEngine = new DrawingEngine();

    private Encoder(){ }

    public void convert(final Format format, final String animationFilename,
                        final IBaseAsync<File> async) throws Exception
    {
        Thread task = new Thread(new Runnable() {
            // This is set only once the output path is known, so finish receives null for any
            // failure before that point.
            String videoFilename = null;
            @Override
            public void run() {
                Throwable e = null;
                FFmpegFrameRecorder recorder = null;
                try{
                    App.log("-----------------------------");
                    App.log("Reading animation...");
                    File file = new File(animationFilename);

                    // 10%
                    async.progress(1000);
                    final Animation animation = Animation.read(file);

                    // 20%
                    async.progress(2000);
                    App.log("Scaling animation");
                    animation.scale(Res.getScreenWidth(animation.getOrientation()),
                            Res.getScreenHeight(animation.getOrientation()));
                    App.log("Scaling animation... [DONE]");

                    // copies of each frame at 20 ms a copy, at least one
                    int copiesPerFrame = Math.max(1, animation.getDelay() / 20);

                    // 30%
                    async.progress(3000);

                    // video file path
                    videoFilename = new File(App.DIRECTORY_VIDEOS, animation.getFriendlyFilename() + "." + format.getName()).getAbsolutePath();

                    // 50%
                    async.progress(5000);
                    App.log("Writing to " + videoFilename);
                    App.log("Preparing to encode. Number of frames = " + animation.size() +". copies per frame = " + copiesPerFrame);

                    App.log("Format : " + format.getName());
                    // Get recorder
                    recorder = getRecorder(format, animation, videoFilename);

                    // 70%
                    async.progress(7000);
                    recorder.start();

                    // 100%
                    async.progress(IBaseAsync.MAX_PROGRESS);
                    int i = 0;
                    App.log("Preparing frames for encoding...");
                    for(Frame frame : animation){
                        i++;

                        // update progress
                        float progress = ((float)i / (float)animation.size()) * IBaseAsync.MAX_PROGRESS;
                        async.progress((int) progress);

                        // Cancellation is checked before each frame, and the throw goes to the
                        // catch, which releases the recorder and passes the error to finish.
                        if(MainService.FLAG_CANCEL){
                            throw new Exception("User cancelled");
                        }

                        App.log("Frame: Encoding frame # " + frame.getFrameNumber());
                        Bitmap bitmap = Bitmap.createBitmap(animation.getWidth(), animation.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);

                        App.log("Frame: Extracting bitmap");
                        // draw
                        drawingEngine.drawFrame(canvas, frame, animation);
                        App.log("Frame: Extracting bitmap [DONE]");

                        // load bitmap
                        App.log("Frame: Buffering");
                        // An 8-bit depth with 4 channels gives width*height*4 bytes, the same size
                        // as the ARGB_8888 bitmap, so copyPixelsToBuffer fills it exactly; at
                        // 500x500 that is 1,000,000 bytes.
                        IplImage image = IplImage.create(animation.getWidth(), animation.getHeight(), IPL_DEPTH_8U, 4);
                        bitmap.copyPixelsToBuffer(image.getByteBuffer());
                        App.log("Frame: Buffering [DONE]");

                        App.log("Frame: Recorder.record() # " + frame.getFrameNumber());
                        /** to emulate delay, we need to create multiple image **/
                        // dupe the image
                        for(int ii = 0; ii < copiesPerFrame; ii++){
                            // A cancel during the copies stops duplicating this frame, and the
                            // check at the top of the next frame then throws.
                            if(MainService.FLAG_CANCEL) break;
                            recorder.record(image);
                        }
                        App.log("Frame: Encoding frame # " + frame.getFrameNumber() + "[DONE]");

                        // recycle bitmap
                        bitmap.recycle();

                        // Pauses and requests garbage collection only when the float progress
                        // value lands exactly on a multiple of 100.
                        if(progress % 100F == 0F){
                            Helper.safeSleep(100);
                            System.gc();
                            Helper.safeSleep(500);
                        }
                    }
                    App.log("Finished encoding");
                    recorder.stop();
                }
                catch (Throwable t){
                    e = t;
                    App.log("Failed to encode. Exception = " + t.getMessage());
                    // close the encoder and the video file
                    if(recorder != null){
                        try{
                            recorder.release();
                        }
                        catch (Exception ignored){ }
                    }
                }
                finally {
                    // This runs on success and on failure alike, so the callback is told exactly
                    // once.
                    async.finish(videoFilename == null ? null : new File(videoFilename), e);
                    App.log("-----------------------------");
                }
            }
        });

        // In synchronous mode run() executes on the caller's thread, and the Thread object is
        // never started.
        if(async.isAsync())
            task.start();
        else
            task.run();
    }

    public FFmpegFrameRecorder getRecorder(Format format, Animation animation, String videoFilename){
        FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(
                videoFilename, animation.getWidth(), animation.getHeight());
        // a picture every 20 ms, as convert writes delay / 20 copies of each frame
        recorder.setFrameRate(50);

        // Any format other than Format_3gp takes the default branch and produces mp4; the codec
        // and pixel format numbers go to the recorder unchanged.
        switch (format)
        {
            case Format_3gp:
                recorder.setVideoCodec(5);
                recorder.setFormat(FORMAT_3GP);
                recorder.setPixelFormat(0);
                break;
            default:
                recorder.setVideoCodec(13);
                recorder.setFormat(FORMAT_MP4);
                recorder.setPixelFormat(0);
        }

        return recorder;
    }
}
