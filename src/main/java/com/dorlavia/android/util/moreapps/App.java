package com.dorlavia.android.util.moreapps;

import java.io.Serializable;

/**
 * One of the author's apps: its package name and its title.
 */
public class App implements Serializable
{
	public String id;

	public String name;

	@Override
	public String toString()
	{
		// AppsView's ArrayAdapter shows each app through this, so it is the visible title.
		return name;
	}
}
