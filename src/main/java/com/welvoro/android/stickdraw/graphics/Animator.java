/*
 * Plays an Animation on its own thread and hands each frame to an Illustrator.
 * Animation.prepareAnimator builds one and calls prepare, animate starts the loop, and finish
 * stops it and waits for the thread to end. Callers and the loop share the volatile flags and the
 * current frame. run sleeps for the animation's delay, draws, advances, and at the end either
 * wraps or pauses.
 */
package com.welvoro.android.stickdraw.graphics;

/**
 * Animator
 *
 */
public class Animator extends Thread {

    public static final int NORMAL_MODE = 0;
    public static final int PREVIEW_MODE = 1;
    public static final int DUMMY_MODE = -1;

    protected Animator(Animation animation){
        super();
        this.animation = animation;
    }

    protected Animator prepare(Illustrator illustrator){
        running = false;
        pause = false;
        repeat = true;
        currentFrame = 0;
        this.illustrator = illustrator;
        return this;
    }

    protected void onBuffer(int buffer){
        illustrator.onBuffered(buffer);
    }

    public void setMode(int mode){
        this.mode = mode;
    }
    public int getMode(){
        return this.mode;
    }
    /**
     * A Thread can start only once, so a second animate on the same instance throws; each playback
     * needs a fresh Animator.
     */
    public synchronized void animate() {
        running = true;
        start();
    }
    /**
     * Clears running and blocks until run returns, retrying the join whenever it is interrupted.
     */
    public synchronized void finish() {
        running = false;
        boolean retry = true;
        while(retry){
            try{
                join();
                retry = false;
            }
            catch(InterruptedException e){
            }
        }
    }
    public void setCurrentFrame(int frame){
        this.currentFrame = frame;
    }
    public int getCurrentFrame(){
        return currentFrame;
    }
    public boolean isPaused(){
        return pause;
    }
    public boolean isRepeated(){
        return repeat;
    }
    public void run() {
        int maxFrame = animation.size();
        // Reports the last index, so 10 frames give 9. maxFrame is read once, so frames added
        // later are not played.
        illustrator.onPrepared(maxFrame - 1);
        currentFrame = 0;
        while (running) {
            while (currentFrame < maxFrame && running && !pause) {
                try {
                    Frame frame = animation.get(currentFrame);
                    frame.setFrameNumber(currentFrame);
                    // wait the frame delay before drawing the frame
                    try{
                        // The wait comes before drawing; at the default 200 ms that is about 5
                        // frames per second. An interrupt is reported and the frame is still
                        // drawn.
                        Thread.sleep(animation.getDelay());
                    }
                    catch(InterruptedException e){
                        illustrator.onError(e);
                    }
                    illustrator.onAnimated(frame);
                }
                catch (IndexOutOfBoundsException e) {
                    illustrator.onError(e);
                    running = false;
                }
                currentFrame = currentFrame + 1;
            }
            if(currentFrame >= maxFrame && repeat){
                currentFrame = 0;
            }
            else if(currentFrame >= maxFrame){
                // Without repeat, playback pauses and rewinds to 0; the outer loop keeps going
                // until running is cleared.
                pause = true;
                currentFrame = 0;
                illustrator.onPaused(pause);
            }
        }
        illustrator.onFinished();
    }
    public boolean pause(){
        this.pause = !pause;
        // Pausing on the last frame rewinds: with 10 frames, index 9 restarts at 0.
        if(pause && currentFrame >= animation.size() - 1){
            currentFrame = 0;
        }
        illustrator.onPaused(pause);
        return pause;
    }
    public boolean repeat(){
        repeat = !repeat;
        return repeat;
    }

    // private fields

    private Illustrator illustrator;
    private volatile int currentFrame = 0;
    private volatile boolean running = false;
    private volatile boolean pause = false;
    private volatile boolean repeat = false;
    private Animation animation = null;
    private int mode = NORMAL_MODE;
}
