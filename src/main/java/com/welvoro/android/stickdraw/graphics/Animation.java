package com.welvoro.android.stickdraw.graphics;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;

import com.welvoro.android.app.Res;
import com.welvoro.android.stickdraw.graphics.io.ISerializable;
import com.welvoro.android.stickdraw.graphics.io.Reader;
import com.welvoro.android.stickdraw.graphics.io.Writer;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

/**
 * This represents an animation
 *
 */
@SuppressLint("DefaultLocale")
public class Animation extends LinkedList<Frame> implements Serializable, ISerializable{

    /***
     * default animation
     */
    protected static Animation instance = null;
    /**
     * The previous default is emptied in place; passing the current default again empties it and
     * leaves it as the default.
     */
    public static void setDefaultAnimation(Animation animation){
        if(instance != null) instance.clear();
        instance = animation;
    }
    public static Animation getDefaultAnimation(){
        return instance;
    }

    /**
     * Create new Animation
     */
    protected Animation(){
    }

    /**
     * Prepare animator
     *
     * @param illustrator  the illustrator
     */
    public Animator prepareAnimator(Illustrator illustrator){
        // A new Animator on every call, since a thread can be started only once.
        animator = new Animator(this);
        return animator.prepare(illustrator);
    }

    /**
     * Reading one past the end appends a blank frame numbered size() in the background color; only
     * one is appended, so with 3 frames get(3) works but get(5) still throws
     * IndexOutOfBoundsException.
     */
    @Override
    public Frame get(int idx){
        if(idx >= size()) {
            add(new Frame(size(), thumbnail.backgroundColor));
        }
        return super.get(idx);
    }

    /**
     * Also resets file, scale and thumbnail metadata; after clear the thumbnail's version and
     * client fields differ from those of a new Thumbnail.
     */
    @Override
    public void clear() {
        try {
            this.file = null;
            this.scaleX = 1.0f;
            this.scaleY = 1.0f;

            thumbnail.clear();
            if (resourceList != null) {
                resourceList.clear();
            }
            // The index stays below size(), so get here never appends.
            for (int i = 0; i < this.size(); i++) {
                this.get(i).clear();
            }
            super.clear();
        }
        finally {
            System.gc();
        }
    }

    /// Fields ///
    /**
     * File Extension
     */
    public static final String FILE_EXTENSION = ".std";

    /**
     * Screen Width (i.e 240, 320, etc)
     */
    public static final int DEFAULT_SCREEN_WIDTH = 320;
    /**
     * Screen Height (i.e 320, 480, 800, etc)
     */
    public static final int DEFAULT_SCREEN_HEIGHT = 480;
    /**
     * Screen Orientation (default is portrait)
     */
    public static final int DEFAULT_SCREEN_ORIENTATION = 1;

    /**
     * Animation author
     */
    public static final String DEFAULT_AUTHOR = "Anonymous";
    /**
     * Animation Name
     */
    public static final String DEFAULT_NAME = "Animation";
    /**
     * Default Background Color
     */
    public static final int DEFAULT_COLOR_BACKGROUND = 0xFFFFFFFF;
    /**
     * Default Foreground Color
     */
    public static final int DEFAULT_COLOR_FOREGROUND = 0xFF000000;
    /**
     * Default Delay/SPEED
     */
    public static final int DEFAULT_DELAY = 200;
    /**
     * Default Brush Size
     */
    public static final int DEFAULT_BRUSH_SIZE = 10;
    /**
     * Preview Image Short Length
     */
    public static final int DEFAULT_PREVIEWIMAGE_SHORTLENGTH = 220;
    /**
     * Preview Image Long Length
     */
    public static final int DEFAULT_PREVIEWIMAGE_LONGLENGTH = 380;

