/*
 * Contract for identified, scalable resources; Image returns its Bitmap from getResource.
 */
package com.welvoro.android.stickdraw.graphics;

public interface Resource {

	boolean isEmpty();
	
	void setId(int id);
	int getId();
	
	void scale(float width, float height);
	
	Object getResource();
}
