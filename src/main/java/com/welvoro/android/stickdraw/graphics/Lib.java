/*
 * Keeps the graphics library's directory settings and device naming in one shared Lib, reached
 * through as(). Only the first as() call builds it, and that call also sets Animation.instance
 * from Animation.prepareNew with the default orientation.
 */
package com.welvoro.android.stickdraw.graphics;

import android.os.Build;

import com.welvoro.android.app.AndroidLibrary;
import com.welvoro.android.app.Res;

import java.io.File;

public class Lib extends AndroidLibrary {

	public static final String TAG = "StickDraw.Graphics"; 
	public static final String NAME = TAG; 

	public static final String CLIENT = "Android"; 
	
	/**
	 * Each stays null until its setter runs; Image.setBitmap passes the temp directory to
	 * File.createTempFile.
	 */
	private File animationDirectory,
		tempDirectory,
		backgroundDirectory;
	
	private Lib() {
		super(TAG, NAME);
	}

	public File getAnimationDirectory() {
		return animationDirectory;
	}

	public void setAnimationDirectory(File animationDirectory) {
		this.animationDirectory = animationDirectory;
	}

	public File getTempDirectory() {
		return tempDirectory;
	}

	public void setTempDirectory(File tempDirectory) {
		this.tempDirectory = tempDirectory;
	}

	public File getBackgroundDirectory() {
		return backgroundDirectory;
	}

	public void setBackgroundDirectory(File backgroundDirectory) {
		this.backgroundDirectory = backgroundDirectory;
	}

	public String getClient() {
		return CLIENT;
	}
	
	public String getClientName() {
		// A throwable while reading the Build fields is logged, and the localized unknown string
		// is returned.
		try{ return Build.DEVICE + " " + Build.MODEL + " " + Build.PRODUCT; }
		catch(Throwable t){ e(t); } 
		return Res.getString(R.string.unknown);
	}

	@SuppressWarnings("unchecked")
	public static<T extends AndroidLibrary> T as(Class<T> clazz){
		// Whatever class is passed, the cast hands back the same single Lib object.
		if(lib == null) {
			lib = new Lib();
			Animation.instance = Animation.prepareNew(Animation.DEFAULT_SCREEN_ORIENTATION);
		}
		return (T)lib;
	}
}
