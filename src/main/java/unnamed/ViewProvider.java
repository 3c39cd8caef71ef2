package unnamed;

import android.view.View;

/**
 * Supplies the child views of a custom view. {@link #getChildView(int)} and {@link
 * #hasContent()} return the child view at a given index and whether or not if there is any
 * content available respectively.
 */
public abstract class ViewProvider {

    /**
     * returns the view that would be placed at a given index in the custom view.
     */
    public abstract View getChildView(int index);

    /**
     * Returns whether or not this view provider has content.
     */
    public abstract boolean hasContent();
}