    /**
     * Various Entry names in the zip and mapped thumb aliases
     */
    public static final String ZIPENTRY_ANIMATION_NAME = "animation";
    public static final String ZIPENTRY_ANIMATION_THUMBNAIL_NAME = "animation.thumb";
    public static final String ZIPENTRY_ANIMATION_PREVIEW_NAME = "preview.png";
    public static final String ZIPENTRY_ANIMATION_RESOURCE_DIR = "res/";
    public static final String ZIPENTRY_ANIMATION_RESOURCE_PREFIX = "res_";

    public static final String ZIPENTRY_ANIMATION_ORIENTATION_LANDSCAPE = "landscape";
    public static final String ZIPENTRY_ANIMATION_ORIENTATION_PORTRAIT = "portrait";

    // serialVersionUID
    private static final long serialVersionUID = -5097565215112653669L;

    // private fields
    private transient Animator animator;
    /**
     * Factors from stored coordinates to the screen; 1.0 means no scaling. Like every instance
     * field here they are transient, so Java serialization of an Animation carries only its
     * frames.
     */
    private transient float scaleX = 1.0f;
    private transient float scaleY = 1.0f;
    private transient File file = null;

    public transient Thumbnail thumbnail = new Thumbnail();
    public transient ResourceList resourceList = new ResourceList();

    /**
     * Get Name
     *
     * @return the name
     */
    public String getName() {
        return thumbnail.name;
    }

    /**
     * Set Name
     *
     * @param name the name
     */
    public void setName(String name) {
        this.thumbnail.name = name;
    }

    /**
     * Get Author
     *
     * @return the Author
     */
    public String getAuthor() {
        return this.thumbnail.author;
    }

    /**
     * Set Author
     *
     * @param author the author
     */
    public void setAuthor(String author) {
        this.thumbnail.author = author;
    }

    /**
     * Get Version
     *
     * @return the version
     */
    public String getVersion() {
        return thumbnail.version;
    }

    /**
     * Set Version
     *
     * @param version the version
     */
    public void setVersion(String version) {
        this.thumbnail.version = version;
    }

    /**
     * Get Background Color
     *
     * @return the Background Color
     */
    public int getBackgroundColor() {
        return this.thumbnail.backgroundColor;
    }

    /**
     * Set Background Color
     *
     * @param backgroundColor the Background Color
     */
    public void setBackgroundColor(int backgroundColor) {
        this.thumbnail.backgroundColor = backgroundColor;
    }

    /**
     * Get Foregroung Color
     *
     * @return the Foregroung Color
     */
    public int getForegroundColor() {
        return this.thumbnail.foregroundColor;
    }

    /**
     * Set Foregroung Color
     *
     * @param foregroundColor the Foregroung Color
     */
    public void setForegroundColor(int foregroundColor) {
        this.thumbnail.foregroundColor = foregroundColor;
    }

    /**
     * Get Delay/Speed (in ms)
     *
     * @return the Delay/Speed
     */
    public int getDelay() {
        return this.thumbnail.delay;
    }

    /**
     * Frames per second derived from the delay.
     */
    public int getFps(){
        return this.thumbnail.getFps();
    }

    /**
     * Set Delay/Speed
     *
     * @param delay the Delay/Speed
     */
    public void setDelay(int delay) {
        this.thumbnail.delay = delay;
    }

    /**
     * Get Brush Size
     *
     * @return the Brush Size
     */
    public int getBrushSize() {
        return thumbnail.brushSize;
    }

    /**
     * Set Brush Size
     *
     * @param brushSize the Brush Size
     */
    public void setBrushSize(int brushSize) {
        this.thumbnail.brushSize = brushSize;
    }

    /**
     * Get Orientation
     *
     * @return the Orientation
     */
    public int getOrientation() {
        return this.thumbnail.orientation;
    }

