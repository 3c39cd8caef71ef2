/*
 * MarginLayoutParams with public extraFlags and gravity fields, both starting at 0. Only the copy
 * constructor carries over more than the superclass does: it copies gravity, while extraFlags
 * stays 0.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExtendedLayoutParams extends ViewGroup.MarginLayoutParams
{
    public int extraFlags;

    public int gravity = 0;

    public ExtendedLayoutParams(ExtendedLayoutParams source)
    {
        super(source);
        this.gravity = source.gravity;
    }

    public ExtendedLayoutParams(ViewGroup.LayoutParams source)
    {
        super(source);
    }

    public ExtendedLayoutParams(int width, int height)
    {
        super(width, height);
    }

    public ExtendedLayoutParams(Context c, AttributeSet attrs)
    {
        super(c, attrs);
    }
}
