package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.widget.VideoView;

/**
 * A VideoView no larger than a given size; a limit of 0 leaves that side free.
 */
public class VideoPlayer extends VideoView
{
	private Point maxSize;

	public VideoPlayer(Context context)
	{
		super(context);
	}

	public void setMaxSize(Point maxSize)
	{
		this.maxSize = maxSize;
		// A new limit takes effect at the next measure.
		requestLayout();
	}

	/**
	 * Stops the video and frees its player.
	 */
	public void release()
	{
		stopPlayback();
	}

	private static int limit(int measureSpec, int max)
	{
		// A limit of 0 or less leaves the parent's spec as it is.
		if (max <= 0)
			return measureSpec;
		int size = MeasureSpec.getSize(measureSpec);
		// An UNSPECIFIED parent gets the limit itself. Otherwise the smaller of size and limit is
		// used as an upper bound: 800 with a limit of 640 gives at most 640.
		return MeasureSpec.makeMeasureSpec(MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED ? max : Math.min(size, max),
				MeasureSpec.AT_MOST);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (maxSize != null)
		{
			widthMeasureSpec = limit(widthMeasureSpec, maxSize.x);
			heightMeasureSpec = limit(heightMeasureSpec, maxSize.y);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
