/*
 * Wraps View calls for background tint, transition name, nested scrolling and window insets. The
 * insets methods convert between InsetsCompat and platform WindowInsets. dispatchApplyWindowInsets
 * lets a view consume system insets. getRootWindowInsets rebuilds root insets by reading the root
 * view's attach info through the reflected fields in InsetsReflection, and it picks an
 * InsetsBuilder by SDK level.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;

public abstract class ViewCompatHelper
{
    public static InsetsCompat dispatchApplyWindowInsets(View v, InsetsCompat insets, Rect outLocalInsets)
    {
        WindowInsets unwrapped = insets.toWindowInsets();
        // With no platform insets to work on, nothing is consumed: outLocalInsets is cleared and
        // the input is returned unchanged.
        if (unwrapped != null)
        {
            // computeSystemWindowInsets fills outLocalInsets with the part this view consumes and
            // returns the rest, which is rewrapped for v.
            return InsetsCompat.of(v,
                    v.computeSystemWindowInsets(unwrapped, outLocalInsets));
        }
        else
        {
            outLocalInsets.setEmpty();
            return insets;
        }
    }

    public static ColorStateList getBackgroundTintList(View view)
    {
        return view.getBackgroundTintList();
    }

    public static PorterDuff.Mode getBackgroundTintMode(View view)
    {
        return view.getBackgroundTintMode();
    }

    public static InsetsCompat getRootWindowInsets(View v)
    {
        // Returns null unless the reflected fields were found and the view is attached. It also
        // returns null when the attach info or either rect is null, or when field access throws
        // IllegalAccessException.
        if (InsetsReflection.fieldsFound && v.isAttachedToWindow())
        {
            View rootView = v.getRootView();
            try
            {
                Object attachInfo = InsetsReflection.attachInfoField.get(rootView);
                if (attachInfo != null)
                {
                    Rect visibleInsets = (Rect) InsetsReflection.visibleInsetsField.get(attachInfo);
                    Rect stableInsets = (Rect) InsetsReflection.stableInsetsField.get(attachInfo);
                    if (visibleInsets != null && stableInsets != null)
                    {
                        InsetsBuilder builder = null;
                        // API 30 and above, API 29, and older releases each get their own builder.
                        if (Build.VERSION.SDK_INT >= 30)
                        {
                            builder = new InsetsBuilderApi30();
                        }
                        else if (Build.VERSION.SDK_INT >= 29)
                        {
                            builder = new InsetsBuilderApi29();
                        }
                        else
                        {
                            builder = new InsetsBuilderLegacy();
                        }

                        // Visible insets become the system insets, and stable insets are copied
                        // edge by edge.
                        builder.setSystemInsets(EdgeInsets.of(visibleInsets.left, visibleInsets.top, visibleInsets.right, visibleInsets.bottom));
                        builder.setStableInsets(EdgeInsets.of(stableInsets.left, stableInsets.top, stableInsets.right, stableInsets.bottom));
                        InsetsCompat rootInsets = builder.build();
                        // The result records itself as the root insets and records v's root view
                        // as their root.
                        rootInsets.impl.setRootInsets(rootInsets);
                        rootInsets.impl.setRootView(v.getRootView());
                        return rootInsets;
                    }
                }
            }
            catch (IllegalAccessException e)
            {
                Log.w(
                        "WindowInsetsCompat", "Failed to get insets from AttachInfo. " + e.getMessage(), e);
            }
        }
        return null;
    }

    public static String getTransitionName(View view)
    {
        return view.getTransitionName();
    }

    public static void setBackgroundTintList(View view, ColorStateList tintList)
    {
        view.setBackgroundTintList(tintList);
    }

    public static void setBackgroundTintMode(View view, PorterDuff.Mode mode)
    {
        view.setBackgroundTintMode(mode);
    }

    public static void setTransitionName(View view, String name)
    {
        view.setTransitionName(name);
    }

    public static void stopNestedScroll(View view)
    {
        view.stopNestedScroll();
    }
}
