/*
 * Bundles an unmodifiable copy of the outputs, a session state callback, an executor and a capture
 * config that can be set later, and exposes them through the CaptureSessionConfig getters, with no
 * input configuration and session type 0. Equality looks at the capture config and the outputs in
 * order, and the hash mixes both.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class CameraCaptureConfig implements CaptureSessionConfig {
    public final androidx.camera.core.impl.utils.executor.b executor;
    public final SessionStateCallback stateCallback;
    /**
     * Starts null until setCaptureConfig is called; equals treats two null configs as equal and
     * hashCode uses 0 for null.
     */
    public CaptureConfig captureConfig = null;
    public final List outputs;

    public CameraCaptureConfig(ArrayList outputs, androidx.camera.core.impl.utils.executor.b executor, SessionStateCallback state_callback) {
        // The copy keeps later changes to the caller's list out, and the unmodifiable wrapper
        // stops callers of getOutputs from changing it.
        this.outputs = Collections.unmodifiableList(new ArrayList(outputs));
        this.stateCallback = state_callback;
        this.executor = executor;
    }

    @Override
    public final Object getInputConfiguration() {
        return null;
    }

    @Override
    public final int getSessionType() {
        return 0;
    }

    @Override
    public final CameraCaptureSession.StateCallback getStateCallback() {
        return this.stateCallback;
    }

    @Override
    public final List getOutputs() {
        return this.outputs;
    }

    @Override
    public final CaptureConfig getCaptureConfig() {
        return this.captureConfig;
    }

    public final boolean equals(Object other_object) {
        if (this == other_object) {
            return true;
        }
        if (!(other_object instanceof CameraCaptureConfig)) {
            return false;
        }
        CameraCaptureConfig other = (CameraCaptureConfig) other_object;
        if (!Objects.equals(this.captureConfig, other.captureConfig) || this.outputs.size() != other.outputs.size()) {
            return false;
        }
        for (int i = 0; i < this.outputs.size(); i++) {
            // Each element is cast to OutputConfig, so a list holding anything else throws
            // ClassCastException here.
            if (!((OutputConfig) this.outputs.get(i)).equals(other.outputs.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final java.util.concurrent.Executor getExecutor() {
        return this.executor;
    }

    /**
     * Capture requests are ignored.
     */
    @Override
    public final void onCaptureRequest(CaptureRequest request) {
    }

    @Override
    public final void setCaptureConfig(CaptureConfig config) {
        this.captureConfig = config;
    }
    public final int hashCode() {
        // (x << 5) - x is 31 * x, so this is ((outputs hash ^ 31) * 31) XOR the config's impl
        // hash, multiplied by 31 once more below.
        int result = (((this.outputs.hashCode() ^ 31) << 5) - (this.outputs.hashCode() ^ 31)) ^ (this.captureConfig == null ? 0 : this.captureConfig.impl.hashCode());
        return (result << 5) - result;
    }
}
