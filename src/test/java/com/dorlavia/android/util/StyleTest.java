/*
 * Robolectric tests of Style against its loaded style properties: the title's size and colour,
 * colour parsing, and the category look. The properties helper reaches Style's private static
 * properties by reflection so a test can set other values. That object is shared, so a changed key
 * stays changed for later tests unless it is reset; this is why the gravity test restores it in a
 * finally block.
 */
package com.dorlavia.android.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StyleTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	/** The loaded /style.properties, to try other values. */
	private static Properties properties() throws Exception
	{
		Field field = Style.class.getDeclaredField("propertiesLoader");
		field.setAccessible(true);
		return (Properties) field.get(null);
	}

	/**
	 * Sets the category gravity key, styles a layout holding a view with the android title id, and
	 * returns the gravity Style gave that view.
	 */
	private int gravity(String value) throws Exception
	{
		properties().setProperty("style.preference.category.gravity", value);
		LinearLayout category = new LinearLayout(context);
		TextView title = new TextView(context);
		title.setId(android.R.id.title);
		category.addView(title);
		Style.styleCategory(category);
		return title.getGravity();
	}

	@Test
	public void titleTakesItsSizeAndColourFromStyleProperties()
	{
		TextView title = Style.createTitleTextView(context);
		// The expected size is 20 sp, that is 20 times the scaled density.
		assertEquals(20 * context.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01f);
		assertEquals(Color.argb(255, 255, 204, 0), title.getCurrentTextColor());
	}

	@Test
	public void coloursAreFourDecimalPartsElseOpaqueBlack() throws Exception
	{
		// The view is discarded; the call lets Style read its properties before the test changes
		// them.
		Style.createBodyTextView(context);
		properties().setProperty("test.colour", "128,1,2,3");
		properties().setProperty("test.colour.short", "255,255,255");
		assertEquals(Color.argb(128, 1, 2, 3), Style.createTextView(context, "none", "test.colour").getCurrentTextColor());
		// Three parts are not four, so the colour falls back to opaque black.
		assertEquals(Color.BLACK, Style.createTextView(context, "none", "test.colour.short").getCurrentTextColor());
	}

	@Test
	public void categoryGravityAndBackground() throws Exception
	{
		LinearLayout category = new LinearLayout(context);
		Style.styleCategory(category);
		assertEquals(Color.argb(255, 48, 48, 48), ((ColorDrawable) category.getBackground()).getColor());
		try
		{
			assertEquals(Gravity.CENTER, gravity("center"));
			// The value is matched by case: "RIGHT" gives right gravity, while "right" leaves the
			// horizontal gravity at left.
			assertEquals(Gravity.RIGHT, gravity("RIGHT") & Gravity.HORIZONTAL_GRAVITY_MASK);
			assertEquals(Gravity.LEFT, gravity("right") & Gravity.HORIZONTAL_GRAVITY_MASK);
		} finally
		{
			properties().setProperty("style.preference.category.gravity", "CENTER");
		}
	}
}
