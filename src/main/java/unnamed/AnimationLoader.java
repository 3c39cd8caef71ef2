package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;

import com.dorlavia.util.Pair;

/**
 * Loads the frames of an animation, the drawables named path + number, as the levels of one
 * LevelListDrawable.
 */
public class AnimationLoader
{
	private final Context context;
	private final boolean filter;

	/**
	 * @param filter
	 *            whether scaled frames are filtered.
	 */
	public AnimationLoader(Context context, boolean filter)
	{
		this.context = context;
		this.filter = filter;
	}

	/**
	 * Level i shows the drawable named path + (first + i), scaled to fit width x height; a size
	 * that is not positive keeps the frames as they are, with no scale result.
	 */
	public Pair<LevelListDrawable, ScaleUtil.ScaleResult> loadFrames(String path, int frameCount, int width, int height, int first)
	{
		Resources resources = context.getResources();
		LevelListDrawable drawable = new LevelListDrawable();
		// Stays null when no scaling is asked for or frameCount is 0.
		ScaleUtil.ScaleResult scale = null;
		for (int i = 0; i < frameCount; i++)
		{
			// With first = 1 and three frames, levels 0, 1 and 2 show path1, path2 and path3.
			Bitmap bitmap = BitmapFactory.decodeResource(resources, resources.getIdentifier(path + (first + i), "drawable", context.getPackageName()));
			if (width > 0 && height > 0)
			{
				// The scale is recomputed per frame, so the returned result is the last frame's.
				scale = ScaleUtil.computeScale(width, height, bitmap.getWidth(), bitmap.getHeight());
				bitmap = Bitmap.createScaledBitmap(bitmap, scale.width, scale.height, filter);
			}
			// Each level range is just i, so setLevel(i) picks frame i.
			drawable.addLevel(i, i, new BitmapDrawable(resources, bitmap));
		}
		return new Pair<LevelListDrawable, ScaleUtil.ScaleResult>(drawable, scale);
	}
}
