package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the ad network SDK, which is not served: a plain network that never fills. Every
 * load ends, on the main thread, with NO_FILL, so the app goes on as with no ad.
 */
public final class AdNetwork
{
	public static final int NO_FILL = 3;

	public interface Listener
	{
		void onAdLoaded(View ad);

		void onAdFailedToLoad(int errorCode);
	}

	public static void load(Context context, String adUnitId, final Listener listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onAdFailedToLoad(NO_FILL);
			}
		});
	}
}
