package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.dorlavia.android.util.image.AnimatedView;

/**
 * The horn's effect: the 12 frames effect_0 to effect_11 filling the view, 250 ms a pass, bouncing,
 * paused until a level is set.
 */
public class EffectView extends AnimatedView
{
	public EffectView(Context context)
	{
		super(context, null);
	}

	@Override
	public Configuration createConfiguration()
	{
		Configuration configuration = new Configuration();
		// Frame names are this prefix plus 0 to frameCount - 1, so effect_0 to effect_11.
		configuration.path = "effect_";
		configuration.frameCount = 12;
		// Milliseconds per pass.
		configuration.passDuration = 250;
		configuration.bounce = true;
		configuration.startPaused = true;
		configuration.targetWidth = ViewGroup.LayoutParams.MATCH_PARENT;
		configuration.targetHeight = ViewGroup.LayoutParams.MATCH_PARENT;
		return configuration;
	}
}
