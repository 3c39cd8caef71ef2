package com.dorlavia.android.util.about;

/**
 * One row of an about section: a text, after an icon (ICONIFIED, its size in dp), after a label
 * (NUMBERED) or alone (SIMPLE).
 */
public class PAboutBlock {

	public enum TYPE {
		ICONIFIED, NUMBERED, SIMPLE
	}

	/**
	 * A new block is SIMPLE until its type is set.
	 */
	public TYPE type = TYPE.SIMPLE;
	public String text;
	public String label;
	public int imageResId;
	public int width;
	public int height;

}
