/*
 * Wraps a listener so that it can be switched off: after disable, events are dropped instead of
 * forwarded, and the atomic flag keeps that switch visible across threads.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DisableableListener implements EventListener {
    public final EventListener delegate;
    public final AtomicBoolean consumed = new AtomicBoolean(false);

    public DisableableListener(EventListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onEvent(Event event) {
        if (!consumed.get()) {
            delegate.onEvent(event);
        }
    }

    public final void disable() {
        consumed.set(true);
    }
}
