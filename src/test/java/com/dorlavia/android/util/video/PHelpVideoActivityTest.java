/*
 * Tests the help video screen. It plays a raw resource in a VideoView and ignores back, touch and
 * skip for the first three seconds. After that the skip view becomes visible, and completion or a
 * touch finishes the screen. On finishing it starts ACTIVITY_TO_START_CLASS only when that class
 * differs from ACTIVITY_CALLER. start builds the activity with these extras and records the uptime
 * right after create. idleUntil then runs the main looper up to a time measured from that moment.
 */
package com.dorlavia.android.util.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.dorlavia.android.util.R;
import com.dorlavia.android.util.app.MenuActivity;
import com.dorlavia.android.util.gallery.GalleryActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PHelpVideoActivityTest
{
	private PHelpVideoActivity activity;
	private ViewGroup screen;
	/**
	 * Uptime just after onCreate; idleUntil measures its targets from this instant.
	 */
	private long created;

	/** The help video (any raw resource: the player is Robolectric's), opened from caller, then MenuActivity. */
	private void start(Class<?> caller)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PHelpVideoActivity.class).putExtra("RESOURCE_ID", R.raw.start)
				.putExtra("VIDEO_WIDTH_MAX", 320).putExtra("VIDEO_HEIGHT_MAX", 240).putExtra("ACTIVITY_CALLER", caller)
				.putExtra("ACTIVITY_TO_START_CLASS", MenuActivity.class);
		ActivityController<PHelpVideoActivity> controller = Robolectric.buildActivity(PHelpVideoActivity.class, intent).create();
		// Read between create and start, so the three-second delay scheduled at creation lines up
		// with idleUntil's offsets.
		created = SystemClock.uptimeMillis();
		activity = controller.start().postCreate(null).resume().visible().get();
		// screen sits two levels under the content frame. Its child 0 holds the VideoView two
		// levels down, and its child 1 is the skip view.
		screen = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	/** Runs the main looper until millis after the screen was created. */
	private void idleUntil(long millis)
	{
		// Idles only for the time still left. For example, if 150 ms have passed since creation,
		// idleUntil(3000) idles 2850 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + millis - SystemClock.uptimeMillis()));
	}

	private void touch()
	{
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void videoPlaysAndExitIsBlockedForThreeSeconds()
	{
		start(GalleryActivity.class);
		VideoView video = (VideoView) ((ViewGroup) ((ViewGroup) screen.getChildAt(0)).getChildAt(0)).getChildAt(0);
		View skip = screen.getChildAt(1);
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		// The activity itself is registered as the completion listener.
		assertSame(activity, shadowOf(video).getOnCompletionListener());
		assertEquals(View.INVISIBLE, skip.getVisibility());

		// At 2900 ms the block still holds. Back is consumed (onKeyDown returns true), and the
		// touch and skip click leave the activity running.
		idleUntil(2900);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		touch();
		skip.performClick();
		assertFalse(activity.isFinishing());

		idleUntil(3000);
		assertEquals(View.VISIBLE, skip.getVisibility());
		// Completion is simulated by calling the listener directly with a null player.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(activity.isFinishing());
		assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
		// The caller was GalleryActivity, which differs from MenuActivity, so MenuActivity is
		// started.
		assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nextActivityOnlyWhenItDiffersFromTheCaller()
	{
		start(MenuActivity.class);
		idleUntil(3000);
		// The caller equals the target class, so the touch only finishes the screen.
		touch();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
