package com.welvoro.android.stickdraw.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.welvoro.android.stickdraw.graphics.Animation;
import com.welvoro.android.stickdraw.graphics.DrawingEngine;
import com.welvoro.android.stickdraw.graphics.IPaintable;
import com.welvoro.android.stickdraw.graphics.Lib;
import com.welvoro.android.stickdraw.video.activities.MainService;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    @Test
    public void encodes() throws Exception {
        System.out.println("root " + App.DIRECTORY_ROOT + " exists " + App.DIRECTORY_VIDEOS.exists());
        File dir = new File(App.DIRECTORY_ROOT, "animations");
        dir.mkdirs();
        Lib.as(Lib.class).setAnimationDirectory(dir);
        Lib.as(Lib.class).setTempDirectory(App.DIRECTORY_TEMP);
        Animation animation = Animation.prepareNew(1);
        DrawingEngine engine = new DrawingEngine();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            engine.getSettings().foregroundColor = colors[i];
            engine.getSettings().brushSize = 40;
            IPaintable p = engine.createPaintable();
            p.moveTo(50, 50);
            p.lineTo(200, 300);
            animation.get(i).add(p);
        }
        Animation.write(animation, "walk");
        File std = new File(dir, "walk.std");
        System.out.println("std " + std.length() + " size " + animation.getWidth() + "x" + animation.getHeight());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainService.class);
        intent.putExtra("com.welvoro.android.bundleKey.name", std.getAbsolutePath());
        Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 60000;
        while (!MainService.FLAG_COMPLETED && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("notification " + n.tickerText + " / " + n.extras);
        }
        System.out.println("file " + MainService.File);
        FFmpegFrameGrabber g = new FFmpegFrameGrabber(MainService.File);
        g.start();
        System.out.println("frames " + g.getLengthInFrames() + " " + g.getImageWidth() + "x" + g.getImageHeight() + " codec " + g.getVideoCodec());
        g.stop();
    }
}
