package unnamed;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pauses, resumes and releases the banners found in a view tree.
 */
public final class BannerHelper
{
	private static final int PAUSE = 0, RESUME = 1, RELEASE = 2;

	/**
	 * Releases the activity's banners; true when the activity is translucent, so it keeps the
	 * system exit animation.
	 */
	public static boolean onFinish(Activity activity)
	{
		destroy(activity);
		// Reads the theme's windowIsTranslucent; recycle gives the TypedArray back after use.
		TypedArray a = activity.obtainStyledAttributes(new int[] { android.R.attr.windowIsTranslucent });
		boolean translucent = a.getBoolean(0, false);
		a.recycle();
		return translucent;
	}

	public static void pause(Activity activity, View view)
	{
		apply(view, PAUSE);
	}

	public static void resume(Activity activity, View view)
	{
		apply(view, RESUME);
	}

	public static void destroy(Activity activity)
	{
		// peekDecorView may be null before a window exists; apply then does nothing.
		apply(activity.getWindow().peekDecorView(), RELEASE);
	}

	private static void apply(View view, int action)
	{
		// A banner is checked before ViewGroup, so its own children are not walked.
		if (view instanceof AdBanner)
		{
			AdBanner banner = (AdBanner) view;
			if (action == PAUSE)
				banner.pause();
			else if (action == RESUME)
				banner.resume();
			else
				banner.release();
		}
		else if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			// Walks the whole subtree, so nested banners are reached at any depth.
			for (int i = 0; i < group.getChildCount(); i++)
				apply(group.getChildAt(i), action);
		}
	}
}
