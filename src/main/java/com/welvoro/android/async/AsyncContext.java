/*
 * Delivers progress and results on the main looper without any Activity. Both overrides post a
 * runnable to a Handler on the main looper, which calls onProgress or onFinished directly and
 * skips WeakHandler. Delivery therefore does not depend on an Activity being alive, and the calls
 * can come from any thread.
 */
package com.welvoro.android.async;

import android.os.Handler;
import android.os.Looper;

/**
 * Represents an Async Task without an Activity, reporting on the main looper
 *
 */
public class AsyncContext<T> extends Async<T>{

    public AsyncContext(){
        super(null);
    }

    @Override
    final public void progress(final int progress) {
        final ProgressBundle<T> bundle = new ProgressBundle<T>();
        bundle.progress = progress;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable(){
            @Override
            public void run() {
                AsyncContext.this.onProgress(progress);
            }
        });
    }

    @Override
    final public void finish(final T result, final Throwable any) {
        final ResultBundle<T> bundle = new ResultBundle<T>();
        bundle.result = result;
        bundle.throwable = any;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable(){
            @Override
            public void run() {
                AsyncContext.this.onFinished(result, any);
            }
        });
    }

}
