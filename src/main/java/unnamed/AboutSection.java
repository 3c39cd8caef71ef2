package unnamed;

import com.dorlavia.android.util.about.PAboutBlock;

import java.util.ArrayList;

/**
 * One titled table of an about page.
 */
public class AboutSection
{
	public String title;
	/**
	 * Starts as an empty list, so callers can add without checking for null.
	 */
	public ArrayList<PAboutBlock> blocks = new ArrayList<PAboutBlock>();
}
