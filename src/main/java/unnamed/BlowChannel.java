package unnamed;

/**
 * State of the blow analysis of one audio channel across frames of 128 samples: the FFT, the
 * running average of each of the 64 bins over the last AVERAGED frames, its extremes, the signal
 * power and its floor, and the tolerance of the shape tests.
 */
public final class BlowChannel {

    private static final int AVERAGED = 8;

    /**
     * 128 samples give 64 bins, half the frame, as the spectrum of real input is symmetric.
     */
    public final short[] samples = new short[128];
    public final FftPlan plan = new FftPlan(128);
    public final float[] history = new float[64];
    /**
     * Each bin keeps AVERAGED = 8 past values for its running average.
     */
    public final float[][] averages = new float[64][AVERAGED];
    public final float[] extremes = new float[2];
    public final int[] extremeIndices = new int[2];
    public final boolean checkSustain = true;
    public int frameCount;
    public int averagePosition;
    public int interpolationCenter;
    public float signalPower;
    public float minSignalPower;
    public float tolerance;
}