    /**
     * Set Orientation
     *
     * @param orientation the Orientation
     */
    public void setOrientation(int orientation) {
        this.thumbnail.orientation = orientation;

        // A non-portrait orientation with a tall size swaps width and height and the two scale
        // factors, e.g. 320x480 becomes 480x320; a portrait orientation is never swapped back.
        if(
                this.thumbnail.orientation != Configuration.ORIENTATION_PORTRAIT &&
                        this.thumbnail.width < this.thumbnail.height){
            int width = this.thumbnail.width;
            int height = this.thumbnail.height;
            float scaleX = this.scaleX;
            float scaleY = this.scaleY;
            this.thumbnail.width = height;
            this.thumbnail.height = width;
            this.scaleX = scaleY;
            this.scaleY = scaleX;
        }
    }

    /**
     * Get Width
     *
     * @return the Width
     */
    public int getWidth() {
        return this.thumbnail.width;
    }

    /**
     * Width
     *
     * @param width the Width
     */
    public void setWidth(int width) {
        this.thumbnail.width = width;
        // Screen width for the current orientation over the animation width, e.g. 480 / 320 = 1.5;
        // a width of 0 gives Infinity. The orientation must be set first, since it selects the
        // screen size.
        this.scaleX = ((float) Res.getScreenWidth(thumbnail.orientation) / (float) thumbnail.width);
    }

    /**
     * Get Height
     *
     * @return the Height
     */
    public int getHeight() {
        return this.thumbnail.height;
    }

    /**
     * Set Height
     *
     * @param height the Height
     */
    public void setHeight(int height) {
        this.thumbnail.height = height;
        // Same as setWidth for the vertical axis, e.g. 800 / 480 ≈ 1.67.
        this.scaleY = ((float) Res.getScreenHeight(thumbnail.orientation) / (float) thumbnail.height);
    }

    /**
     * Get ScaleX
     *
     * @return the scaleX
     */
    public float getScaleX() {
        return this.scaleX;
    }

    /**
     * Set ScaleX
     *
     * @param scaleX the scaleX
     */
    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    /**
     * Get ScaleY
     *
     * @return the scaleY
     */
    public float getScaleY() {
        return this.scaleY;
    }

    /**
     * Set ScaleY
     *
     * @param scaleY the scaleY
     */
    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    /**
     * Get Time Created
     *
     * @return Time Created
     */
    public long getTimeCreated() {
        return this.thumbnail.timeCreated;
    }

    /**
     * Set Time Created
     *
     * @param timeCreated Time Created
     */
    public void setTimeCreated(long timeCreated) {
        this.thumbnail.timeCreated = timeCreated;
    }

    /**
     * GetTime Modified
     */
    public long getTimeModified() {
        return this.thumbnail.timeModified;
    }

    /**
     * Set Time Modified
     */
    public void setTimeModified(long timeModified) {
        this.thumbnail.timeModified = timeModified;
    }

    /**
     * Get the File associated with this animation
     */
    public File getFile() {
        return file;
    }

    /**
     * Get the Stickdraw Client (i.e Android, Windows, etc)
     *
     * @return the Stickdraw Client
     */
    public String getStickdrawClient() {
        return thumbnail.stickdrawClient;
    }

    /**
     * Set the Stickdraw Client (i.e Android, Windows, etc)
     *
     * @param stickdrawClient the Stickdraw Client (i.e Android, Windows, etc)
     */
    public void setStickdrawClient(String stickdrawClient) {
        this.thumbnail.stickdrawClient = stickdrawClient;
    }

    /**
     * Does this animation needs scaling?
     *
     * @return true if this animation needs scaling or false otherwise
     */
    public boolean needScaling() {
        // Exact float comparison: any factor not exactly 1.0 counts as needing scaling.
        return (scaleY != 1.0f || scaleX != 1.0f);
    }

