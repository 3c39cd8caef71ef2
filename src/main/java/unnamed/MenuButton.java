/*
 * Builds an on-screen menu key: createView stacks a styled menu button above container, and each
 * click refills container with one styled entry for each item the activity's onCreateOptionsMenu
 * adds. Tapping an entry forwards it to onOptionsItemSelected. Set the two style keys before
 * calling createView, because they are read only when views are made.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dorlavia.android.util.Style;

/**
 * The menu key on screen: a button styled by the two style keys; a click lists the activity's
 * options menu in {@link #container}, each entry running the activity's onOptionsItemSelected.
 */
public class MenuButton
{
	public String textSizeKey;
	public String textColorKey;
	public final LinearLayout container;
	private final Activity activity;

	public MenuButton(Activity activity)
	{
		this.activity = activity;
		container = Style.createLinearLayout(activity);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
	}

	public View createView()
	{
		LinearLayout view = Style.createLinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER);
		TextView button = Style.createTextView(activity, textSizeKey, textColorKey);
		button.setText(Strings.get("menu"));
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showEntries(v);
			}
		});
		view.addView(button);
		view.addView(container);
		return view;
	}

	private void showEntries(View anchor)
	{
		// Cleared first so that repeated clicks replace the entries instead of adding a second
		// copy.
		container.removeAllViews();
		// The popup is never shown; it only supplies an empty Menu for the activity to fill.
		Menu menu = new PopupMenu(activity, anchor).getMenu();
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
		{
			// Final so the listener below keeps this entry's own item.
			final MenuItem item = menu.getItem(i);
			TextView entry = Style.createTextView(activity, textSizeKey, textColorKey);
			entry.setText(item.getTitle());
			entry.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					activity.onOptionsItemSelected(item);
				}
			});
			container.addView(entry);
		}
	}
}
