package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dorlavia.android.util.infosapps.InfosAppsService;
import com.dorlavia.android.util.moreapps.App;
import com.dorlavia.srmi.SrmiServiceFactory;
import com.dorlavia.srmi.strategy.SrmiJsonCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * The author's other apps, asked of the apps server ({@link InfosAppsService} through srmi) at the
 * address of the "srmi.url" setting (a system property of that name comes first).
 */
public final class AppCatalog
{
	private static final String TAG = LogUtil.createTag("max-u ", AppCatalog.class);

	private static List<App> apps;

	/**
	 * @param refresh ask the server again rather than give the list it gave last
	 * @param excludeInstalled leave out the apps installed on this device
	 * @return the apps, or null when the server can't be reached
	 */
	public static synchronized List<App> getApps(Context context, boolean refresh, boolean excludeInstalled)
	{
		// Cached across calls and callers; synchronized keeps concurrent callers to one server
		// request.
		if (refresh || apps == null)
		{
			try
			{
				String url = System.getProperty("srmi.url", Config.instance().get("srmi.url"));
				InfosAppsService service = (InfosAppsService) new SrmiServiceFactory(new SrmiTransport(url, new SrmiJsonCodec())).getService();
				apps = service.getApps(context.getPackageName());
			}
			catch (RuntimeException e)
			{
				LogUtil.logError(TAG, e);
				// Only RuntimeExceptions end here; the previously cached list is kept but not
				// returned.
				return null;
			}
		}
		// A copy, so removing installed apps never touches the cache.
		List<App> result = new ArrayList<App>(apps);
		if (excludeInstalled)
		{
			PackageManager packageManager = context.getPackageManager();
			// Iterates the cache while removing from the copy, which avoids
			// ConcurrentModificationException.
			for (App app : apps)
			{
				try
				{
					packageManager.getPackageInfo(app.id, 0);
					// Found means installed; remove matches by App.equals, which App does not
					// override, so by identity.
					result.remove(app);
				}
				catch (PackageManager.NameNotFoundException e)
				{
					// not installed: kept
				}
			}
		}
		return result;
	}
}
