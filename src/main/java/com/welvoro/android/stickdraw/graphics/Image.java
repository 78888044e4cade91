package com.welvoro.android.stickdraw.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.welvoro.android.stickdraw.graphics.io.ISerializable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * Generic image class that holds a bitmap
 */
public class Image implements Resource, ISerializable {
	private static final long serialVersionUID = 4618763999309271396L;
	private WeakReference<Bitmap> bitmapRef;
	private int id;
	private File tempFile;

	public Image(){}
	
	/**
	 * Recycles the bitmap held so far and deletes its temp file before taking the new one, then
	 * writes a PNG copy to a temp file so getResource can rebuild it after the weak reference is
	 * cleared. After a null, getResource finds no file and returns null.
	 */
	public void setBitmap(Bitmap bitmap) {
		clear();
		if(tempFile != null) tempFile.delete();
		
		if(bitmap == null) 
			bitmapRef = null; 
		else { 
			bitmapRef = new WeakReference<Bitmap>(bitmap); 
			try {
				// create temporary file to store the bitmap
				tempFile = File.createTempFile("bmp", ".png", Lib.as(Lib.class).getTempDirectory());
				OutputStream out = new BufferedOutputStream(new FileOutputStream(tempFile));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush(); 
				out.close();
			} catch (Exception e) {
				Lib.e(e);
			}
		}
    }
	
	public void clear(){
		if(bitmapRef != null && bitmapRef.get() != null) bitmapRef.get().recycle();
	}
	
	/**
	 * Factors multiply the current size; 1,1 is a no-op. The new bitmap replaces the old and gets
	 * a fresh temp file.
	 */
	public void scale(float scaleX, float scaleY) {
		if(scaleX != 1 || scaleY != 1) {
			Bitmap bitmap = (Bitmap)getResource();
			if(bitmap != null) {
				int width = (int)(bitmap.getWidth() * scaleX);
				int height = (int)(bitmap.getHeight() * scaleY);
				// scale bitmap
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
				bitmap.recycle();
				// set new bitmap
				setBitmap(scaled);
			}
		}
	}

	/**
	 * Always false here.
	 */
	public boolean isEmpty() {
		return false;
	}
	
	// --------------- Maintenance ------------------------------
	public Bitmap getPreview(Options opts){
		// Decodes a new bitmap from the temp file on every call, with caller options; nothing is
		// cached.
		return BitmapFactory.decodeFile(tempFile.getAbsolutePath(), opts);
	}
	
	/**
	 * Requires tempFile to be set when the reference is empty, cleared or recycled.
	 */
	@Override
	public Object getResource() { 
		// if there's no reference, check temp file
		if(bitmapRef == null || bitmapRef.get() == null || bitmapRef.get().isRecycled()) {
			Bitmap bm = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
			bitmapRef = new WeakReference<Bitmap>(bm);
		}
		// return bitmap
		return bitmapRef == null ? null : bitmapRef.get(); 
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int getId() {
		return id;
	}
	
	public File getTempFile() {
		return tempFile;
	}
	
	public void setTempFile(File tempFile) {
		this.tempFile = tempFile;
	}
	
	// ---------------- static methods ----------------------- 
	public static int getProperScale(byte[] data, int width, int height) throws IOException {
		try{
			Options options = new Options();
			// Reads only the dimensions; no pixels are decoded.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			// calculate scale
			int wDiv = width / 2;
			int hDiv = height / 2;
			int scale = 1;
			
			// Scale stays 1 when the image fits within width by height; otherwise it grows by
			// powers of two.
			if(options.outWidth > width || options.outHeight > height)
			{
				int origWidth = options.outWidth;
				int origHeight = options.outHeight;
				// Larger half of the target, e.g. a 200x100 target gives 100.
				int halfSize = wDiv > hDiv ? wDiv : hDiv;
				while(true)
				{
					if ((origWidth / 2) >= halfSize && (origHeight / 2) >= halfSize) {
						origWidth = origWidth / 2;
						origHeight = origHeight / 2;
						scale *= 2;
					}
					else break;
				}
			}
			
			return scale;			
		}catch(Throwable ex) {
			throw ex;
		}
	}
	
	/**
	 * Always closes the stream, even on success, so it can't be reused afterwards.
	 */
	public static int getProperScale(InputStream in, int width, int height) throws IOException {
		try{
			if(!(in instanceof BufferedInputStream)) 
			in = new BufferedInputStream(in);
			Options options = new Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			// calculate scale
			int wDiv = width / 2;
			int hDiv = height / 2;
			int scale = 1;
			
			if(options.outWidth > width || options.outHeight > height)
			{
				int origWidth = options.outWidth;
				int origHeight = options.outHeight;
				int halfSize = wDiv > hDiv ? wDiv : hDiv;
				while(true)
				{
					if ((origWidth / 2) >= halfSize && (origHeight / 2) >= halfSize) {
						origWidth = origWidth / 2;
						origHeight = origHeight / 2;
						scale *= 2;
					}
					else break;
				}
			}
			return scale;			
		}finally{
			in.close();
		}
	}

	public static Bitmap fromData(byte[] bytes, int scale, int width, int height) throws IOException {
		Options options = new Options();
		// Decodes at 1/scale size first, then resizes to exactly width by height and recycles the
		// intermediate.
		options.inSampleSize = scale;
		// scale the bitmap
		Bitmap tmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		Bitmap rtn = Bitmap.createScaledBitmap(tmp, width, height, false);
		// at the decoded size the same bitmap comes back, and it is kept
		if(rtn != tmp) tmp.recycle();
		// return bitmap
		return rtn;
	}

	/**
	 * Leaves the stream open; the caller owns it.
	 */
	public static Bitmap fromStream(InputStream in, int scale, int width, int height) throws IOException {
		if(!(in instanceof BufferedInputStream)) 
			in = new BufferedInputStream(in);
		Options options = new Options();
		options.inSampleSize = scale;
		// scale the bitmap
		Bitmap tmp = BitmapFactory.decodeStream(in, null, options);
		Bitmap rtn = Bitmap.createScaledBitmap(tmp, width, height, false);
		// at the decoded size the same bitmap comes back, and it is kept
		if(rtn != tmp) tmp.recycle();
		// return bitmap
		return rtn;
	}
}
