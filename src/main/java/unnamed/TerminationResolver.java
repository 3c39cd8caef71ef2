/*
 * Attaches a future completer to a DeferrableSurface. Depending on mode, it stores the completer
 * in either the termination slot or the close slot while holding the surface's lock. It then
 * returns a label naming that future and the surface.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class TerminationResolver implements FutureResolver {
    // 0 attaches the termination completer, any other value the close completer
    public final int mode;
    public final DeferrableSurface surface;

    public TerminationResolver(DeferrableSurface surface, int mode) {
        this.mode = mode;
        this.surface = surface;
    }

    private final Object resolveTermination(CallbackToFutureAdapter.Completer completer) {
        DeferrableSurface deferrableSurface = this.surface;
        // Storing under the surface's lock orders this write with any other code that synchronizes
        // on the same lock.
        synchronized (deferrableSurface.lock) {
            deferrableSurface.terminationCompleter = completer;
        }
        return "DeferrableSurface-termination(" + deferrableSurface + ")";
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.mode) {
            case 0:
                return resolveTermination(completer);
            // Any nonzero mode stores the close completer.
            default:
                DeferrableSurface deferrableSurface = this.surface;
                synchronized (deferrableSurface.lock) {
                    deferrableSurface.closeCompleter = completer;
                }
                return "DeferrableSurface-close(" + deferrableSurface + ")";
        }
    }
}
