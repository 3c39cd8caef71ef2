/*
 * Keeps one lazily created AppComponent and a horn style number on the application object, reached
 * from any Context by static helpers that cast its application context; the instance accessors
 * lock on the application.
 */
package com.dorlavia.partyhorn;

import android.content.Context;

import com.dorlavia.android.util.app.PApplication;

import unnamed.AppComponent;

public class PartyHornApplication extends PApplication {

	private AppComponent component;
	
	/**
	 * Synchronized so that concurrent first calls build only one component.
	 */
	private synchronized AppComponent getComponent() {
		if (component == null) {
			component = new AppComponent(this);
		}
		return component;
	}

	/**
	 * Throws ClassCastException if the application context is not a PartyHornApplication.
	 */
	public static AppComponent getComponent(Context context) {
		return ((PartyHornApplication) context.getApplicationContext()).getComponent();
	}

	/**
	 * Stays -1 until setHornStyle is called.
	 */
	private int hornStyle = -1;

	private synchronized void setHornStyle(int hornStyle) {
		this.hornStyle = hornStyle;
	}

	public static void setHornStyle(Context context, int hornStyle) {
	    ((PartyHornApplication) context.getApplicationContext()).setHornStyle(hornStyle);
	}

	private synchronized int getHornStyle() {
		return hornStyle;
	}

	public static int getHornStyle(Context context) {
		return ((PartyHornApplication) context.getApplicationContext()).getHornStyle();
	}
}
