package unnamed;

import android.widget.FrameLayout;

public abstract class RootFrameLayout extends FrameLayout {
    /**
     * Super receives a null Context, so getContext() returns null for these views.
     */
    protected RootFrameLayout() {
        super(null);
    }
}
