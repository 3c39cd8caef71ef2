/*
 * Runs on each timer tick under the engine's lock: while STARTING it starts the middle loop and
 * raises its volume, then switches to LOOPING; while ENDING it lowers the volume, plays the stop
 * sound near the end and stops the loop.
 */
package com.dorlavia.partyhorn.sound;

import com.dorlavia.partyhorn.free.R;

import java.util.TimerTask;

/**
 * Tâche de changement d'état du moteur de son.
 * Gère l'allumage puis l'extinction de la corne avec fade.
 */
public final class SoundStateTask extends TimerTask {

    public final SoundEngine engine;

    public SoundStateTask(final SoundEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        synchronized (engine.lock) {
            switch (engine.state) {
                case NO_STATE:
                    // rien
                    break;
                case STARTING:
                    start();
                    break;
                case LOOPING:
                    // rien
                    break;
                case ENDING:
                    stop();
            }
        }
    }

    private void start() {
        if (engine.loopStreamId < 0) {
            engine.loopStreamId = engine.player.play(R.raw.middle, -1, 0.5f);
            engine.fadeStep = -1;
        }
        // Eleven ticks raise fadeStep from 0 to 10 (volume 0.5 to 1.0); the twelfth tick sees 10
        // and sets LOOPING.
        if (engine.fadeStep < 10) {
            engine.fadeStep++;
            float volume = 0.5f + engine.fadeStep / 10f / 2;
            engine.player.setVolume(engine.loopStreamId, volume);
        } else {
            engine.state = SoundEngine$State.LOOPING;
        }
    }

    private void stop() {
        // No loop is running, so only the stop sound is needed, and playStopSound ignores repeats.
        if (engine.loopStreamId < 0) {
            SoundEngine.playStopSound(engine);
        } else if (engine.fadeStep >= 0) {
            if (engine.fadeStep <= 4) {
                // bruitage de fin
                SoundEngine.playStopSound(engine);
            }
            if (engine.fadeStep == 0) {
                // boucle stoppée
                engine.player.stop(engine.loopStreamId);
                engine.loopStreamId = -1;
            } else {
                // Volume is set before decrementing, so from 10 it goes 1.0, 0.95 down to 0.55;
                // the stop sound starts at step 4 and the loop stops at 0.
                float volume = (engine.fadeStep / 10f) / 2 + 0.5f;
                engine.player.setVolume(engine.loopStreamId, volume);
                engine.fadeStep--;
            }
        }
    }
}
