/*
 * A text view that shows the app's label centred as a loading screen and runs whatever animation
 * the caller passes in.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * The loading screen: the app's name in the middle.
 */
public class LoadingView extends TextView
{
	public LoadingView(Context context)
	{
		super(context);
		setGravity(Gravity.CENTER);
		setText(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	public void playAnimation(Animation animation)
	{
		startAnimation(animation);
	}
}
