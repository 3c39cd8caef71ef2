/*
 * Shows a GalleryView for the directory path given in the launching intent's "DIRECTORY_NAME"
 * extra. Before creation, a fixed landscape or portrait orientation is widened to its sensor
 * variant. On finish the view's bitmaps are recycled and garbage collection is requested.
 */
package com.dorlavia.android.util.gallery;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.dorlavia.android.util.app.PActivity;

import java.io.File;

import unnamed.GalleryView;

public class GalleryActivity extends PActivity
{
	private GalleryView galleryView;
		
	@Override
	public final void onCreateContent()
	{
		super.onCreateContent();
		// The launching intent must carry the "DIRECTORY_NAME" string extra, since it is read
		// without a check.
		galleryView = new GalleryView(this, new File(this.getIntent().getExtras().getString("DIRECTORY_NAME")));
		setContentView(galleryView);
	}
	
	@Override
	public void finish()
	{
		super.finish();
		
		// Runs after super.finish, so the view is released only once the activity has asked to
		// close.
		galleryView.recycle();
		
		System.gc();		
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// Only the two fixed orientations are widened, so either way up is allowed; any other
    	// requested orientation is left as it is.
    	switch (this.getRequestedOrientation()) {
    		case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        		break;
        		
    		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        		break;
    	}
    	
    	super.onCreate(savedInstanceState);
    }
}
