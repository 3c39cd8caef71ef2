/*
 * Receives a broadcast and passes its context and intent unchanged to onInstall on the shared
 * InstallTracker instance.
 */
package com.dorlavia.android.util.export;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.InstallTracker;

public class InstallReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	InstallTracker.instance.onInstall(context, intent);
    }
}