    /**
     * Scale Animation to width and height
     *
     * @param width  no width to scale i.e 240, 320, 480, 720
     * @param height nto height to scale i.e 360, 480, 800
     */
    public void scale(int width, int height) {
        // In a non-portrait animation a tall target is turned sideways, e.g. 480x800 becomes
        // 800x480.
        if(
                this.getOrientation() != Configuration.ORIENTATION_PORTRAIT &&
                        width < height){
            int newWidth = height;
            int newHeight = width;
            width = newWidth;
            height = newHeight;
        }

        // Factors are target over current size, e.g. 320x480 to 480x720 gives 1.5 and 1.5.
        // Afterwards they reset to 1.0 and the size becomes the target, so repeating the call
        // changes nothing.
        scaleX = (float) width / (float) this.getWidth();
        scaleY = (float) height / (float) this.getHeight();
        if (needScaling()) {
            for (int i = 0; i < this.size(); i++) {
                for (int j = 0; j < this.get(i).size(); j++) {
                    this.get(i).get(j).scale(scaleX, scaleY);
                }
            }
            // Resources take the same factors as frame elements.
            if(resourceList != null) {
                for(Resource resource : resourceList){
                    resource.scale(scaleX, scaleY);
                }
            }

            scaleX = 1.0f;
            scaleY = 1.0f;
            this.thumbnail.width = width;
            this.thumbnail.height = height;
        }
    }

    /**
     * Scale using scaleX and scaleY
     */
    public void scale() {
        // Applies the stored factors to frame elements and resources alike, and the size becomes
        // the screen size for the orientation.
        if (needScaling()) {
            for (int i = 0; i < this.size(); i++) {
                for (int j = 0; j < this.get(i).size(); j++) {
                    this.get(i).get(j).scale(scaleX, scaleY);
                }
            }
            if(resourceList != null) {
                for(Resource resource : resourceList){
                    resource.scale(scaleX, scaleY);
                }
            }

            this.thumbnail.width = Res.getScreenWidth(thumbnail.orientation);
            this.thumbnail.height = Res.getScreenHeight(thumbnail.orientation);

            scaleX = 1.0f;
            scaleY = 1.0f;
        }
    }

    /**
     * Get Frame Thumbnail
     */
    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    /**
     * Get File Name associated with this animation
     *
     * @return the file name without path and extensions
     */
    public String getFriendlyFilename() {
        String name;
        // No file gives an empty name.
        if (file == null) {
            name = "";
        } else {
            name = file.getName();
            // The extension check ignores case and cuts at its first occurrence, e.g. "Walk.STD"
            // gives "Walk" and "a.std.std" gives "a".
            if (name.toLowerCase(Locale.getDefault()).endsWith(FILE_EXTENSION)) {
                name = name.substring(0, name.toLowerCase(Locale.getDefault()).indexOf(FILE_EXTENSION));
            }
        }
        return name;
    }

    /**
     * Sets file associated with this animation
     *
     * @param file the file associated with this animation
     */
    public void setFile(File file) {
        // Appends the extension when missing, so "walk" becomes "walk.std" while "walk.STD" is
        // kept; a null file throws NullPointerException.
        if (!file.getName().toLowerCase(Locale.getDefault()).endsWith(FILE_EXTENSION)) {
            file = new File(file.getParent(), file.getName() + FILE_EXTENSION);
        }
        this.file = file;
    }

    /**
     * Get Stickdraw Client Name (i.e tenderloin, 11-inch tablet, etc)
     *
     * @return the Stickdraw Client Name
     */
    public String getStickdrawClientName() {
        return thumbnail.stickdrawClientName;
    }

    /**
     * Set Stickdraw Client Name
     *
     * @param stickdrawClientName the Stickdraw Client Name
     */
    public void setStickdrawClientName(String stickdrawClientName) {
        this.thumbnail.stickdrawClientName = stickdrawClientName;
    }

    /**
     * Add Resource and return resource id
     *
     * @param resource add resource
     * @return id
     */
    public int addResource(Resource resource){
        // Picks the smallest id not in use, e.g. with ids 1, 2, 5 the new id is 3. With n
        // resources at most n ids are taken, so a free one is always found at or below n + 1. Each
        // step rescans the list, so cost grows with the square of its size.
        int id = resourceList.size() + 1;

        // NOTE: iterate through id so there are no duplicate id's.
        // For example: say we have 5 resources id: 1, 2, 3, 4, 5
        // but for whatever reason 3 & 4 proved to be incompatible and has been removed
        // next time we add resources, it would be nice to reused id 3 or 4
        for(int i = 1; i < Integer.MAX_VALUE; i++) {
            Resource res = getResource(i);
            if(res == null) {
                id = i; break;
            }
        }

        resource.setId(id);
        resourceList.add(resource);
        return id;
    }

