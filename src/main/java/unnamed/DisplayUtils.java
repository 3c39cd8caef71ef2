/*
 * Static helpers that turn dp into pixels, read the display size, and decode then scale a bitmap
 * resource.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

/**
 * Pixel sizes: dp to pixels, the screen size, and bitmaps scaled to a size.
 */
public final class DisplayUtils
{
	public static int dpToPx(Context context, float dp)
	{
		// Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, giving 5.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static Point getScreenSize(Activity activity)
	{
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	public static Bitmap loadScaledBitmap(Resources resources, int resId, int width, int height)
	{
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
		// Null when the resource cannot be decoded; otherwise the bitmap is scaled with filtering.
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
