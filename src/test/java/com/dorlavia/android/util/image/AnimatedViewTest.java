/*
 * Robolectric tests that drive AnimatedView frames by calling onDraw directly and advancing the
 * shadow system clock after each draw, then check the image level the animation has reached. The
 * first test uses EffectView, which waits at level -1 until it is given a target level and
 * resumed, stops at that level, and can later be resumed toward a new target. The second test uses
 * an anonymous subclass whose configuration plays twelve frames once. Both tests draw into one
 * shared 8x8 canvas and use the test application as context.
 */
package com.dorlavia.android.util.image;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.EffectView;

@RunWith(RobolectricTestRunner.class)
public class AnimatedViewTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The canvas is only a draw target; its size has no effect on the views, which are laid out at
	 * 64x64.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

	/** Draws the view count times, millis apart, as the view's own invalidate() would. */
	private void draw(AnimatedView view, int count, int millis)
	{
		for (int i = 0; i < count; i++)
		{
			view.onDraw(canvas);
			// Advancing the clock after each draw means the next onDraw sees millis elapsed. At 21
			// ms per draw, count draws cover count × 21 ms.
			ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		}
	}

	@Test
	public void effectRunsToTheTargetLevelPausesAndGoesBack()
	{
		EffectView view = new EffectView(context);
		view.layout(0, 0, 64, 64);
		assertEquals(64, ((BitmapDrawable) view.getDrawable().getCurrent()).getBitmap().getWidth());
		assertEquals(2f, view.getBitmapScaleResult().scale, 0f);

		draw(view, 5, 21);
		// Five draws without a target or resume leave the level at -1.
		assertEquals(-1, view.getImageLevel());

		view.setTargetLevel(11);
		view.resume();
		draw(view, 8, 21);
		// Eight draws at 21 ms cover 168 ms of animation and reach level 7. Twenty more draws are
		// enough to reach the target 11 and stop there.
		assertEquals(7, view.getImageLevel());
		draw(view, 20, 21);
		assertEquals(11, view.getImageLevel());
		assertEquals(11, view.getDrawable().getLevel());

		// Time spent paused does not move the animation on.
		ShadowSystemClock.advanceBy(Duration.ofMillis(125));
		view.setTargetLevel(0);
		view.resume();
		draw(view, 1, 21);
		// One draw after resuming still shows 11, so the 125 ms spent paused did not count toward
		// the next frame.
		assertEquals(11, view.getImageLevel());
		draw(view, 40, 21);
		assertEquals(0, view.getImageLevel());
		assertEquals(0, view.getDrawable().getLevel());
	}

	@Test
	public void loopCountStopsTheAnimationAtLevelZero()
	{
		AnimatedView view = new AnimatedView(context, null)
		{
			@Override
			public Configuration createConfiguration()
			{
				Configuration configuration = new Configuration();
				configuration.path = "effect_";
				configuration.frameCount = 12;
				configuration.passDuration = 240;
				configuration.playMode = Configuration.PLAY_MODE.NORMAL;
				// With passDuration 240 over frameCount 12, each frame lasts 20 ms. Twelve 21 ms
				// draws therefore reach the last frame, 11, within the single loop.
				configuration.loopCount = 1;
				return configuration;
			}
		};
		view.layout(0, 0, 64, 64);
		view.resume();
		draw(view, 12, 21);
		assertEquals(11, view.getImageLevel());
		draw(view, 1, 21);
		// The thirteenth draw runs past the one allowed loop. The view level drops to -1 while the
		// drawable is left on level 0, and further draws do not restart it.
		assertEquals(-1, view.getImageLevel());
		assertEquals(0, view.getDrawable().getLevel());
		draw(view, 12, 21);
		assertEquals(-1, view.getImageLevel());
		assertEquals(0, view.getDrawable().getLevel());
	}
}
