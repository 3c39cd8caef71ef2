/*
 * Checks SoundEngine's horn sequence: a start sound, then a looping middle sound that fades in,
 * then a stop sound during fade-out, with reset silencing everything. A custom SoundPool shadow
 * gives each playback a new stream id and records volume changes and stops, so tests can read what
 * the engine asked of the pool. Most tests cancel the engine's fade timer and call fadeTask.run by
 * hand, which makes each fade step deterministic. One test lets the timer run and polls the state.
 * The engine's onStart and onStop are overridden to count calls, and onStop is only seen once the
 * main looper is idled.
 */
package com.dorlavia.partyhorn.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Looper;

import com.dorlavia.partyhorn.free.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundEngineTest.Pool.class)
public class SoundEngineTest {

    /** SoundPool that also gives each playback its own stream and records volumes and stops. */
    @Implements(SoundPool.class)
    public static class Pool extends ShadowSoundPool {
        /**
         * Last left-channel volume per stream id. These are concurrent collections because, in the
         * timer-driven test, the test thread polls the engine while it plays.
         */
        public final Map<Integer, Float> volumes = new ConcurrentHashMap<>();
        public final List<Integer> stopped = new CopyOnWriteArrayList<>();
        /**
         * Behind the ids that _play returns: the first playback gets 1 and later ones count up, so
         * no id repeats within one pool.
         */
        private int streams;

        @Implementation
        @Override
        protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int piid) {
            // The superclass call still records the playback, so getResourcePlaybacks and played
            // keep working; only the returned stream id is replaced.
            super._play(soundId, left, right, priority, loop, rate, piid);
            return ++streams;
        }

        @Implementation
        protected void _setVolume(int streamId, float left, float right) {
            // Only the left volume is kept, and the tests compare against it.
            volumes.put(streamId, left);
        }

        @Implementation
        protected void stop(int streamId) {
            stopped.add(streamId);
        }

