package unnamed;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.view.View;

import com.dorlavia.android.util.Style;

/**
 * A preference category drawn with the style's category look.
 */
public class PreferenceCategoryImpl extends PreferenceCategory
{
	public PreferenceCategoryImpl(Context context)
	{
		super(context);
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		// Runs after super, so the style overrides the look the default binding gave.
		Style.styleCategory(view);
	}
}
