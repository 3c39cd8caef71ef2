/*
 * Receives the result of a PixelCopy request, logs either success or the failing result code, and
 * then releases the semaphore it was given.
 */
package unnamed;

import android.view.PixelCopy;

import java.util.concurrent.Semaphore;

public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener
{
    public final Semaphore semaphore;

    public PixelCopyListener(Semaphore semaphore)
    {
        this.semaphore = semaphore;
    }

    @Override
    public final void onPixelCopyFinished(int copyResult)
    {
        if (copyResult == PixelCopy.SUCCESS)
        {
            CommonUtil.logDebug("SurfaceViewImpl");
        }
        else
            CommonUtil.logError("SurfaceViewImpl", "PreviewView.SurfaceViewImplementation.getBitmap() failed with error "
                    + copyResult);

        // Both outcomes reach this release, so any thread waiting on the semaphore resumes whether
        // the copy succeeded or not.
        this.semaphore.release();
    }
}
