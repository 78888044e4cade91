/*
 * Loads an animation from a zip archive and reads its orientation marker. read walks every entry,
 * deserializes the animation and its thumbnail, and turns each resource entry into a Background or
 * an Image through readResource. It then sizes the animation from the thumbnail and rescales it.
 * readOrientation looks only at entry names, so it deserializes nothing. Both methods close the
 * archive in a finally block.
 */
package com.welvoro.android.stickdraw.graphics.io;

import android.content.res.Configuration;

import com.welvoro.android.IOHelper;
import com.welvoro.android.stickdraw.graphics.Animation;
import com.welvoro.android.stickdraw.graphics.Background;
import com.welvoro.android.stickdraw.graphics.Image;
import com.welvoro.android.stickdraw.graphics.Lib;
import com.welvoro.android.stickdraw.graphics.Resource;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Reader {

    public static Animation read(File file) throws IOException, ClassNotFoundException {
        ZipEntry ze = null;
        ZipFile zip = new ZipFile(file);
        Animation animation = null;
        Animation.Thumbnail thumbnail = null;
        try{
            Enumeration<? extends ZipEntry> zipFileEntries = zip.entries();

            // Process each entry
            while (zipFileEntries.hasMoreElements())
            {
                // grab a zip file entry
                ze = zipFileEntries.nextElement();
                // The animation and thumbnail entries may come in any order, but the resource
                // branch dereferences animation, so the animation entry must come before any
                // resource entry; Writer writes it first.
                if(ze.getName().equals(Animation.ZIPENTRY_ANIMATION_NAME)){
                    ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(zip.getInputStream(ze)));
                    animation = (Animation) in.readObject();
                    animation.setFile(file);
                    in.close();
                }
                else if(ze.getName().equals(Animation.ZIPENTRY_ANIMATION_THUMBNAIL_NAME)){
                    ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(zip.getInputStream(ze)));
                    thumbnail = (Animation.Thumbnail) in.readObject();
                    in.close();
                }
                else if(ze.getName().startsWith(Animation.ZIPENTRY_ANIMATION_RESOURCE_DIR + Animation.ZIPENTRY_ANIMATION_RESOURCE_PREFIX)){
                    if(animation.resourceList == null)
                        animation.resourceList = new Animation.ResourceList();

                    // Removing the directory and prefix leaves the id plus its extension: for a
                    // resource written with id 7, the remainder is 7 followed by the extension,
                    // and parseInt gets 7 once the extension is stripped.
                    String name = ze.getName().substring((Animation.ZIPENTRY_ANIMATION_RESOURCE_DIR + Animation.ZIPENTRY_ANIMATION_RESOURCE_PREFIX).length());
                    int id = Integer.parseInt(IOHelper.stripExtension(name));
                    String ext = IOHelper.getExtension(ze.getName());
                    Resource resource = readResource(id, ext, new BufferedInputStream(zip.getInputStream(ze)));
                    // readResource returns null for an unknown extension or a corrupt serialized
                    // background, so such entries are dropped without error.
                    if(resource != null) animation.resourceList.add(resource);
                }
                // skip everything else
            }

            if(animation != null){
                animation.thumbnail = thumbnail;
                // Width and height come from the thumbnail object rather than from the serialized
                // animation, and they are set before scale() runs.
                animation.setWidth(animation.thumbnail.getWidth());
                animation.setHeight(animation.thumbnail.getHeight());
                // adjust scale...
                animation.scale();
            }
        } finally{
            zip.close();
        }

        return animation;
    }

    private static Resource readResource(int id, String ext, InputStream inputStream)
        throws IOException, ClassNotFoundException{

        Resource resource = null;

        if(ext.equals(Animation.FILE_EXTENSION)){
            // A StreamCorruptedException from a bad object header is swallowed and leaves resource
            // null, so the entry is skipped; other IO and class errors still propagate to read.
            try{
                ObjectInputStream in = new ObjectInputStream(inputStream);
                resource = (Background)in.readObject();
            } catch (StreamCorruptedException e){
                // ignore
            }
        }
        else if (ext.equals(".png")){
            // PNG bytes are copied to a temp file in the library temp directory, and the Image
            // only holds a reference to that file; no bitmap is decoded here.
            File temp = File.createTempFile("res_", ".tmp", Lib.as(Lib.class).getTempDirectory());
            IOHelper.copyFile(inputStream, temp);
            resource = new Image();
            ((Image) resource).setTempFile(temp);
        }

        // assign the id
        if(resource != null) resource.setId(id);
        return resource;
    }

    /**
     * Returns the orientation of the first marker entry found, or the default when the archive has
     * neither marker or cannot be opened or read.
     */
    public static int readOrientation(File file) throws IOException {
        int orientation = Animation.DEFAULT_SCREEN_ORIENTATION;
        ZipFile zip = null;
        try{
            zip = new ZipFile(file);

            Enumeration<? extends ZipEntry> zipFileEntries = zip.entries();

            // Process each entry
            while (zipFileEntries.hasMoreElements())
            {
                // grab a zip file entry
                String entryName = zipFileEntries.nextElement().getName();
                // Only the entry name matters here; the marker entries written by Writer carry no
                // data, and the scan stops at the first match.
                if(entryName.equals(Animation.ZIPENTRY_ANIMATION_ORIENTATION_LANDSCAPE)){
                    orientation = Configuration.ORIENTATION_LANDSCAPE;
                    break;
                }
                else if(entryName.equals(Animation.ZIPENTRY_ANIMATION_ORIENTATION_PORTRAIT)){
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                    break;
                }
                // skip everything else
            }

        }
        catch (Throwable e){
            // unreadable file: fall back to the default orientation
            return orientation;
        }
        finally{
            if(zip != null) zip.close();
        }
        return orientation;
    }

}
