/*
 * Runs a task's results and progress back to an Activity's UI thread. The Activity is held only
 * through a weak reference. finish and progress wrap their values in a bundle, move to the UI
 * thread with runOnUiThread, and send the bundle through a WeakHandler. That handler picks
 * onFinished or onProgress by the bundle's type. Subclasses override those two hooks, which then
 * run on the UI thread, while the isAsync flag is only stored and reported here.
 */
package com.welvoro.android.async;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.welvoro.android.AndroidHelper;

import java.lang.ref.WeakReference;

/**
 * Represents an Async Task, which can be associated with an Activity
 *
 * @param <T> is the result type
 */
public class Async<T> implements IAsync<T> {

    public Async(Activity activity){
        this(activity, true);
    }

    public Async(Activity activity, boolean async){
        // Weak, so a pending task does not keep the Activity alive; once it is collected, finish
        // and progress silently drop their values.
        _activityR = new WeakReference<Activity>(activity);
        isAsync = async;
    }

    public void setAsync(boolean async){
        isAsync = async;
    }

    @Override
    public boolean isAsync(){
        return isAsync;
    }

    @Override
    public Activity getActivity(){
        return _activityR.get();
    }

    @Override
    public void finish(T result, final Throwable any) {
        final ResultBundle<T> bundle = new ResultBundle<T>();
        bundle.result = result;
        bundle.throwable = any;

        if(_activityR.get() != null) {
            // The handler is created inside the UI thread's runnable, so it binds to that thread's
            // looper and the hook runs there.
            _activityR.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new WeakHandler<T>(Async.this).
                            sendMessage(AndroidHelper.<ResultBundle<T>>messageFromObject(bundle));
                }
            });
        }
    }

    /**
     * Empty hook for subclasses; WeakHandler calls it on the UI thread.
     */
    @Override
    public void onFinished(T result, Throwable any) {
        // nothing
    }

    @Override
    public void progress(int progress) {
        final ProgressBundle<T> bundle = new ProgressBundle<T>();
        bundle.progress = progress;

        if(_activityR.get() != null) {
            _activityR.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new WeakHandler<T>(Async.this).
                            sendMessage(AndroidHelper.<ProgressBundle<T>>messageFromObject(bundle));
                }
            });
        }
    }

    @Override
    public void onProgress(int progress) {
        // nothing
    }

    protected boolean isAsync = true;
    private WeakReference<Activity> _activityR;

    protected static class WeakHandler<T> extends Handler{
        protected WeakReference<IBaseAsync<T>> async;

        protected WeakHandler(IBaseAsync<T> async){
            this.async = new WeakReference<IBaseAsync<T>>(async);
        }

        @Override
        public void handleMessage(Message msg) {
            // The handler also holds the task weakly; if the task was collected, the message is
            // ignored.
            if(async.get() == null) return;
            // Only msg.obj is read, so the message built by the helper must carry the bundle
            // there.
            if(msg.obj instanceof ResultBundle) {
                ResultBundle<T> bundle = (ResultBundle<T>) msg.obj;
                async.get().onFinished(bundle.result, bundle.throwable);
            }
            else if(msg.obj instanceof ProgressBundle){
                ProgressBundle<T> bundle = (ProgressBundle<T>) msg.obj;
                async.get().onProgress(bundle.progress);
            }
        }
    }

    protected static class ResultBundle<T>{
        protected T result;
        protected Throwable throwable;
    }

    protected static class ProgressBundle<T>{
        protected int progress;
    }
}
