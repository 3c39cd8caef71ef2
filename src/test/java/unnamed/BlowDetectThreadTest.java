/*
 * Drives BlowDetectThread over synthetic audio to check how it counts frames, warms up, tells a
 * breath from a tone and computes its FFT. analyse installs a Robolectric AudioRecord source that
 * serves a sample array as 16-bit little-endian PCM and stops the recorder once the array is used
 * up. It then calls the thread's run method directly, on the test thread. Levels reported to the
 * listener collect in levels, and the BlowChannel in listener.channels[0] is checked afterwards.
 * Signals are built in whole frames of 128 samples.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class BlowDetectThreadTest {

    /**
     * Samples per analysis frame, which matches the 128-point spectrum read in
     * fftOfACosineHasItsBinOnly.
     */
    private static final int FRAME = 128;

    private final List<Float> levels = new ArrayList<>();
    private final BlowListener listener = new BlowListener() {
        @Override
        public void onBlowLevel(float level) {
            levels.add(level);
        }
    };

    @Before
    public void setUp() {
        // Set again before each test because one test turns it off.
        listener.enabled = true;
    }

    @After
    public void tearDown() {
        // Removes the source provider so a later test's recorder can't read this test's samples.
        ShadowAudioRecord.clearSource();
    }

    /** Feeds the samples as 16-bit little-endian PCM to a new recorder and analyses them all. */
    private BlowChannel analyse(short[] pcm) {
        // A one-element array, so the anonymous source can move the read position forward.
        final int[] next = {0};
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] bytes, int offset, int size, boolean blocking) {
                int i = 0;
                // Writes whole samples only: a size of 5 bytes takes two samples and returns 4,
                // and a call after the end returns 0.
                for (; i + 1 < size && next[0] < pcm.length; i += 2, next[0]++) {
                    // Low byte first, then the high byte; the cast keeps the low eight bits of
                    // each.
                    bytes[offset + i] = (byte) pcm[next[0]];
                    bytes[offset + i + 1] = (byte) (pcm[next[0]] >> 8);
                }
                // Stopping the recorder once every sample is delivered lets the analysis see the
                // end of input.
                if (next[0] == pcm.length) {
                    record.stop();
                }
                return i;
            }
        });
        // 44.1 kHz mono 16-bit PCM with a 4096-byte buffer.
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, 4096);
        record.startRecording();
        listener.audioRecord = record;
        new BlowDetectThread(listener).run();
        // The same channel object stays in the listener across calls, so its counts and history
        // add up unless it is replaced, as framesAbove does.
        return listener.channels[0];
    }

    private static short[] constant(int frames, int value) {
        short[] s = new short[frames * FRAME];
        Arrays.fill(s, (short) value);
        return s;
    }

    /** White Gaussian noise of the given deviation. */
    private static short[] noise(int frames, double deviation, long seed) {
        Random random = new Random(seed);
        short[] s = new short[frames * FRAME];
        for (int i = 0; i < s.length; i++) {
            // Seeded, so each run gets the same samples.
            s[i] = (short) (deviation * random.nextGaussian());
        }
        return s;
    }

    private static short[] tone(int frames, double bin, double amplitude) {
        short[] s = new short[frames * FRAME];
        for (int i = 0; i < s.length; i++) {
            // A cosine that makes bin full cycles per 128-sample frame: a whole bin repeats
            // identically in every frame, and 7.3 falls between bins.
            s[i] = (short) (amplitude * Math.cos(2 * Math.PI * bin * i / FRAME));
        }
        return s;
    }

    private static short[] join(short[] a, short[] b) {
        short[] s = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, s, a.length, b.length);
        return s;
    }

    /** Frames of a fresh analysis with the given gain whose level is above 0.1. */
    private int framesAbove(short[] pcm, float gain) {
        levels.clear();
        listener.channels[0] = new BlowChannel();
        // Gain sets how closely a spectrum must match: at 0.13 breath noise passes, and at 0.001
        // nothing does.
        listener.setGain(gain);
        analyse(pcm);
        int count = 0;
        for (float level : levels) {
            if (level > 0.1f) count++;
        }
        return count;
    }

    @Test
    public void onlyFramesOfMeanAmplitude30OrMoreAreCounted() {
        // A mean amplitude of 29, in either sign, counts no frames, and all 20 levels are 0.
        BlowChannel channel = analyse(join(constant(10, 29), constant(10, -29)));
        assertEquals(0, channel.frameCount);
        assertEquals(20, levels.size());
        assertEquals(levels.size(), Collections.frequency(levels, 0f));
        // The channel keeps counting across calls: an amplitude of 30 brings it to 10 frames, 250
        // to 20, and with the listener disabled loud noise adds none.
        assertEquals(10, analyse(constant(10, 30)).frameCount);
        // 250 is the bytes FA 00: the low byte must not carry its sign into the amplitude.
        assertEquals(20, analyse(constant(10, 250)).frameCount);
        listener.enabled = false;
        assertEquals(20, analyse(noise(10, 3000, 1)).frameCount);
    }

    @Test
    public void the49FirstLoudFramesOnlyWarmUp() {
        // The 49 loud frames only fill the warm-up and leave history[0] at 0; one more frame on
        // the same channel writes it, and every level is still 0.
        BlowChannel channel = analyse(noise(49, 3000, 1));
        assertEquals(49, channel.frameCount);
        assertEquals(0f, channel.history[0], 0f);
        analyse(noise(1, 3000, 2));
        assertTrue(channel.history[0] != 0);
        assertEquals(levels.size(), Collections.frequency(levels, 0f));
    }

    @Test
    public void aBreathIsABlowAndAToneIsNot() {
        // Quiet room noise comes before each sound. At gain 0.13, more than 90 of 100 loud noise
        // frames score above 0.1, while a tone of the same size between bins scores above 0.1 in
        // fewer than 10.
        short[] room = noise(100, 60, 2);
        assertTrue(framesAbove(join(room, noise(100, 6000, 3)), 0.13f) > 90);
        assertTrue(framesAbove(join(room, tone(100, 7.3, 6000)), 0.13f) < 10);
        // Without tolerance no spectrum has the shape.
        assertEquals(0, framesAbove(join(room, noise(100, 6000, 3)), 0.001f));
    }

    @Test
    public void fftOfACosineHasItsBinOnly() {
        BlowChannel channel = analyse(tone(50, 5, 16384));
        // The spectrum left in the plan's buffer by the last frame analysed.
        double[] spectrum = channel.plan.buffer;
        // A cosine of amplitude 0.5 at bin 5 of 128 points: 0.5 * 128 / 2 = 32 at [2 * 5 - 1].
        assertEquals(32, spectrum[9], 0.01);
        for (int i = 0; i < 128; i++) {
            if (i != 9) assertEquals("index " + i, 0, spectrum[i], 0.01);
        }
        assertEquals(5, listener.getColorIndex());
    }
}
