package unnamed;

import android.app.Application;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Wraps a SoundPool whose play, volume, stop and pause calls are synchronized on this instance. Each
 * call does nothing, or returns 0, when the pool is null.
 */
public final class SoundPlayer
{
    public SoundPool soundPool;

    public final SparseIntArray soundIds;

    public final Application application;

    static
    {
        LogUtil.createTag("max-u ", SoundPlayer.class);
    }

    public SoundPlayer(Application application)
    {
        this.application = application;

        synchronized (this)
        {
            if (this.soundPool != null)
            {
                this.soundPool.release();
                this.soundPool = null;
            }
        }
        // At most 3 streams can play at once.
        this.soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        this.soundPool.setOnLoadCompleteListener(new SoundLoadCompleteListener(this));
        this.soundIds = new SparseIntArray();
    }

    /**
     * loop follows SoundPool: 0 plays once and -1 repeats forever. Returns 0 on failure, the same
     * value SoundPool uses.
     */
    public final synchronized int play(
            int resId,
            int loop,
            float volume
        )
    {
        if (this.soundPool != null)
        {
            // An unmapped resId reads as 0 here, and playing it fails.
            int soundId = this.soundIds.get(resId);

            return this.soundPool.play(soundId, volume, volume, /*priority=*/1, loop, /*rate=*/1.0f);
        }
        else
            return 0;
    }

    public final synchronized void setVolume(int streamId, float volume)
    {
        if (this.soundPool != null)
        {
            this.soundPool.setVolume(streamId, volume, volume);
        }
    }

    public final synchronized void stop(int streamId)
    {
        if (this.soundPool != null)
        {
            this.soundPool.stop(streamId);
        }
    }

    public final synchronized void pause(int streamId)
    {
        if (this.soundPool != null)
        {
            this.soundPool.pause(streamId);
        }
    }
}
