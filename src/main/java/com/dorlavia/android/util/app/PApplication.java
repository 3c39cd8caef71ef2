/*
 * The process-wide Application, adding nothing to the platform's own behaviour.
 */
package com.dorlavia.android.util.app;

import android.app.Application;

public class PApplication extends Application
{
}
