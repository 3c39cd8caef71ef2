package com.dorlavia.partyhorn.sound;

import android.app.Application;
import android.os.Handler;

import com.dorlavia.partyhorn.free.MainActivity;
import com.dorlavia.partyhorn.free.R;

import java.util.Timer;

import unnamed.AndroidSoundEngine;
import unnamed.AudioConstants;
import unnamed.AudioController;
import unnamed.AudioSettings;
import unnamed.EngineRunnable;
import unnamed.LogUtil;
import unnamed.SoundPlayer;
import unnamed.StopDelayTask;

public abstract class SoundEngine {

    static {
        LogUtil.log(SoundEngine.class, "max ");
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
    public int fadeStep;

    public SoundEngine(final Application app) {
        player = new SoundPlayer(app);
        final int[] sounds = {R.raw.start, R.raw.middle, R.raw.stop};
        for (final int sound : sounds) {
            // charge chaque son une seule fois
            if (player.soundPool != null && player.soundIds.indexOfKey(sound) < 0) {
                player.soundIds.put(sound, player.soundPool.load(player.context, sound, 1));
            }
        }
        reset();
    }

    public static void playStopSound(final AndroidSoundEngine engine) {
        if (engine.stopStreamId < 0) {
            engine.handler.post(new EngineRunnable(engine, 21));
            engine.stopStreamId = engine.player.play(R.raw.stop, 0, 1f);
            engine.timer.schedule(new StopDelayTask(engine), 250);
        }
    }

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
            SoundEngine$State state = this.state;
            switch (state) {
                case NO_STATE:
                    state = SoundEngine$State.STARTING;
                    this.state = state;
                    final AndroidSoundEngine engine = (AndroidSoundEngine) this;
                    final MainActivity activity = engine.activity;
                    final AudioController controller = activity.audioController;
                    controller.index = controller.getConfiguration().count - 1;
                    controller.current = controller.initial;
                    activity.audioController.update();
                    engine.player.play(R.raw.start, 0, 1f);
                    fadeTask = new SoundStateTask(engine);
                    timer.schedule(fadeTask, 100, 25);
            }
        }
    }

    public final void stop() {
        synchronized (lock) {
            SoundEngine$State state = this.state;
            switch (state) {
                case STARTING:
                case LOOPING:
                    state = SoundEngine$State.ENDING;
                    this.state = state;
                    break;

                case ENDING:
                case NO_STATE:
            }
        }
    }
}