    /**
     * Get Resource By Id
     *
     * @param resourceId resource id
     * @return the resource with the provided resouceId, otherwise, null
     */
    public Resource getResource(int resourceId){
        if (resourceList != null) {
            for (Resource resource : resourceList) {
                // If two resources share an id, the first one listed is returned.
                if (resource.getId() == resourceId)
                    return resource;
            }
        }
        return null;
    }

    /**
     * Clean unused Resources
     */
    public void cleanResources(){
        // Keeps only resources some frame uses as its background; with no frames every resource is
        // removed.
        if(resourceList != null){
            for(int i = 0; i < resourceList.size(); i++){
                Resource r = resourceList.get(i);
                boolean found = false;
                for(int j = 0; j < size(); j++){
                    Frame frame = get(j);
                    // found is reassigned for every frame, but the loop stops at the first match,
                    // so it ends true only when some frame matches.
                    if(frame.getBackgroundResourceId() == r.getId()){
                        found = true;
                    }
                    else{
                        found = false;
                    }

                    if(found) break;
                }

                if(!found){
                    resourceList.remove(i);
                    // stay on this index, the next resource has moved into it
                    i--;
                }
            }
        }
    }

    /**
     * All instance fields are transient, so this writes nothing beyond what LinkedList writes for
     * the frames.
     */
    private void writeObject(ObjectOutputStream stream)
            throws IOException, ClassNotFoundException {
        stream.defaultWriteObject();
    }

