/*
 * Robolectric tests that background work reports back on the main thread: Async bound to an
 * activity, AsyncContext without one, and AsyncLoader with its cache and error path. Reports are
 * recorded in a synchronized list from whichever thread reaches them, and the callbacks assert
 * that they run on the main looper. Worker threads are joined and the main looper is idled before
 * the list is checked, so the order of events is fixed.
 */
package com.welvoro.android.async;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AsyncTest {

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private void onMain(String event) {
        // Fails the test if a callback is delivered on any other thread.
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        events.add(event);
    }

    private static void fromWorker(Runnable work) throws InterruptedException {
        Thread worker = new Thread(work);
        worker.start();
        worker.join();
        // Progress and finish post to the main looper, and idling runs them after the worker has
        // ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void activityAsyncReportsOnMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Async<String> async = new Async<String>(activity) {
            public void onProgress(int progress) { onMain("progress " + progress); }
            // The exception passed to finish reaches onFinished, giving "done late" here.
            public void onFinished(String result, Throwable any) { onMain(result + " " + any.getMessage()); }
        };
        assertTrue(async.isAsync());
        assertSame(activity, async.getActivity());
        fromWorker(new Runnable() {
            public void run() {
                async.progress(IBaseAsync.MAX_PROGRESS);
                async.finish("done", new Exception("late"));
            }
        });
        // MAX_PROGRESS shows as 10000, and progress arrives before finish.
        assertEquals(List.of("progress 10000", "done late"), events);
    }

    @Test
    public void contextAsyncReportsOnMainThread() throws Exception {
        final AsyncContext<String> async = new AsyncContext<String>() {
            public void onProgress(int progress) { onMain("progress " + progress); }
            public void onFinished(String result, Throwable any) { onMain(result + " " + any); }
        };
        // Without an activity, getActivity is null.
        assertNull(async.getActivity());
        fromWorker(new Runnable() {
            public void run() {
                async.progress(5);
                async.finish("done", null);
            }
        });
        assertEquals(List.of("progress 5", "done null"), events);
    }

    @Test
    public void loaderLoadsOnWorkerThenAnswersFromCache() throws Exception {
        final List<Exception> errors = Collections.synchronizedList(new ArrayList<Exception>());
        AsyncLoader<Integer, String> loader = new AsyncLoader<Integer, String>() {
            public String getValue(Integer key) {
                // getValue runs off the main thread.
                assertNotSame(Looper.getMainLooper(), Looper.myLooper());
                if (key < 0) throw new IllegalArgumentException("negative");
                events.add("load " + key);
                return "value " + key;
            }
            public void onError(Exception e) { errors.add(e); }
        };
        AsyncLoader.Callback<Integer, String> callback = new AsyncLoader.Callback<Integer, String>() {
            public void onLoaded(Integer key, String object) { onMain(object); }
        };

        // A first request returns null at once and loads in the background; the callback later
        // receives the value on the main thread.
        assertNull(loader.loadObject(7, callback));
        awaitEvents(2);
        assertEquals(List.of("load 7", "value 7"), events);
        // Once cached, the value comes back directly, without loading again or calling the
        // callback.
        assertEquals("value 7", loader.loadObject(7, callback));

        // Clearing the key forces the next request to load again.
        loader.clearCache(7);
        assertNull(loader.loadObject(7, callback));
        awaitEvents(4);

        // A failing load reports to onError, which is reached without idling the main looper, and
        // never to the callback, so the events stay at four.
        assertNull(loader.loadObject(-1, callback));
        while (errors.isEmpty()) Thread.sleep(5);
        assertEquals("negative", errors.get(0).getMessage());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("load 7", "value 7", "load 7", "value 7"), events);
    }

    private void awaitEvents(int count) throws InterruptedException {
        // The load runs on a thread the test cannot join, so this polls and idles the main looper
        // each round to deliver posted callbacks.
        while (events.size() < count) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
