package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the author's pages: the one of config "url.author" and an app's store page.
 */
public final class Links
{
	public static void openMoreApps(Activity activity)
	{
		open(activity, Config.instance().get("url.author"));
	}

	public static void openStorePage(Activity activity, String packageName)
	{
		open(activity, "market://details?id=" + packageName);
	}

	private static void open(Activity activity, String url)
	{
		// ACTION_VIEW lets the system pick the app for the URI. If none can handle it,
		// startActivity throws.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
