/*
 * Abstract FrameLayout base that exposes only the context constructor, and only to subclasses.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class RootFrameLayout extends FrameLayout {
    protected RootFrameLayout(Context context) {
        super(context);
    }
}
