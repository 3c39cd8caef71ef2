/*
 * A loading activity whose launchMainActivity starts MainActivity with an explicit intent.
 */
package com.dorlavia.partyhorn;

import android.content.Intent;

import com.dorlavia.android.util.loading.PLoadingActivity;

/**
 * Permet d'afficher rapidement une nouvelle activité
 */
public class Launcher extends PLoadingActivity
{
	@Override
	public void launchMainActivity()
	{
		startActivity(new Intent(this, MainActivity.class));
	}
}
