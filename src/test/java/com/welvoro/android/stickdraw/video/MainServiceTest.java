/*
 * Drives MainService end to end under Robolectric: it writes animations, starts the service, polls
 * for notifications and started activities, and checks the videos, notification contents, the
 * running alert and the cancel dialog of MainServiceDialogActivity. MainService's static flags
 * outlive a single test, so @Before clears FLAG_CANCEL and FLAG_RUNNING_ALERT, and the
 * EncodeRunner helpers clear FLAG_COMPLETED at each start. Long frame delays keep an encode
 * running while a test sends a second request or taps a notification. The polling helpers give up
 * after a minute.
 */
package com.welvoro.android.stickdraw.video;

import static com.welvoro.android.stickdraw.video.EncodeRunner.COLORS;
import static com.welvoro.android.stickdraw.video.EncodeRunner.await;
import static com.welvoro.android.stickdraw.video.EncodeRunner.encode;
import static com.welvoro.android.stickdraw.video.EncodeRunner.lastNotification;
import static com.welvoro.android.stickdraw.video.EncodeRunner.start;
import static com.welvoro.android.stickdraw.video.EncodeRunner.writeAnimation;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.welvoro.android.app.Res;
import com.welvoro.android.stickdraw.video.activities.MainService;
import com.welvoro.android.stickdraw.video.activities.MainServiceDialogActivity;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    @Before
    public void reset() {
        MainService.FLAG_CANCEL = false;
        MainService.FLAG_RUNNING_ALERT = false;
    }

    @Test
    public void encodesAnimationToMp4WithNotifications() throws Exception {
        File animation = writeAnimation("walk", 1, 200, COLORS);
        start(animation);
        // The first notification posted after start is the progress one, whose ticker names the
        // animation file.
        Notification progress = awaitNotification(null);
        assertEquals("Encoding walk.std", progress.tickerText.toString());

        assertEquals("Encoding finished", await());
        File video = new File(App.DIRECTORY_VIDEOS, "walk.mp4");
        assertEquals(video, MainService.File);
        Notification finished = lastNotification();
        assertEquals("walk.mp4", finished.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent play = shadowOf(finished.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(video), play.getData());
        View view = finished.contentView.apply(RuntimeEnvironment.getApplication(), null);
        // The finished notification's progress bar stands at PROGRESS_MAX.
        assertEquals(MainService.PROGRESS_MAX, ((ProgressBar) view.findViewById(R.id.status_progress)).getProgress());

        // 200 ms a frame is 10 pictures at 50 a second, at the portrait screen's size
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(video);
        grabber.setPixelFormat(avutil.AV_PIX_FMT_RGB24);
        grabber.start();
        try {
            assertEquals(avcodec.AV_CODEC_ID_MPEG4, grabber.getVideoCodec());
            assertEquals(Res.getScreenWidth(1), grabber.getImageWidth());
            assertEquals(Res.getScreenHeight(1), grabber.getImageHeight());
            for (int i = 0; i < 30; i++) {
                // i / 10 maps pictures 0 to 9 to the first colour, 10 to 19 to the second and 20
                // to 29 to the third.
                assertColor(COLORS[i / 10], grabber.grabImage());
            }
            assertNull(grabber.grabImage());
        } finally {
            grabber.stop();
        }
    }

    @Test
    public void failedEncodeNotifiesReasonAndFreesService() throws Exception {
        File missing = new File(App.DIRECTORY_ROOT, "missing.std");
        // The failure text begins with the missing file's path, and no video file is recorded.
        assertTrue(encode(missing).startsWith("Encoding failed: " + missing.getPath()));
        assertNull(MainService.File);

        File damaged = new File(App.DIRECTORY_ROOT, "damaged.std");
        FileOutputStream out = new FileOutputStream(damaged);
        out.write("not an animation".getBytes());
        out.close();
        assertTrue(encode(damaged).startsWith("Encoding failed: "));

        // a request without the animation's name is let go
        MainService service = Robolectric.buildService(MainService.class).create().get();
        // Intents without the name extra are dropped, and the encode that follows shows the
        // service still completes.
        service.onHandleIntent(new Intent());
        service.onHandleIntent(new Intent().putExtra("other", 1));

        assertEquals("Encoding finished", encode(writeAnimation("next", 1, 200, COLORS)));
    }

    @Test
    public void secondRequestShowsRunningAlert() throws Exception {
        // Frames of 2000 ms keep this encode running when the second start arrives.
        File animation = writeAnimation("long", 1, 2000, COLORS);
        start(animation);
        awaitNotification(null);
        start(animation);

        Intent alert = awaitStartedActivity();
        assertEquals(MainServiceDialogActivity.class.getName(), alert.getComponent().getClassName());
        assertTrue(MainService.FLAG_RUNNING_ALERT);
        Activity activity = Robolectric.buildActivity(MainServiceDialogActivity.class, alert).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Res.getString(R.string.error_service_running), shadowOf(dialog).getMessage().toString());
        // The positive button clears FLAG_RUNNING_ALERT and finishes the activity; the first
        // encode still completes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainService.FLAG_RUNNING_ALERT);
        assertTrue(activity.isFinishing());
        assertEquals("Encoding finished", await());
    }

    @Test
    public void progressNotificationOpensDialogToCancelThenOffersVideo() throws Exception {
        // tapping the progress notification asks; no leaves the encode running
        start(writeAnimation("kept", 1, 2000, COLORS));
        PendingIntent open = awaitNotification(null).contentIntent;
        Activity activity = openDialog(open);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Res.getString(R.string.confirm_encoding_cancel), shadowOf(dialog).getMessage().toString());
        // The negative button leaves FLAG_CANCEL false and only closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainService.FLAG_CANCEL);
        assertTrue(activity.isFinishing());
        assertEquals("Encoding finished", await());

        // yes stops it, and the failed notification opens the dialog too
        Notification kept = lastNotification();
        // Frames of 5000 ms leave time to cancel; awaitNotification(kept) waits for a notification
        // other than the previous encode's last one.
        start(writeAnimation("long", 1, 5000, COLORS));
        activity = openDialog(awaitNotification(kept).contentIntent);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainService.FLAG_CANCEL);
        assertTrue(activity.isFinishing());
        assertEquals("Encoding failed: User cancelled", await());
        // After the cancel, this process no longer holds the partial video open.
        assertFalse(isOpen(new File(App.DIRECTORY_VIDEOS, "long.mp4")));
        Intent failed = shadowOf(lastNotification().contentIntent).getSavedIntent();
        assertEquals(MainServiceDialogActivity.class.getName(), failed.getComponent().getClassName());

        // tapped once the encode has ended, it offers the video
        assertEquals("Encoding finished", encode(writeAnimation("short", 1, 200, COLORS)));
        // The first encode's intent is tapped after a later encode has ended: the dialog offers a
        // chooser for the latest video, and FLAG_COMPLETED reads false afterwards.
        activity = openDialog(open);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("short.mp4", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(App.DIRECTORY_VIDEOS, "short.mp4")), view.getData());
        assertEquals("video/*", view.getType());
        assertFalse(MainService.FLAG_COMPLETED);
    }

    @Test
    public void appMakesFoldersAndClearsTemp() throws Exception {
        assertTrue(App.DIRECTORY_VIDEOS.isDirectory());
        File nested = new File(App.DIRECTORY_TEMP, "a/b.tmp");
        nested.getParentFile().mkdirs();
        nested.createNewFile();
        // Nested files and folders go while the temp directory itself stays.
        App.clearTempFiles();
        assertTrue(App.DIRECTORY_TEMP.isDirectory());
        assertEquals(0, App.DIRECTORY_TEMP.list().length);
    }

    /** The picture's middle, where the frame's stroke passes, shows the frame's colour */
    static void assertColor(int color, Frame picture) {
        // image[0] holds RGB24 rows; the offset is the middle row times the stride plus the middle
        // column times 3, so for a picture 320 wide with stride s it is (height / 2) × s + 480.
        ByteBuffer pixels = (ByteBuffer) picture.image[0];
        int at = picture.imageHeight / 2 * picture.imageStride + picture.imageWidth / 2 * 3;
        // The expected bytes come from the ARGB int's red, green and blue; each may be off by 24
        // to allow for lossy encoding.
        int[] expected = { (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF };
        for (int c = 0; c < 3; c++) {
            assertEquals(expected[c], pixels.get(at + c) & 0xFF, 24);
        }
    }

    /** Whether this process holds the file open */
    private static boolean isOpen(File file) throws IOException {
        // /proc/self/fd lists this process's open descriptors as symbolic links to their targets,
        // so this check works only where that Linux folder exists.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                if (Files.isSymbolicLink(fd) && Files.readSymbolicLink(fd).equals(file.toPath().toRealPath())) return true;
            }
        }
        return false;
    }

    /** The first notification posted after the given one (null: after none), or, after a minute, the given one */
    private static Notification awaitNotification(Notification past) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (lastNotification() == past && System.currentTimeMillis() < end) Thread.sleep(10);
        return lastNotification();
    }

    /** Tap a notification: its intent starts the dialog activity */
    private static Activity openDialog(PendingIntent tap) throws Exception {
        // Sending the PendingIntent starts its activity, which Robolectric records for
        // getNextStartedActivity.
        tap.send();
        Intent intent = awaitStartedActivity();
        assertEquals(MainServiceDialogActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainServiceDialogActivity.class, intent).setup().get();
    }

    private static Intent awaitStartedActivity() throws InterruptedException {
        Intent intent;
        long end = System.currentTimeMillis() + 60000;
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // once; polling stops after a minute and the assert fails if none came.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNotNull(intent);
        return intent;
    }
}
