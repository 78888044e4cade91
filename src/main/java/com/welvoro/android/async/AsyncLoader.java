package com.welvoro.android.async;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 *
 * AsyncLoader let us load data asynchronously
 *
 * K for key (or request parameter type)
 * V for value
 *
 */
@SuppressLint("HandlerLeak")
public abstract class AsyncLoader<K, V> {

    /// Interfaces ///
    public interface ICallback<K, V> extends IProgress {
        void onLoaded(K key, V object);
    }

    /**
     * Adapter with an empty onProgress, so only onLoaded has to be written.
     */
    public static abstract class Callback<K, V> implements ICallback<K, V> {
        @Override
        public void onProgress(int progress) {
            // nothing
        }
    }

    /// Fields ///
    // Guarded by this loader: the worker threads put into it while the caller reads and clears it.
    protected HashMap<K, SoftReference<V>> map = new HashMap<K, SoftReference<V>>();

    /**
     * Clear cache
     */
    public final synchronized void clearCache(){
        map.clear();
        System.gc();
    }

    /**
     * Clear cache
     */
    public final synchronized void clearCache(K key){
        // Once removed, the next loadObject for this key loads it again.
        SoftReference<V> v = map.remove(key);
        if(v != null) {
            v.enqueue();
            v.clear();
            System.gc();
        }
    }

    /**
     * Load object
     *
     * @param key key
     * @param callback the callback
     * @return the cached value, or null if it is being loaded asynchronously
     */
    public synchronized V loadObject(final K key, final Callback<K, V> callback){
        // let's check cache first
        if(map.containsKey(key)){
            // The collector may have cleared the soft reference; a null here falls through to a
            // fresh load.
            final SoftReference<V> softReference = map.get(key);
            final V o = softReference.get();
            if (o != null) {
                return o;
            }
        }

        // prepare callback and sending shit
        // Created on the calling thread, so that thread needs a Looper, and onLoaded runs on it.
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message message) {
                callback.onLoaded(key, (V)message.obj);
            }
        };

        // consuming task
        Thread t = new Thread(){
            @Override
            public void run() {
                setPriority(Thread.MIN_PRIORITY);
                try {
                    V o = getValue(key);
                    // Cached before the callback is sent, so a loadObject made from onLoaded finds
                    // the value.
                    synchronized (AsyncLoader.this) {
                        map.put(key, new SoftReference<V>(o));
                    }
                    Message message = handler.obtainMessage(0, o);
                    handler.sendMessage(message);
                }
                catch (Exception e) {
                    // On failure onLoaded is never called for this key, and onError runs on the
                    // worker thread.
                    onError(e);
                }
            }
        };

        // return null, so calling thread won't hog the CPU
        t.start();
        // A null return means the value will arrive through onLoaded; each miss starts its own
        // thread, so two calls for one key load it twice.
        return null;
    }

    /**
     * Load Value
     *
     * @return value
     */
    public abstract V getValue(K key);

    /**
     * Called when loading a value fails
     *
     * @param e throwable
     */
    public abstract void onError(Exception e);

}
