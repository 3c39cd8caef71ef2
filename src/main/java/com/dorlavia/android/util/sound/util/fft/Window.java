package com.dorlavia.android.util.sound.util.fft;

public final class Window {
    /**
     * The input count.
     */
    int inputCount;

    /**
     * The window coefficients.
     */
    double[] coefficients;

    /**
     * The available window functions.
     */
    public enum Function {
        RECTANGULAR, BLACKMAN_HARRIS, GAUSS, WEEDON_GAUSS
    }

    /** The default window function */
    private static final Function defaultFunction = Function.BLACKMAN_HARRIS;

    /**
     * Applies the window to the array, which size must be the same as the
     * Window.
     */
    public final void apply(final double[] output, int frameSize) {
        // Only a frame of exactly inputCount samples is weighted; any other size throws, so
        // callers must size frames to match the window.
        if (frameSize == inputCount) {
            // With null coefficients the call leaves the output untouched, which acts as a
            // rectangular window.
            if (coefficients != null) {
                for (int i = 0; i < inputCount; i++) {
                    output[i] *= coefficients[i];
                }
            }

        } else {
            // The message reports output.length, which can differ from the frameSize that failed
            // the check.
            throw new IllegalArgumentException(
                    "bad input count in Window: constructed for "
                            + inputCount + "; given " + output.length);
        }
    }
}
