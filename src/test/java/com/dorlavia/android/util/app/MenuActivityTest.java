/*
 * Robolectric tests of MenuActivity, where GameMenu's one menu entry opens the gallery and its
 * dialog is a plain alert. They check that the menu button lists entries on click. They check that
 * clicks on the button and entries are switched off while another activity or a dialog is in
 * front, and come back on resume or when the dialog closes. They also check that the GL variant
 * puts its layout into content that the subclass made.
 */
package com.dorlavia.android.util.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlavia.android.util.gallery.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest
{
	/** A menu with one entry that opens the gallery. */
	public static class GameMenu extends MenuActivity
	{
		@Override
		public boolean onCreateOptionsMenu(Menu menu)
		{
			menu.add("Gallery");
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item)
		{
			startActivity(new Intent(this, GalleryActivity.class).putExtra("DIRECTORY_NAME", getFilesDir().getPath()));
			return true;
		}

		@Override
		protected Dialog onCreateDialog(int id)
		{
			super.onCreateDialog(id);
			return new AlertDialog.Builder(this).setMessage("Saved").setPositiveButton("OK", null).create();
		}
	}

	/** The GL variant's caller makes the content, for instance over its GLSurfaceView. */
	public static class GlMenu extends MenuActivityGLSurfaceView
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			// content is made and set before super.onCreate, which then adds the root layout into
			// it.
			content = new FrameLayout(this);
			setContentView(content);
			super.onCreate(savedInstanceState);
		}
	}

	private static TextView button(MenuActivity activity)
	{
		// createView adds the button before container, so the button is the first child of
		// container's parent.
		return (TextView) ((ViewGroup) activity.menuButton.container.getParent()).getChildAt(0);
	}

	@Test
	public void menuButtonOpensAnEntryAndClicksComeBackAtResume()
	{
		ActivityController<GameMenu> controller = Robolectric.buildActivity(GameMenu.class).setup();
		GameMenu activity = controller.get();
		// The activity's own content sits first in the root layout's centre container.
		assertSame(activity.content, activity.rootLayout.getCenterContainer().getChildAt(0));
		TextView button = button(activity);
		assertEquals("Menu", button.getText());

		button.performClick();
		TextView entry = (TextView) activity.menuButton.container.getChildAt(0);
		assertEquals("Gallery", entry.getText());
		entry.performClick();
		Intent gallery = shadowOf(activity).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		// Once the gallery activity is running, neither the button nor the entry is clickable.
		Robolectric.buildActivity(GalleryActivity.class, gallery).setup();
		assertFalse(button.isClickable());
		assertFalse(entry.isClickable());

		// Pausing and resuming clears the listed entries and makes the button clickable again.
		controller.pause().resume();
		assertEquals(0, activity.menuButton.container.getChildCount());
		assertTrue(button.isClickable());
	}

	@Test
	public void clicksComeBackWhenADialogCloses()
	{
		GameMenu activity = Robolectric.buildActivity(GameMenu.class).setup().get();
		TextView button = button(activity);
		activity.showDialog(1);
		assertFalse(button.isClickable());

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the dismissal, so its effect on clicks can be checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(button.isClickable());
	}

	@Test
	public void glVariantCentresTheButtonInTheCallersContent()
	{
		GlMenu activity = Robolectric.buildActivity(GlMenu.class).setup().get();
		assertSame(activity.rootLayout, activity.content.getChildAt(0));
		// In the GL variant the centre container holds buttonContainer first.
		assertSame(activity.buttonContainer, activity.rootLayout.getCenterContainer().getChildAt(0));
		assertEquals("Menu", button(activity).getText());
	}
}
