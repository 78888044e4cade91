package com.welvoro.android.async;

/**
 * Represents an Async Task interface
 *
 */
public interface IBaseAsync<T> extends IProgress {

    /**
     * Max Progress
     */
    public static final int MAX_PROGRESS = 10000;
    /**
     * Min Progress
     */
    public static final int MIN_PROGRESS = 0;

    /**
     * Is this Async loading asynchronously
     *
     * @return true if it's loadng asynchronously, or false otherwise
     */
    boolean isAsync();

    /**
     * Progress
     *
     * @param progress 0 to MAX_PROGRESS.
     */
    void onProgress(int progress);

    /**
     * Progress
     *
     * @param progress 0 to MAX_PROGRESS.
     */
    void progress(int progress);

    /**
     * On Finished
     *
     * @param result the result
     * @param err if there was any error, otherwise, null
     */
    void onFinished(T result, Throwable err);

    /**
     * Finish
     *
     * @param result the result
     * @param err if there was any error, otherwise, null
     */
    void finish(T result, Throwable err);

}
