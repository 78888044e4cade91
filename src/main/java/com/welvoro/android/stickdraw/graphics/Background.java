/*
 * Models a background as an Animation that always holds exactly one frame and at most one
 * resource. init lazily creates the thumbnail, resource list and the single frame; it runs from
 * the constructor and again after read, so a loaded object gets any missing parts back. get
 * returns that one frame for any index and size reports 1, while the add, set, remove, offer,
 * poll, pop and push overrides change nothing, so the frame can't be replaced or dropped through
 * the list interface. prepareNew sizes a new background to the screen, and write and read move it
 * to and from storage.
 */
package com.welvoro.android.stickdraw.graphics;

import com.welvoro.android.app.Res;
import com.welvoro.android.stickdraw.graphics.io.ISerializable;
import com.welvoro.android.stickdraw.graphics.io.Reader;
import com.welvoro.android.stickdraw.graphics.io.Writer;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

public class Background extends Animation implements Resource, ISerializable {

	// support for java serializable
	private static final long serialVersionUID = 1575543391376951812L;
	private int id;

	// only allow one frame
	private Frame frame;

	public Background() {
		init();
	}

	// initialize and create auto-requirements
	private void init() {
		// Each part is created only when it is null, so running init again after read keeps the
		// loaded data.
		if (thumbnail == null)
			thumbnail = new Thumbnail();
		if (resourceList == null)
			resourceList = new ResourceList();
		if (frame == null)
			frame = new Frame(1);
		// super.size() is needed because this class's size() always returns 1. super.add goes past
		// the overridden add, which refuses every frame.
		if (super.size() == 0)
			super.add(frame);
		// The thumbnail name is set on every init call, including the one after read.
		thumbnail.setName(Res.getString(R.string.background));
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int getId() {
		return id;
	}

	/**
	 * Scales every paintable of the only frame
	 */
	@Override
	public void scale(float scaleX, float scaleY) {
		// size() is always 1 here. A frame with no strokes scales nothing.
		if (size() > 0)
			for (IPaintable paintable : this.get(0))
				paintable.scale(scaleX, scaleY);
	}

	/**
	 * Return an instance of this object acting as an image or bitmap
	 */
	@Override
	public Object getResource() {
		// The background is its own resource; drawResource checks for Background and draws its
		// frame.
		return this;
	}

	/**
	 * Replaces the single <tt>Resource</tt> of this Background
	 */
	@Override
	public int addResource(Resource any) {
		// Clearing first keeps the list to at most one entry. The new resource is always
		// renumbered to 1, so this method always returns 1.
		resourceList.clear();
		any.setId(1);
		resourceList.add(any); // only add one here
		return any.getId();
	}

	/**
	 * Return the single <tt>Resource</tt> of this Background, whatever the id
	 */
	@Override
	public Resource getResource(int resourceId) {
		// The id argument is ignored: any id yields the single resource, or null when none was
		// added.
		return resourceList.size() > 0 ? resourceList.get(0) : null;
	}

	/**
	 * Width and height come from the screen size for the given orientation, so a portrait and a
	 * landscape background differ in shape.
	 */
	public static Animation prepareNew(int orientation) {
		Animation animation = new Background();
		animation.setOrientation(orientation);
		animation.setWidth(Res.getScreenWidth(orientation));
		animation.setHeight(Res.getScreenHeight(orientation));
		return animation;
	}

	public static void write(Background background, String filename)
			throws IOException, ClassNotFoundException {
		Writer.write(background, Lib.as(Lib.class).getBackgroundDirectory(),
				filename);
	}

	public static Background read(File file) throws IOException,
			ClassNotFoundException {
		// The cast throws ClassCastException if the file holds another type. init then recreates
		// any part the stream left null.
		Background background = (Background) Reader.read(file);
		background.init(); // initialize
		return background;
	}

	/*
	 * ================================================== Overriden method for
	 * list
	 * ==================================================
	 */

	@Override
	public Frame get(int location) {
		// location is ignored, so get(0) and get(7) return the same frame.
		return frame;
	}

	/**
	 * Refuses the frame and returns false. The mutators below likewise leave the list unchanged
	 * and return false, null or nothing.
	 */
	@Override
	public boolean add(Frame object) {
		return false;
	}

	@Override
	public void add(int location, Frame object) {

	}

	@Override
	public boolean addAll(Collection<? extends Frame> collection) {
		return false;
	}

	@Override
	public boolean addAll(int location, Collection<? extends Frame> collection) {
		return false;
	}

	@Override
	public void addFirst(Frame object) {

	}

	@Override
	public void addLast(Frame object) {

	}

	@Override
	public Frame set(int location, Frame object) {
		return null;
	}

	@Override
	public boolean offer(Frame o) {
		return false;
	}

	@Override
	public boolean offerFirst(Frame e) {
		return false;
	}

	@Override
	public boolean offerLast(Frame e) {
		return false;
	}

	@Override
	public Frame pollFirst() {
		return null;
	}

	@Override
	public Frame pollLast() {
		return null;
	}

	@Override
	public Frame poll() {
		return null;
	}

	@Override
	public Frame pop() {
		return null;
	}

	@Override
	public void push(Frame e) {

	}

	@Override
	public Frame remove() {
		return null;
	}

	@Override
	public Frame remove(int location) {
		return null;
	}

	@Override
	public boolean remove(Object object) {
		return false;
	}

	@Override
	public Frame removeFirst() {
		return null;
	}

	@Override
	public boolean removeFirstOccurrence(Object o) {
		return false;
	}

	@Override
	public Frame removeLast() {
		return null;
	}

	@Override
	public boolean removeLastOccurrence(Object o) {
		return false;
	}

	/**
	 * Fixed at 1 whatever the parent list holds, so index loops over this background make exactly
	 * one pass.
	 */
	@Override
	public int size() {
		return 1;
	}
}
