package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.dorlavia.android.util.moreapps.App;

import java.util.List;

/**
 * The list of the author's apps: a click opens the app's store page.
 */
public class AppsView extends GridView
{
	private final String placement;

	public AppsView(Context context, final List<App> apps, String placement)
	{
		super(context);
		this.placement = placement;
		// ArrayAdapter shows each App by toString, which is its name.
		setAdapter(new ArrayAdapter<App>(context, android.R.layout.simple_list_item_1, apps));
		setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				onAppClick(getContext(), apps.get(position));
			}
		});
		// Columns are set only here; call updateLayout again after a rotation.
		updateLayout();
	}

	/**
	 * Opens the store page of the app; the referrer names where the list was shown.
	 */
	protected void onAppClick(Context context, App app)
	{
		// Example: placement "menu" adds referrer=utm_source%3Dmenu, the encoded form of
		// utm_source=menu.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.id + "&referrer=utm_source%3D" + placement));
		// NEW_TASK lets a context that is not an activity start the store.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * One column upright, two lying.
	 */
	public void updateLayout()
	{
		setNumColumns(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
	}
}
