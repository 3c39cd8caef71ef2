/*
 * Wraps a view in a new frame from the view's context, at its natural size and centred.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

/**
 * Puts the video's view in a frame, centred.
 */
public final class VideoFrame
{
	public static FrameLayout wrap(View view)
	{
		FrameLayout frame = new FrameLayout(view.getContext());
		frame.addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return frame;
	}
}
