package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The About box: the app's name over the about text.
 */
public final class AboutDialog
{
	public final AlertDialog dialog;

	public AboutDialog(Activity activity)
	{
		// The title is the application label; OK has no listener, so it only dismisses.
		dialog = new AlertDialog.Builder(activity).setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
				.setMessage(Strings.get("about.message")).setPositiveButton(android.R.string.ok, null).create();
	}
}
