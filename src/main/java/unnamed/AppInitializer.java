package unnamed;

import android.content.Context;

import com.dorlavia.partyhorn.PartyHornApplication;

/**
 * Builds the app's shared objects before the first screen starts.
 */
public final class AppInitializer
{
	public static void initialize(Context context)
	{
		// The result is dropped; the call is made so the component gets built.
		PartyHornApplication.getComponent(context);
	}
}
