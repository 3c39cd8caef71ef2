/*
 * Plays a party horn in three phases through a state machine shared with SoundStateTask. start()
 * plays the start sound, calls onStart and schedules the task, which fades the looping middle
 * sound in; stop() only sets ENDING, after which the task fades the loop out and triggers the stop
 * sound. The shared fields are changed while holding lock.
 */
package com.dorlavia.partyhorn.sound;

import android.app.Activity;
import android.os.Handler;

import com.dorlavia.partyhorn.free.R;

import java.util.Timer;

import unnamed.AudioConstants;
import unnamed.AudioSettings;
import unnamed.EngineRunnable;
import unnamed.LogUtil;
import unnamed.SoundPlayer;
import unnamed.StopDelayTask;

public abstract class SoundEngine {

    static {
        LogUtil.createTag("max ", SoundEngine.class);
    }

    public final SoundPlayer player;
    public final Timer timer = new Timer();
    public final Handler handler = new Handler();

    public final Object lock = new Object();
    public final AudioSettings settings = AudioConstants.DEFAULT_SETTINGS;
    public SoundStateTask fadeTask;
    public SoundEngine$State state;
    public int loopStreamId;
    public int stopStreamId;
    /**
     * Fade position from -1 to 10; the loop volume is 0.5 + fadeStep / 20, so 10 gives full
     * volume.
     */
    public int fadeStep;

    public SoundEngine(final Activity activity) {
        player = new SoundPlayer(activity.getApplication());
        final int[] sounds = {R.raw.start, R.raw.middle, R.raw.stop};
        for (final int sound : sounds) {
            // charge chaque son une seule fois
            if (player.soundPool != null && player.soundIds.indexOfKey(sound) < 0) {
                player.soundIds.put(sound, player.soundPool.load(player.application, sound, 1));
            }
        }
        reset();
    }

    /**
     * Since stopStreamId stays set until reset(), repeated calls from later ticks play the stop
     * sound only once.
     */
    public static void playStopSound(final SoundEngine engine) {
        if (engine.stopStreamId < 0) {
            engine.handler.post(new EngineRunnable(engine, 21));
            engine.stopStreamId = engine.player.play(R.raw.stop, 0, 1f);
            engine.timer.schedule(new StopDelayTask(engine), 250);
        }
    }

    /** Shows the effect at its top level when the horn starts. */
    public abstract void onStart();

    /** Brings the effect back to level 0 when the stop sound plays. */
    public abstract void onStop();

    /**
     * Cancelling the task stops further ticks; the ids become -1 only after their streams are
     * stopped.
     */
    public final void reset() {
        synchronized (lock) {
            if (fadeTask != null) {
                fadeTask.cancel();
            }
            state = SoundEngine$State.NO_STATE;
            player.stop(stopStreamId);
            player.stop(loopStreamId);
            stopStreamId = -1;
            loopStreamId = -1;
            fadeStep = -1;
        }
    }

    public final void start() {
        synchronized (lock) {
            // Only NO_STATE starts the horn; in any other state start() does nothing.
            switch (state) {
                case NO_STATE:
                    state = SoundEngine$State.STARTING;
                    onStart();
                    player.play(R.raw.start, 0, 1f);
                    fadeTask = new SoundStateTask(this);
                    // First tick after 100 ms, then every 25 ms until reset() cancels it.
                    timer.schedule(fadeTask, 100, 25);
            }
        }
    }

    public final void stop() {
        synchronized (lock) {
            switch (state) {
                case STARTING:
                case LOOPING:
                    state = SoundEngine$State.ENDING;
                    break;

                case ENDING:
                case NO_STATE:
            }
        }
    }
}
