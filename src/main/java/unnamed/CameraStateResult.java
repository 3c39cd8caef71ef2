/*
 * Wraps one camera state and prints it in a bracketed result form.
 */
package unnamed;

import androidx.camera.core.impl.CameraInternal$State;

public final class CameraStateResult {
    public final CameraInternal$State state;

    public CameraStateResult(CameraInternal$State state) {
        this.state = state;
    }

    @Override
    public final String toString() {
        // A null state prints as "null" inside the brackets, since string concatenation converts
        // it.
        return "[Result: <" + ("Value: " + this.state) + ">]";
    }
}
