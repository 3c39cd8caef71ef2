package unnamed;

import com.dorlavia.partyhorn.sound.SoundEngine;

/**
 * Runs an engine callback on the engine's handler thread; action 21 is the return of the effect
 * to level 0 when the stop sound plays.
 */
public final class EngineRunnable implements Runnable {

    private final SoundEngine engine;
    private final int action;

    public EngineRunnable(final SoundEngine engine, final int action) {
        this.engine = engine;
        this.action = action;
    }

    @Override
    public final void run() {
        // Only action 21 is handled; any other code makes run do nothing.
        if (action == 21) {
            engine.onStop();
        }
    }
}
