package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the microphone as 16-bit mono PCM while started; a BlowDetectThread reads it and
 * reports the blow levels to the listener.
 */
public final class BlowDetector {

    /**
     * 44100 Hz: a 128-sample frame lasts about 2.9 ms.
     */
    private static final int RATE = 44100;

    public AudioRecord recorder;

    private final BlowListener listener;

    public BlowDetector(BlowListener listener) {
        this.listener = listener;
    }

    public static boolean isSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    public synchronized void start() {
        // An initialized recorder is reused; one that failed to initialize is built again on each
        // start.
        if (recorder == null || recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        }
        // Without the microphone permission the recorder is not initialized and nothing is heard.
        if (recorder.getState() == AudioRecord.STATE_INITIALIZED
                && recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            // Set before recording starts so the reading thread reads from this recorder.
            listener.audioRecord = recorder;
            recorder.startRecording();
            // The recording-state check keeps a second start from launching another reading
            // thread.
            new BlowDetectThread(listener).start();
        }
    }

    /** Stops the recording, which ends the reading thread. */
    public synchronized void stop() {
        if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
            // The recorder is kept, not released, so the next start reuses it.
            recorder.stop();
        }
    }
}
