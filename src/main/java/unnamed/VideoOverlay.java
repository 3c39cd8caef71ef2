/*
 * An overlay for a video: a black background filling the frame, with a white square at its centre.
 * Calling show makes the background visible and sets the square spinning.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

/**
 * Covers the video until it is ready: a black background with a turning square in its centre.
 */
public class VideoOverlay extends FrameLayout
{
	public final FrameLayout backgroundView;
	public final View progressView;

	public VideoOverlay(Context context)
	{
		super(context);
		backgroundView = new FrameLayout(context);
		backgroundView.setBackgroundColor(Color.BLACK);
		addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progressView = new View(context);
		progressView.setBackgroundColor(Color.WHITE);
		// 24 dp is converted to pixels so the square keeps the same physical size at any screen
		// density.
		int size = DisplayUtils.dpToPx(context, 24);
		backgroundView.addView(progressView, new LayoutParams(size, size, Gravity.CENTER));
	}

	public void show()
	{
		backgroundView.setVisibility(View.VISIBLE);
		// The pivot is at half the view's own width and height, so the square turns about its
		// centre rather than its top-left corner.
		RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotation.setDuration(1000);
		// One full turn every 1000 ms, repeated without end.
		rotation.setRepeatCount(Animation.INFINITE);
		progressView.startAnimation(rotation);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
}
