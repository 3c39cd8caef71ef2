/*
 * Adds public anchorId, flag and gravity fields to BaseLayoutParams; each constructor only
 * forwards to the superclass, so those fields stay at 0 or false until set directly.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ChildLayoutParams extends BaseLayoutParams {
    public int anchorId;
    public boolean isDecor;
    public boolean isExpanded;
    public boolean isHidden;
    public boolean isLocked;
    public int gravity;

    public ChildLayoutParams(int width, int height) {
        super(width, height);
    }

    public ChildLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public ChildLayoutParams(ViewGroup.LayoutParams params) {
        super(params);
    }
}
