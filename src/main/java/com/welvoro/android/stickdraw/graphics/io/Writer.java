/*
 * Saves an animation as a zip archive. The public write renders the first frame into a PNG preview
 * and passes its stream to the private write. That method stamps metadata, serializes the
 * animation and its thumbnail, adds the preview, an empty orientation marker entry and every
 * resource through writeResource, then renames the finished temp archive onto the animation's
 * file. Entry names and order match what Reader expects, with the animation entry ahead of the
 * resource entries.
 */
package com.welvoro.android.stickdraw.graphics.io;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Build;

import com.welvoro.android.app.Res;
import com.welvoro.android.stickdraw.graphics.Animation;
import com.welvoro.android.stickdraw.graphics.Background;
import com.welvoro.android.stickdraw.graphics.DrawingEngine;
import com.welvoro.android.stickdraw.graphics.Frame;
import com.welvoro.android.stickdraw.graphics.Image;
import com.welvoro.android.stickdraw.graphics.Lib;
import com.welvoro.android.stickdraw.graphics.R;
import com.welvoro.android.stickdraw.graphics.Resource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Writer {

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static void write(Animation animation, File parentDir, String filename) throws IOException, ClassNotFoundException {
        // Any name containing a dot is rejected, and the file is created under parentDir with
        // exactly this name; no extension is added here.
        if(filename.contains("."))throw new IOException(Res.getString(R.string.error_filename_invalid));

        File file = new File(parentDir, filename);
        // The destination is stored before saving because the private write reads it back through
        // getFile() as the rename target.
        animation.setFile(file);

        // create tempFile
        File tempFile = File.createTempFile("std_", ".png", Lib.as(Lib.class).getTempDirectory());

        // draw the first image then set it
        Frame frame = animation.get(0);
        DrawingEngine engine = new DrawingEngine();
        // The frame is drawn at full animation size and then reduced. Portrait previews are
        // DEFAULT_PREVIEWIMAGE_SHORTLENGTH wide and LONGLENGTH high, and landscape swaps the two.
        Bitmap bm = Bitmap.createBitmap(animation.getWidth(), animation.getHeight(), Bitmap.Config.ARGB_4444);
        int width = animation.getOrientation() == Configuration.ORIENTATION_PORTRAIT ? Animation.DEFAULT_PREVIEWIMAGE_SHORTLENGTH : Animation.DEFAULT_PREVIEWIMAGE_LONGLENGTH;
        int height = animation.getOrientation() == Configuration.ORIENTATION_PORTRAIT ? Animation.DEFAULT_PREVIEWIMAGE_LONGLENGTH : Animation.DEFAULT_PREVIEWIMAGE_SHORTLENGTH;
        // draw
        Canvas canvas = new Canvas(bm);
        engine.drawFrame(canvas, frame);
        engine.drawBorder(canvas, Color.BLACK, 1);
        // resize it
        Bitmap thumbnailBitmap;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
            // extractThumbnail scales and center-crops to the target size, keeping the aspect
            // ratio, while the fallback stretches the image to fit.
            thumbnailBitmap = ThumbnailUtils.extractThumbnail(bm, width, height);
        }
        else{
            thumbnailBitmap = Bitmap.createScaledBitmap(bm, width, height, true);
        }

        // create to PNG
        OutputStream out = new BufferedOutputStream(new FileOutputStream(tempFile));
        // This read stream is opened before the PNG is written, but it is read only after out is
        // flushed and closed, so it sees the complete file.
        final InputStream imgStream = new BufferedInputStream(new FileInputStream(tempFile));
        // PNG is lossless, so the quality argument does not change the pixels.
        thumbnailBitmap.compress(Bitmap.CompressFormat.PNG, 10, out);

        // recycle and close
        bm.recycle();
        thumbnailBitmap.recycle();
        out.flush();
        out.close();

        // write the std
        try {
            write(animation, imgStream);
        } finally {
            // The temp PNG is deleted after its stream is closed, whether the save succeeded or
            // not.
            imgStream.close();

            // delete temp bitmap
            tempFile.delete();
        }
    }

    private static void write(Animation animation, InputStream imgStream) throws IOException, ClassNotFoundException {
        animation.setTimeModified(System.currentTimeMillis());
        animation.setStickdrawClient(Lib.as(Lib.class).getClient());
        animation.setStickdrawClientName(Lib.as(Lib.class).getClientName());

        try{
            // The archive is built in a temp file and renamed onto the destination only once it is
            // complete, so a failure partway through does not replace the existing file.
            File tempFile = File.createTempFile("std_", Animation.FILE_EXTENSION, Lib.as(Lib.class).getTempDirectory());

            //create a ZipOutputStream to zip the data to
            ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile)));
            byte[] data = new byte[Helper.BUFFER_SIZE];

            // write animation
            File animFile = File.createTempFile("std_", ".animation", Lib.as(Lib.class).getTempDirectory());
            // Each object is serialized to its own temp file and then copied into its zip entry
            // through a reader opened on that same file.
            ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(animFile)));
            InputStream in = new BufferedInputStream(new FileInputStream(animFile));

            int count;
            out.writeObject(animation);
            // The flush pushes the buffered serialized bytes to disk; without it the copy loop
            // could read a truncated object.
            out.flush();
            zipOut.putNextEntry(new ZipEntry(Animation.ZIPENTRY_ANIMATION_NAME));
            while ((count = in.read(data, 0, Helper.BUFFER_SIZE)) != -1) {
                zipOut.write(data, 0, count);
            }
            out.close();
            in.close();
            animFile.delete();

            // write the thumbnail
            animFile = File.createTempFile("std_", ".thumbnail", Lib.as(Lib.class).getTempDirectory());
            out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(animFile)));
            in = new BufferedInputStream(new FileInputStream(animFile));

            out.writeObject(animation.thumbnail);
            out.flush();
            zipOut.putNextEntry(new ZipEntry(Animation.ZIPENTRY_ANIMATION_THUMBNAIL_NAME));
            while ((count = in.read(data, 0, Helper.BUFFER_SIZE)) != -1) {
                zipOut.write(data, 0, count);
            }
            out.close();
            in.close();
            animFile.delete();

            // output the preview (temp bitmap)
            in = new BufferedInputStream(imgStream);
            // The preview bytes are copied unchanged from the caller's stream.
            zipOut.putNextEntry(new ZipEntry(Animation.ZIPENTRY_ANIMATION_PREVIEW_NAME));
            while ((count = in.read(data, 0, Helper.BUFFER_SIZE)) != -1) {
                zipOut.write(data, 0, count);
            }
            in.close();
            animFile.delete();

            // write orientation
            if(animation.getOrientation() == Configuration.ORIENTATION_PORTRAIT){
                // Orientation is stored only as the name of an empty entry, and
                // Reader.readOrientation checks names without reading any data.
                zipOut.putNextEntry(new ZipEntry(Animation.ZIPENTRY_ANIMATION_ORIENTATION_PORTRAIT));
            }
            else{
                zipOut.putNextEntry(new ZipEntry(Animation.ZIPENTRY_ANIMATION_ORIENTATION_LANDSCAPE));
            }

            // write additional resources
            if(animation.resourceList != null){
                // clean up first
                animation.cleanResources();
                // now write
                for(Resource r : animation.resourceList)
                    writeResource(animation, r, zipOut);
            }

            zipOut.flush();
            zipOut.close();

            File destFile = animation.getFile();

            // If the rename fails, the failure is reported as a corrupted-file error and the temp
            // archive stays where it is.
            if (!tempFile.renameTo(destFile)) {
                throw new IOException(Res.getString(R.string.error_file_corrupted));
            }
        }
        finally{
            System.gc();
        }
    }

    private static void writeResource(Animation animation, Resource res,  ZipOutputStream zipOut)throws IOException{
        // Each name is directory + prefix + id + extension, and Reader parses the id back out of
        // the middle. A repeated id would give a duplicate entry name, which ZipOutputStream
        // rejects.
        String filename = Animation.ZIPENTRY_ANIMATION_RESOURCE_DIR + Animation.ZIPENTRY_ANIMATION_RESOURCE_PREFIX + res.getId() + Helper.getExtension(res);
        zipOut.putNextEntry(new ZipEntry(filename));
        if(res instanceof Background){
            Background background = (Background)res;
            // The ObjectOutputStream is flushed but not closed, because closing it would also
            // close zipOut and end the whole archive.
            ObjectOutputStream out = new ObjectOutputStream(zipOut);
            out.writeObject(background);
            out.flush();
        }
        else if(res instanceof Image){
            // do copy..
            Image image = (Image) res;
            InputStream in = new BufferedInputStream(new FileInputStream(image.getTempFile()));
            byte[] buf = new byte[Helper.BUFFER_SIZE];
            int len;
            while ((len = in.read(buf)) != -1) {
                zipOut.write(buf, 0, len);
                zipOut.flush();
            }
            in.close();
        }

        // close resource
        zipOut.closeEntry();
    }
}
