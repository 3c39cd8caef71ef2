package unnamed;

import android.media.AudioRecord;

/**
 * What the blow analysis reads: the recorder, its 256-byte read buffer and the analysed channel.
 * While not enabled, the chunks read are thrown away.
 */
public class AudioSampler {

    public static final String TAG = LogUtil.createTag("blow ", AudioSampler.class);

    public AudioRecord audioRecord;
    /**
     * 256 bytes hold 128 16-bit samples, one BlowChannel frame.
     */
    public final byte[] buffer = new byte[256];
    /**
     * One channel, because the recording is mono.
     */
    public final BlowChannel[] channels = {new BlowChannel()};
    public boolean enabled;
}