    private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // Transient fields are skipped and their initializers do not run when deserializing, so
        // these two are rebuilt; scaleX and scaleY come back as 0 and file as null.
        if(resourceList == null) resourceList = new ResourceList();
        if(thumbnail == null) thumbnail = new Thumbnail();
    }

    //////////////////////////////////////////////////////////
    // BEGIN STATIC MIMIC STUFF
    public static Animation prepareNew(int orientation){
        Animation animation = new Animation();
        // Orientation goes first: it can swap the default size, and setWidth and setHeight take
        // their screen size from it. Both dimensions then equal the screen size, giving scale
        // factors of 1.0.
        animation.setOrientation(orientation);
        animation.setWidth(Res.getScreenWidth(orientation));
        animation.setHeight(Res.getScreenHeight(orientation));
        return animation;
    }


    public static Animation read(File file) throws IOException, ClassNotFoundException {
        return Reader.read(file);
    }

     public static int readOrientation(File animationFile) throws IOException {
        return Reader.readOrientation(animationFile);
    }

    /**
     * Write Animation to specific directory
     *
     * @param animation the animation to be used
     * @param filename  filename, with or without extension
     */
    public static void write(Animation animation, String filename)
            throws IOException, ClassNotFoundException {
        Writer.write(animation, Lib.as(Lib.class).getAnimationDirectory(), filename);
    }

    //////////////////////////////////////////////////////////
    // BEGIN INNER CLASS STUFF

    public static class ResourceList extends LinkedList<Resource> implements ISerializable {
        /**
         * Changing this id makes previously serialized resource lists unreadable.
         */
        private static final long serialVersionUID = -4000508106423115951L;
    }

    public static class Thumbnail implements ISerializable{
        /**
         * Changing this id makes previously serialized thumbnails unreadable.
         */
        private static final long serialVersionUID = -1516343830206653135L;

        /**
         * Animation name
         */
        private String name = DEFAULT_NAME;
        /**
         * Animation author
         */
        private String author = DEFAULT_AUTHOR;
        /**
         * Major.Minor format, or "Major.Minor.Build" format
         */
        private String version = "5.1";
        /**
         * stickdraw client (i.e Android, Windows, Java, etc)
         */
        private String stickdrawClient = "";
        /**
         * stickdraw client name (i.e tenderloin, 11-inch tablet, etc)
         */
        private String stickdrawClientName = "";
        /**
         * Background Color
         */
        private int backgroundColor = Animation.DEFAULT_COLOR_BACKGROUND;
        /**
         * Foreground Color
         */
        private int foregroundColor = Animation.DEFAULT_COLOR_FOREGROUND;
        /**
         * Delay/SPEED in ms
         */
        private int delay = Animation.DEFAULT_DELAY;
        /**
         * Brush Size
         */
        private int brushSize = Animation.DEFAULT_BRUSH_SIZE;
        /**
         * Orientation (should be either screen orientation or Configuration constant)
         */
        private int orientation = Animation.DEFAULT_SCREEN_ORIENTATION;
        /**
         * the width Frames
         */
        private int width = Res.getScreenWidth();
        /**
         * The height of the Frames
         */
        private int height = Res.getScreenHeight();

        /**
         * Full time created (i.e System.currentTimeMillis())
         */
        private long timeCreated = System.currentTimeMillis();
        /**
         * Full time modified (i.e System.currentTimeMillis())
         */
        private long timeModified = System.currentTimeMillis();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public int getForegroundColor() {
            return foregroundColor;
        }

        public void setForegroundColor(int foregroundColor) {
            this.foregroundColor = foregroundColor;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        /**
         * Rounds up, e.g. 200 ms gives 5 and 300 ms gives 4 (3.33 rounded up); a delay of 0 gives
         * Integer.MAX_VALUE.
         */
        public int getFps(){
            return (int)Math.ceil(1000/(float)delay);
        }

        public int getBrushSize() {
            return brushSize;
        }

        public void setBrushSize(int brushSize) {
            this.brushSize = brushSize;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public long getTimeCreated() {
            return timeCreated;
        }

        public void setTimeCreated(long timeCreated) {
            this.timeCreated = timeCreated;
        }

        public long getTimeModified() {
            return timeModified;
        }

        public void setTimeModified(long timeModified) {
            this.timeModified = timeModified;
        }

        public String getStickdrawClient() {
            return stickdrawClient;
        }

        public void setStickdrawClient(String stickdrawClient) {
            this.stickdrawClient = stickdrawClient;
        }

        public String getStickdrawClientName() {
            return stickdrawClientName;
        }

        public void setStickdrawClientName(String stickdrawClientName) {
            this.stickdrawClientName = stickdrawClientName;
        }

        private void writeObject(ObjectOutputStream stream)
                throws IOException, ClassNotFoundException {
            stream.defaultWriteObject();
        }

        private void readObject(ObjectInputStream stream)
                throws IOException, ClassNotFoundException {
            // The field initializers do not run here; fields absent from the stream come back as
            // null or 0 rather than their defaults.
            stream.defaultReadObject();
        }

        /**
         * Unlike the field defaults, sets version "5.0", client "Android" and a client name built
         * from the device build fields; both times are set to now.
         */
        public void clear() {
            name = DEFAULT_NAME;
            author = DEFAULT_AUTHOR;
            version = "5.0";
            backgroundColor = DEFAULT_COLOR_BACKGROUND;
            foregroundColor = DEFAULT_COLOR_FOREGROUND;
            delay = DEFAULT_DELAY;
            brushSize = DEFAULT_BRUSH_SIZE;
            orientation = DEFAULT_SCREEN_ORIENTATION;
            width = Res.getScreenWidth();
            height = Res.getScreenHeight();
            timeCreated = System.currentTimeMillis();
            timeModified = System.currentTimeMillis();
            stickdrawClient = "Android";
            stickdrawClientName = Build.DEVICE + " " + Build.MODEL + " " + Build.PRODUCT;
        }
    }
}
