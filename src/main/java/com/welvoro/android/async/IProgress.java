/*
 * Callback contract for receiving progress as a single integer.
 */
package com.welvoro.android.async;

/**
 * Progress Interface
 *
 */
public interface IProgress {

    void onProgress(int progress);

}