        /**
         * Number of playbacks recorded so far for a raw resource id.
         */
        public int played(int res) {
            return getResourcePlaybacks(res).size();
        }
    }

    private SoundEngine engine;
    private Pool pool;
    private int starts;
    private int loops;

    @Before
    public void setUp() {
        // starts counts onStart calls and loops counts onStop calls; the tests read them to see
        // when each callback fired.
        engine = new SoundEngine(Robolectric.buildActivity(Activity.class).setup().get()) {
            @Override
            public void onStart() {
                starts++;
            }

            @Override
            public void onStop() {
                loops++;
            }
        };
        // The shadow of the pool the engine itself plays on, so the records belong to this engine
        // only.
        pool = Shadow.extract(engine.player.soundPool);
    }

    /** Starts, then takes the fade task off the timer so each step is run by hand. */
    private void startByHand() {
        engine.start();
        // Cancelling takes the task off the timer but leaves it callable, and each run is one fade
        // step.
        engine.fadeTask.cancel();
    }

    private void steps(int count) {
        for (int i = 0; i < count; i++) {
            engine.fadeTask.run();
        }
    }

    private static void await(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 10 ms, about two seconds, then asserts so that a timeout fails
        // with the given message.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void hornStartsLoopsAndStopsOnTheTimer() throws Exception {
        engine.start();
        assertEquals(1, starts);
        assertEquals(1, pool.played(R.raw.start));
        // Here the timer runs the fade, so LOOPING is reached without the test's help and has to
        // be polled.
        await("looping", () -> engine.state == SoundEngine$State.LOOPING);
        // A loop value of -1 is SoundPool's loop-forever setting; once looping, the loop stream is
        // at full volume.
        assertEquals(-1, pool.getResourcePlaybacks(R.raw.middle).get(0).loop);
        assertEquals(1f, pool.volumes.get(engine.loopStreamId), 1e-6);

        final int loop = engine.loopStreamId;
        engine.stop();
        await("silent", () -> engine.state == SoundEngine$State.NO_STATE);
        assertEquals(1, pool.played(R.raw.stop));
        assertTrue(pool.stopped.contains(loop));
        // onStop is delivered through the main looper, and idling it runs the posted callback;
        // before that, loops is still 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loops);

        engine.start();
        assertEquals(2, pool.played(R.raw.start));
    }

    @Test
    public void fadeInGoesFromHalfToFullInTenSteps() {
        startByHand();
        assertEquals(SoundEngine$State.STARTING, engine.state);
        // The first step starts the middle loop at half volume.
        steps(1);
        assertEquals(1, pool.played(R.raw.middle));
        assertEquals(0.5f, pool.getResourcePlaybacks(R.raw.middle).get(0).leftVolume, 1e-6);
        // Each of the next ten steps adds 1/20: step 1 gives 0.55 and step 10 gives 1.0, and the
        // state is still STARTING throughout.
        for (int step = 1; step <= 10; step++) {
            steps(1);
            assertEquals(0.5f + step / 20f, pool.volumes.get(engine.loopStreamId), 1e-6);
            assertEquals(SoundEngine$State.STARTING, engine.state);
        }
        // The step after full volume switches to LOOPING. Later steps play nothing new, and start
        // while running plays no second start sound.
        steps(1);
        assertEquals(SoundEngine$State.LOOPING, engine.state);
        steps(5);
        assertEquals(1, pool.played(R.raw.middle));
        engine.start();
        assertEquals(1, pool.played(R.raw.start));
    }

    @Test
    public void fadeOutPlaysTheStopSoundAtStepFourAndStopsTheLoopAtZero() {
        startByHand();
        // Twelve steps (1 to start the loop, 10 to fade in, 1 to switch) leave the engine LOOPING
        // at full volume.
        steps(12);
        final int loop = engine.loopStreamId;
        engine.stop();
        assertEquals(SoundEngine$State.ENDING, engine.state);
        // After six fade-out steps the loop is at 0.75 and the stop sound has not played; the
        // seventh step plays it.
        steps(6);
        assertEquals(0, pool.played(R.raw.stop));
        assertEquals(0.75f, pool.volumes.get(loop), 1e-6);
        steps(1);
        assertEquals(1, pool.played(R.raw.stop));
        steps(3);
        assertFalse(pool.stopped.contains(loop));
        // The eleventh fade-out step stops the loop stream and sets loopStreamId to -1. Three more
        // steps play no second stop sound, and onStop waits for the main looper.
        steps(1);
        assertEquals(-1, engine.loopStreamId);
        assertTrue(pool.stopped.contains(loop));
        steps(3);
        assertEquals(1, pool.played(R.raw.stop));
        assertEquals(0, loops);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loops);
    }

    @Test
    public void stopBeforeTheLoopPlaysOnlyTheStopSound() {
        engine.stop();
        assertEquals(SoundEngine$State.NO_STATE, engine.state);
        startByHand();
        engine.stop();
        steps(3);
        assertEquals(0, pool.played(R.raw.middle));
        assertEquals(1, pool.played(R.raw.stop));
        engine.start();
        assertEquals(1, pool.played(R.raw.start));
    }

    @Test
    public void resetSilencesAllAndAllowsANewStart() {
        // After 12 steps, stop and then 7 more steps, the loop and the stop sound are both live;
        // reset stops both streams and sets both ids to -1.
        startByHand();
        steps(12);
        engine.stop();
        steps(7);
        final int loop = engine.loopStreamId;
        final int stop = engine.stopStreamId;
        engine.reset();
        assertEquals(SoundEngine$State.NO_STATE, engine.state);
        assertTrue(pool.stopped.contains(loop) && pool.stopped.contains(stop));
        assertEquals(-1, engine.loopStreamId);
        assertEquals(-1, engine.stopStreamId);
        engine.start();
        assertEquals(2, pool.played(R.raw.start));
    }
}
