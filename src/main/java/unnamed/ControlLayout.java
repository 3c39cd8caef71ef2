package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A layout with four places: along the top, and at the left, centre and right of the middle.
 */
public class ControlLayout extends RelativeLayout
{
	public ControlLayout(Context context)
	{
		super(context);
	}

	private void place(View view, int... rules)
	{
		ViewGroup.LayoutParams given = view.getLayoutParams();
		RelativeLayout.LayoutParams params = given == null ? new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT) : new RelativeLayout.LayoutParams(given);
		for (int rule : rules)
			params.addRule(rule);
		addView(view, params);
	}

	public void setTop(View view)
	{
		place(view, ALIGN_PARENT_TOP);
	}

	public void setLeft(View view)
	{
		place(view, ALIGN_PARENT_LEFT, CENTER_VERTICAL);
	}

	public void setCenter(View view)
	{
		place(view, CENTER_IN_PARENT);
	}

	public void setRight(View view)
	{
		place(view, ALIGN_PARENT_RIGHT, CENTER_VERTICAL);
	}
}
