/*
 * Tests touch on the top bar. ACTION_DOWN plays the start sound and sends the effect toward its
 * last frame. The engine then reaches LOOPING and plays the middle sound at full volume. ACTION_UP
 * plays the stop sound, stops the loop stream and returns the effect to level 0. awaitState is
 * shared with MainActivityBlowTest. It polls because the engine changes state on its own timer
 * thread and posts work to the main thread.
 */
package com.dorlavia.partyhorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dorlavia.partyhorn.free.R;
import com.dorlavia.partyhorn.sound.SoundEngine;
import com.dorlavia.partyhorn.sound.SoundEngine$State;
import com.dorlavia.partyhorn.sound.SoundEngineTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import unnamed.EffectView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundEngineTest.Pool.class)
public class MainActivityHornTest
{
	/** Waits for the engine's timer thread, running what it posts to the main thread. */
	static void awaitState(SoundEngine engine, SoundEngine$State state) throws InterruptedException
	{
		// Up to 300 rounds of 10 ms, about three seconds, before the assert fails. Each round
		// idles the main looper so posted work can run.
		for (int i = 0; i < 300 && engine.state != state; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(state, engine.state);
		// One last idle runs anything posted together with the final state change.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The level the effect is moving to, or shows once there. */
	private static int level(EffectView effect)
	{
		int target = ReflectionHelpers.getField(effect, "targetLevel");
		// A negative targetLevel means no target is pending, so the level currently shown is used.
		return target >= 0 ? target : effect.getImageLevel();
	}

	@Test
	public void touchSoundsTheHornAndReleaseStopsIt() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		SoundEngine engine = ReflectionHelpers.getField(activity, "soundEngine");
		EffectView effect = ReflectionHelpers.getField(activity, "effectView");
		SoundEngineTest.Pool pool = Shadow.extract(engine.player.soundPool);
		// Touches at x 10, halfway down the top bar.
		float y = activity.topBar.getHeight() / 2f;

		activity.topBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, y, 0));
		assertEquals(1, pool.played(R.raw.start));
		// frameCount - 1 is the index of the last frame.
		assertEquals(effect.getConfiguration().frameCount - 1, level(effect));
		awaitState(engine, SoundEngine$State.LOOPING);
		// The loop's stream id is kept to check its volume now and that it is stopped later.
		int loop = engine.loopStreamId;
		assertEquals(1, pool.played(R.raw.middle));
		assertEquals(1f, pool.volumes.get(loop), 1e-6);

		activity.topBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
		awaitState(engine, SoundEngine$State.NO_STATE);
		assertEquals(1, pool.played(R.raw.stop));
		assertTrue(pool.stopped.contains(loop));
		assertEquals(0, level(effect));
	}
}
