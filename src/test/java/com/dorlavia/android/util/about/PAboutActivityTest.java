/*
 * A Robolectric test of PAboutActivity using a subclass with two sections: Use, with an iconified
 * and a numbered block, and Credits, with a simple block. It checks the portrait orientation and
 * walks the built view tree to see how each block type is laid out.
 */
package com.dorlavia.android.util.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.dorlavia.android.util.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AboutSection;

@RunWith(RobolectricTestRunner.class)
public class PAboutActivityTest
{
	public static class About extends PAboutActivity
	{
		/**
		 * Every block gets the same 24 by 24 about icon, so only the type, text and label differ.
		 */
		private static PAboutBlock block(PAboutBlock.TYPE type, String text, String label)
		{
			PAboutBlock block = new PAboutBlock();
			block.type = type;
			block.text = text;
			block.label = label;
			block.imageResId = R.drawable.ic_action_about;
			block.width = 24;
			block.height = 24;
			return block;
		}

		@Override
		protected ArrayList<AboutSection> getAboutSections()
		{
			AboutSection use = new AboutSection();
			use.title = "Use";
			use.blocks.add(block(PAboutBlock.TYPE.ICONIFIED, "Touch the screen", null));
			use.blocks.add(block(PAboutBlock.TYPE.NUMBERED, "Blow", "2"));
			AboutSection credits = new AboutSection();
			credits.title = "Credits";
			credits.blocks.add(block(PAboutBlock.TYPE.SIMPLE, "Sounds", null));
			return new ArrayList<AboutSection>(Arrays.asList(use, credits));
		}
	}

	private static String text(TableRow row, int column)
	{
		return ((TextView) row.getChildAt(column)).getText().toString();
	}

	@Test
	public void sectionsAreTitledTablesInPortrait()
	{
		About activity = Robolectric.buildActivity(About.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

		// The about content is the first child of the centre container, and the column of sections
		// sits two levels further down.
		ViewGroup container = (ViewGroup) activity.rootLayout.getCenterContainer().getChildAt(0);
		ViewGroup sections = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
		// Each of the two sections gives a title view followed by its table, so there are four
		// children.
		assertEquals(4, sections.getChildCount());
		assertEquals("Use", ((TextView) sections.getChildAt(0)).getText().toString());
		assertEquals("Credits", ((TextView) sections.getChildAt(2)).getText().toString());

		ViewGroup use = (ViewGroup) sections.getChildAt(1);
		TableRow icon = (TableRow) use.getChildAt(0);
		assertTrue(((ImageView) icon.getChildAt(0)).getDrawable() != null);
		assertEquals("Touch the screen", text(icon, 1));
		// A numbered block shows its label followed by ") " in column 0 and its text in column 1.
		assertEquals("2) ", text((TableRow) use.getChildAt(1), 0));
		assertEquals("Blow", text((TableRow) use.getChildAt(1), 1));
		// A simple block has no image, so its text sits in column 0.
		assertEquals("Sounds", text((TableRow) ((ViewGroup) sections.getChildAt(3)).getChildAt(0), 0));
	}
}
