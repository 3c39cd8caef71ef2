package com.dorlavia.android.util.infosapps;

import com.dorlavia.android.util.moreapps.App;

import java.util.List;

/**
 * The author's apps server, reached through srmi.
 */
public interface InfosAppsService
{
	/**
	 * @param packageName the asking app, left out of the answer
	 * @return the author's other apps
	 */
	List<App> getApps(String packageName);
}
