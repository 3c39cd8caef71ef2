package unnamed;

/**
 * A real FFT of a fixed size: the input buffer the caller fills, transformed in place by the engine.
 */
public final class FftPlan {

    public final int size;
    public final double[] buffer;
    public final FftEngine engine;

    /**
     * size must be at least 1; FftEngine never finishes factoring 0.
     */
    public FftPlan(int size) {
        this.size = size;
        buffer = new double[size];
        engine = new FftEngine(size);
    }
}
