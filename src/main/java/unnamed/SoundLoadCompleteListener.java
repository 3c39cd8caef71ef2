/*
 * A sound pool load listener that only logs failed loads, naming the sample id, the player and the
 * status.
 */
package unnamed;

import android.media.SoundPool;
import android.util.Log;

/**
 * Logs a sound the player's pool failed to load.
 */
public final class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {

    private static final String TAG = LogUtil.createTag("max-u ", SoundLoadCompleteListener.class);

    private final SoundPlayer player;

    public SoundLoadCompleteListener(final SoundPlayer player) {
        this.player = player;
    }

    @Override
    public final void onLoadComplete(final SoundPool soundPool, final int sampleId, final int status) {
        // SoundPool reports status 0 for a successful load, so only nonzero statuses are logged.
        if (status != 0) {
            Log.e(TAG, "sound " + sampleId + " of " + player + " not loaded: " + status);
        }
    }
}
