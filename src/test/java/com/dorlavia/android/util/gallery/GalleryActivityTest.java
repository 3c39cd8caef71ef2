/*
 * A Robolectric test of GalleryActivity. Two PNGs are written into a temporary folder passed as
 * DIRECTORY_NAME, and the test checks that both are shown as image views, that a.png comes first,
 * and that finishing the activity recycles its bitmap.
 */
package com.dorlavia.android.util.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void showsTheFolderImagesAndRecyclesThemOnFinish() throws Exception
	{
		ImageIO.write(new BufferedImage(6, 3, BufferedImage.TYPE_INT_RGB), "png", folder.newFile("b.png"));
		// a.png is written after b.png and is 4 pixels wide against 6, so a first bitmap 4 wide
		// shows a.png comes first though it was written second.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", folder.newFile("a.png"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("DIRECTORY_NAME",
				folder.getRoot().getPath());
		GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();

		ViewGroup gallery = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup images = (ViewGroup) gallery.getChildAt(0);
		assertEquals(2, images.getChildCount());
		Bitmap first = ((BitmapDrawable) ((ImageView) images.getChildAt(0)).getDrawable()).getBitmap();
		assertEquals(4, first.getWidth());
		assertFalse(first.isRecycled());

		activity.finish();
		// The bitmap stays live while the activity runs and is recycled once it finishes.
		assertTrue(first.isRecycled());
	}
}
