/*
 * Shares a Drawable.ConstantState behind WrappedDrawable. Theme and configuration queries go
 * straight to the wrapped state, and each newDrawable variant builds a fresh WrappedDrawable
 * around a drawable from the matching wrapped-state call.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class WrappedConstantState extends Drawable.ConstantState
{
    public final Drawable.ConstantState wrappedState;

    public WrappedConstantState(Drawable.ConstantState wrappedState) {this.wrappedState = wrappedState;}

    @Override
    public final boolean canApplyTheme() {return this.wrappedState.canApplyTheme();}

    @Override
    public final int getChangingConfigurations() {return this.wrappedState.getChangingConfigurations();}

    @Override
    public final Drawable newDrawable()
    {
        // The wrapper starts empty; the inner drawable is then assigned and given the wrapper's
        // callback, so the inner drawable reports invalidation and scheduling through that
        // callback.
        WrappedDrawable wrappedDrawable = new WrappedDrawable((Drawable) null);
        (wrappedDrawable.drawable = this.wrappedState.newDrawable())
                .setCallback(wrappedDrawable.callback);
        return wrappedDrawable;
    }

    @Override
    public final Drawable newDrawable(Resources resources)
    {
        WrappedDrawable wrappedDrawable = new WrappedDrawable((Drawable) null);
        (wrappedDrawable.drawable = this.wrappedState.newDrawable(resources))
                .setCallback(wrappedDrawable.callback);
        return wrappedDrawable;
    }

    @Override
    public final Drawable newDrawable(Resources resources, Resources.Theme theme)
    {
        WrappedDrawable wrappedDrawable = new WrappedDrawable((Drawable) null);
        (wrappedDrawable.drawable = this.wrappedState.newDrawable(resources, theme))
                .setCallback(wrappedDrawable.callback);
        return wrappedDrawable;
    }
}
