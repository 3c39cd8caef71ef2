/*
 * Carries the arguments of a capture-started event and, when run, delivers them unchanged to the
 * capture callback held by the holder. This lets the callback be invoked on whatever thread runs
 * the task.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

public final class CaptureStartedRunnable implements Runnable {
	public final CaptureCallbackHolder captureCallbackHolder;
	public final CameraCaptureSession session;
	public final CaptureRequest request;
	public final long timestamp;
	public final long frameNumber;

	public CaptureStartedRunnable(
			final CaptureCallbackHolder captureCallbackHolder,
			final CameraCaptureSession session,
			final CaptureRequest request,
			final long timestamp,
			final long frameNumber
	) {
		this.captureCallbackHolder = captureCallbackHolder;
		this.session = session;
		this.request = request;
		this.timestamp = timestamp;
		this.frameNumber = frameNumber;
	}

	/**
	 * The holder's callback must be a CameraCaptureSession.CaptureCallback, or the cast throws
	 * ClassCastException.
	 */
	@Override
	public final void run() {
		((CameraCaptureSession.CaptureCallback) captureCallbackHolder.callback)
				.onCaptureStarted(session, request, timestamp, frameNumber);
	}
}
