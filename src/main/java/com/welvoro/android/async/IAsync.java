package com.welvoro.android.async;

import android.app.Activity;

/**
 * Represents an Async Task interface
 *
 */
public interface IAsync<T> extends IBaseAsync<T>{

    /**
     * Get associated Activity
     *
     * @return the associated activity (can be null)
     */
    public Activity getActivity();

}
