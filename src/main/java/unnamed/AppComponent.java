package unnamed;

import android.app.Application;

/**
 * The objects the app shares process-wide.
 */
public final class AppComponent
{
	public final Application application;

	public AppComponent(Application application)
	{
		// Holds the Application, which lives as long as the process.
		this.application = application;
	}
}
