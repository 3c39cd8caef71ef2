package unnamed;

/**
 * Receives the blow level, 0..1, of each frame read from the microphone, on the reading thread.
 * The gain is the tolerance of the analysis' shape tests; the level is the signal power in dB of
 * the last analysed frame and the colour index the bin of its spectrum's peak.
 */
public abstract class BlowListener extends AudioSampler {

    public abstract void onBlowLevel(float level);

    public final void setGain(float gain) {
        // Sets the tolerance of channel 0, the only channel.
        channels[0].tolerance = gain;
    }

    public final float getLevel() {
        return channels[0].signalPower;
    }

    public final int getColorIndex() {
        // Element 1 is the bin of the spectrum's peak, a value in 0..63.
        return channels[0].extremeIndices[1];
    }
}
