package com.welvoro.android.stickdraw.graphics;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnimatorTest {

    @Test(timeout = 20000)
    public void playsFramesPausesRepeatsAndFinishes() throws Exception {
        Animation animation = Animation.prepareNew(1);
        animation.setDelay(30);
        for (int i = 0; i < 3; i++) animation.get(i);
        final List<Integer> played = new ArrayList<>();
        final List<Boolean> paused = new ArrayList<>();
        final int[] prepared = { 0 };
        final CountDownLatch looped = new CountDownLatch(5), stopped = new CountDownLatch(1), finished = new CountDownLatch(1);
        Animator animator = animation.prepareAnimator(new Illustrator() {
            public void onPrepared(int frameCount) { prepared[0] = frameCount; }
            public synchronized void onAnimated(Frame currentFrame) { played.add(currentFrame.getFrameNumber()); looped.countDown(); }
            public synchronized void onPaused(boolean isPaused) {
                if (paused.isEmpty() || paused.get(paused.size() - 1) != isPaused) paused.add(isPaused);
                if (isPaused) stopped.countDown();
            }
            public void onBuffered(int newBuffer) { }
            public void onFinished() { finished.countDown(); }
            public void onError(Throwable t) { fail(t.toString()); }
        });

        long start = System.currentTimeMillis();
        animator.animate();
        // repeat is on after prepare: the frames play in order, then again
        assertTrue(looped.await(5, TimeUnit.SECONDS));
        assertTrue(System.currentTimeMillis() - start >= 5 * 30);
        assertEquals(2, prepared[0]);
        assertEquals(List.of(0, 1, 2, 0, 1), played.subList(0, 5));

        // without repeat, it pauses at the end
        assertFalse(animator.repeat());
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
        assertTrue(animator.isPaused());
        assertEquals(Integer.valueOf(2), played.get(played.size() - 1));
        assertFalse(animator.pause());
        assertTrue(animator.pause());
        animator.finish();
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        assertEquals(List.of(true, false, true), paused);
    }
}
