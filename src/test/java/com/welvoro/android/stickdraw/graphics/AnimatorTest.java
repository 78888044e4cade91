/*
 * Plays four-frame animations through an Animator while a Recorder, the Illustrator it reports to,
 * collects frame numbers and pause events. The recorder's callbacks and awaitPlayed synchronize on
 * the recorder, so the test thread blocks in awaitPlayed until playback, running elsewhere, has
 * shown enough frames. The tests check pacing, pausing and resuming, the repeat setting, the
 * automatic pause after the last frame when repeat is off, and the finish callback.
 */
package com.welvoro.android.stickdraw.graphics;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimatorTest {

    @Test(timeout = 20000)
    public void repeatingPlaybackPausesInTheMiddleResumesAndFinishes() throws Exception {
        Recorder recorder = new Recorder();
        Animator animator = animation(100).prepareAnimator(recorder);
        long start = System.currentTimeMillis();
        animator.animate();
        recorder.awaitPlayed(2);
        // Two frames of 100 ms each have been shown, so at least 200 ms have passed since animate.
        assertTrue(System.currentTimeMillis() - start >= 2 * 100);
        assertEquals(3, recorder.prepared);

        // the frame already due may still be drawn, then nothing
        assertTrue(animator.pause());
        // The sleeps let any frame already due arrive before the count is taken, and the second
        // one shows that nothing follows it.
        Thread.sleep(300);
        int shown = recorder.awaitPlayed(0).size();
        Thread.sleep(300);
        assertEquals(shown, recorder.awaitPlayed(0).size());

        // resumes with the frame after the last one shown, and repeat is on after prepare
        assertFalse(animator.pause());
        assertEquals(List.of(0, 1, 2, 3, 0), recorder.awaitPlayed(5).subList(0, 5));
        animator.finish();
        assertTrue(recorder.finished);
    }

    @Test(timeout = 20000)
    public void playbackWithoutRepeatPausesOnceAfterLastFrame() throws Exception {
        Recorder recorder = new Recorder();
        Animator animator = animation(30).prepareAnimator(recorder);
        // Since prepare leaves repeat on, this call leaves it off, as its false result and the
        // single automatic pause below show.
        assertFalse(animator.repeat());
        animator.animate();
        recorder.awaitPlayed(4);
        Thread.sleep(300);
        assertEquals(List.of(0, 1, 2, 3), recorder.awaitPlayed(0));
        // With repeat off, playback pauses itself once after frame 3 and reports onPaused(true)
        // just once.
        synchronized (recorder) { assertEquals(List.of(true), recorder.paused); }
        assertTrue(animator.isPaused());

        // Resuming after that automatic pause starts again from frame 0.
        assertFalse(animator.pause());
        assertEquals(Integer.valueOf(0), recorder.awaitPlayed(5).get(4));
        animator.finish();
        assertTrue(recorder.finished);
    }

    /** An animation of 4 frames */
    private static Animation animation(int delay) {
        Animation animation = Animation.prepareNew(1);
        animation.setDelay(delay);
        // get creates a frame for an index it has not reached, so this loop yields frames 0 to 3.
        for (int i = 0; i < 4; i++) animation.get(i);
        return animation;
    }

    /** Keeps what the animator reports */
    private static class Recorder implements Illustrator {
        final List<Integer> played = new ArrayList<>();
        final List<Boolean> paused = new ArrayList<>();
        int prepared;
        boolean finished;

        public void onPrepared(int frameCount) { prepared = frameCount; }
        /**
         * notifyAll wakes awaitPlayed, which waits on the same monitor.
         */
        public synchronized void onAnimated(Frame currentFrame) { played.add(currentFrame.getFrameNumber()); notifyAll(); }
        public synchronized void onPaused(boolean isPaused) { paused.add(isPaused); }
        public void onBuffered(int newBuffer) { }
        public void onFinished() { finished = true; }
        public void onError(Throwable t) { fail(t.toString()); }

        /** The frames played, once there are at least count */
        synchronized List<Integer> awaitPlayed(int count) throws InterruptedException {
            while (played.size() < count) wait();
            // A copy is returned so the caller can inspect it outside the lock while callbacks
            // keep adding.
            return new ArrayList<>(played);
        }
    }
}
