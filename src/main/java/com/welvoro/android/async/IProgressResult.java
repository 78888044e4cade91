package com.welvoro.android.async;

/**
 * Listener for a task that reports its size, progress, result and errors.
 */
public interface IProgressResult<T> extends IProgress{

    /**
     * Prepared, we are going to do with this task
     *
     * @param maxTask the maximum task to do
     */
    void onPrepared(int maxTask);

    /**
     * Finish
     *
     * @param success task success?
     * @param result the result
     */
    void onFinished(boolean success, T result);

    /**
     * Error
     *
     * @param throwable the exception
     */
    void onError(Throwable throwable);

    /**
     * Negative sentinel, distinct from any count or progress of zero or more.
     */
    public static final int UNKNOWN = -1;
}
