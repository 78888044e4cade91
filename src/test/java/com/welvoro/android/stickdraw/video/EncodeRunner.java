/*
 * Helpers shared by the video tests, plus the manual entry point run. writeAnimation saves a
 * stroked animation through the graphics library, start hands its path to MainService in an
 * intent, await pumps Robolectric's main looper until MainService.FLAG_COMPLETED is set, and
 * lastNotification reads the newest posted notification. MainService's static FLAG_COMPLETED and
 * File are the shared state: start clears the flag, so a call to start must come before each
 * await.
 */
package com.welvoro.android.stickdraw.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.welvoro.android.app.IAndroidPackage;
import com.welvoro.android.stickdraw.graphics.Animation;
import com.welvoro.android.stickdraw.graphics.DrawingEngine;
import com.welvoro.android.stickdraw.graphics.IPaintable;
import com.welvoro.android.stickdraw.graphics.Lib;
import com.welvoro.android.stickdraw.video.activities.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * The start: plays the drawing app's part. It hands MainService the animation named by
 * -Danimation=FILE.std, or one that it first writes through the graphics library, waits for the
 * encode, copies the video to target/ and prints its path and the last notification's text.
 * Outside the default test run: mvn -B test -Dtest=EncodeRunner [-Danimation=FILE.std]
 */
@RunWith(RobolectricTestRunner.class)
public class EncodeRunner {

    /** Colours of the frames written by writeAnimation, one frame each */
    static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE };

    @Test
    public void run() throws Exception {
        String given = System.getProperty("animation");
        // Without the property a three-frame portrait animation of 200 ms frames is written; a
        // given path is made absolute because its string travels to the service inside the intent.
        File animation = given == null ? writeAnimation("sample", 1, 200, COLORS) : new File(given).getAbsoluteFile();
        String text = encode(animation);
        // MainService.File names the encoded video, or is null when the encode produced none; the
        // copy in target keeps the video's file name.
        File video = new File("target", MainService.File == null ? "none" : MainService.File.getName());
        if (MainService.File != null)
            Files.copy(MainService.File.toPath(), video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("Video: " + (MainService.File == null ? "none" : video.getAbsolutePath()));
        System.out.println("Notification: " + text);
    }

    /**
     * Write an animation as the drawing app does: a frame a colour, each a thick stroke in it
     * across the frame's middle
     */
    static File writeAnimation(String name, int orientation, int delay, int... colors) throws Exception {
        File dir = new File(App.DIRECTORY_ROOT, "animations");
        dir.mkdirs();
        // The shared library is pointed at the app's own animation and temp folders, so the file
        // and its temporary copies sit under App's directories.
        Lib.as(Lib.class).setAnimationDirectory(dir);
        Lib.as(Lib.class).setTempDirectory(App.DIRECTORY_TEMP);
        Animation animation = Animation.prepareNew(orientation);
        animation.setDelay(delay);
        DrawingEngine engine = new DrawingEngine();
        for (int i = 0; i < colors.length; i++) {
            engine.getSettings().foregroundColor = colors[i];
            // Settings are read when createPaintable runs, so colour and brush must be set before
            // each stroke is created.
            engine.getSettings().brushSize = 40;
            IPaintable stroke = engine.createPaintable();
            stroke.moveTo(40, 40);
            // The diagonal from (40, 40) to (width − 40, height − 40) passes through the frame's
            // centre, where MainServiceTest.assertColor samples the video.
            stroke.lineTo(animation.getWidth() - 40, animation.getHeight() - 40);
            animation.get(i).add(stroke);
        }
        Animation.write(animation, name);
        return animation.getFile();
    }

    /** Send MainService the file and return the text of its last notification once it ends */
    static String encode(File animation) throws InterruptedException {
        start(animation);
        return await();
    }

    /** Run the main looper until the encode has ended; the text of the last notification */
    static String await() throws InterruptedException {
        // Waits at most 120 s, idling the main looper every 20 ms so tasks the service posts there
        // run; the extra idle after the loop flushes what was posted as the flag turned true.
        long end = System.currentTimeMillis() + 120000;
        while (!MainService.FLAG_COMPLETED && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return String.valueOf(lastNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    static void start(File animation) {
        // Clearing the flag first keeps await from returning at once on an earlier encode's
        // completion.
        MainService.FLAG_COMPLETED = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainService.class);
        intent.putExtra(IAndroidPackage.BUNDLE_KEY_NAME, animation.getAbsolutePath());
        // startCommand delivers the intent with start id 1.
        Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
    }

    static Notification lastNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Notifications are read in posting order, so the last one is the newest; with none posted
        // the result is null.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }
}
