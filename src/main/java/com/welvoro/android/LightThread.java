/*
 * A thread that runs its runnable at minimum priority, set before it starts.
 */
package com.welvoro.android;

public final class LightThread extends Thread {

    public LightThread(Runnable runnable){
        super(runnable);
        this.setPriority(MIN_PRIORITY);
    }
	
}
