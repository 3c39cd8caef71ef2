package unnamed;

import com.dorlavia.partyhorn.sound.SoundEngine;
import com.dorlavia.partyhorn.sound.SoundEngine$State;

import java.util.TimerTask;

/**
 * Ends a fade-out once the stop sound has played for a while and the loop is stopped: the fade
 * task is cancelled and the engine is silent again, so the next start plays the horn anew. The
 * stop sound plays on.
 */
public final class StopDelayTask extends TimerTask {

    private final SoundEngine engine;

    public StopDelayTask(final SoundEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        // Holding the engine's lock keeps the check and the reset from interleaving with other
        // code that holds it.
        synchronized (engine.lock) {
            // If the state has moved on or the loop still plays, the task does nothing.
            if (engine.state == SoundEngine$State.ENDING && engine.loopStreamId < 0) {
                engine.fadeTask.cancel();
                engine.state = SoundEngine$State.NO_STATE;
                engine.stopStreamId = -1;
            }
        }
    }
}
