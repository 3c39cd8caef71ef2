/*
 * Vertical LinearLayout arranged as a border layout: a top row, a middle row holding left, center
 * and right containers, and a bottom row. The middle row and the center container carry weight 1,
 * so they take whatever space the edges leave. Each set method empties one container and places
 * the given view in it, or leaves it empty for null. The getters expose the containers for direct
 * use.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PanelLayout extends LinearLayout {

	public final LinearLayout topContainer;
	public final LinearLayout leftContainer;
	public final LinearLayout centerContainer;
	public final LinearLayout rightContainer;
	public final LinearLayout bottomContainer;

	public PanelLayout(final Context context)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);

		this.topContainer = new LinearLayout(context);
		topContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(topContainer);

		final LinearLayout middleContainer = new LinearLayout(context);
		LayoutParams middleContainerLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Weight 1 lets the middle row fill the height left between the top and bottom rows, which
		// wrap their content.
		middleContainerLayoutParams.weight = 1;

		middleContainer.setLayoutParams(middleContainerLayoutParams);
		middleContainer.setOrientation(LinearLayout.HORIZONTAL);

		this.leftContainer = new LinearLayout(context);
		leftContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		middleContainer.addView(leftContainer);

		this.centerContainer = new LinearLayout(context);
		// Weight 1 gives the center all width not used by the side containers, which wrap their
		// content.
		centerContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		middleContainer.addView(centerContainer);

		this.rightContainer = new LinearLayout(context);
		rightContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		middleContainer.addView(rightContainer);

		addView(middleContainer);

		this.bottomContainer = new LinearLayout(context);
		bottomContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(bottomContainer);
	}

	public LinearLayout getBottomContainer()
	{
		return bottomContainer;
	}

	public LinearLayout getCenterContainer()
	{
		return centerContainer;
	}

	public LinearLayout getLeftContainer()
	{
		return leftContainer;
	}

	public LinearLayout getRightContainer()
	{
		return rightContainer;
	}

	public LinearLayout getTopContainer()
	{
		return topContainer;
	}

	public void setBottom(final View view)
	{
		final LinearLayout fixedSizeLayout = bottomContainer;

		// The previous view is removed first, so a container holds at most one view placed through
		// these setters.
		fixedSizeLayout.removeAllViews();

		if (view == null) {
			fixedSizeLayout.setMinimumHeight(0);
		} else {
			// The minimum height is 0 either way, so the row's height comes from the view alone.
			final int requestedHeight = Math.max(0, 0);
			fixedSizeLayout.setMinimumHeight(requestedHeight);
			fixedSizeLayout.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setCenter(final View view)
	{
		centerContainer.removeAllViews();

		if (view != null) {
			// The center view gets its own fill-parent params; a null view just leaves the
			// container empty.
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			centerContainer.addView(view);
		}
	}

	public void setLeft(final View view)
	{
		leftContainer.removeAllViews();
		if (view == null) {
			leftContainer.setMinimumWidth(0);
		} else {
			// Side containers reset their minimum width to 0 whether or not a view is given. The
			// view wraps its width and fills the height.
			leftContainer.setMinimumWidth(0);
			leftContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setRight(final View view)
	{
		rightContainer.removeAllViews();

		if (view == null) {
			rightContainer.setMinimumWidth(0);
		} else {
			rightContainer.setMinimumWidth(0);
			rightContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setTop(final View view)
	{
		final LinearLayout fixedSizeLayout = topContainer;
		fixedSizeLayout.removeAllViews();
		if (view == null) {
			fixedSizeLayout.setMinimumHeight(0);
		} else {
			final int requestedHeight = Math.max(0, 0);
			fixedSizeLayout.setMinimumHeight(requestedHeight);
			fixedSizeLayout.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void setVisibility(final int visibility)
	{
		bottomContainer.setVisibility(visibility);
		topContainer.setVisibility(visibility);
		rightContainer.setVisibility(visibility);
		leftContainer.setVisibility(visibility);
		centerContainer.setVisibility(visibility);
	}
}
