/*
 * Provides shared helpers for popup menus: measuring the widest item of a list adapter, checking
 * for visible icons, and routing list clicks to the menu. Subclasses supply the abstract setters
 * that configure menu, anchor, offsets and width. On a click, the popup finds the
 * MenuAdapterWrapper behind the list, even when a HeaderViewListAdapter wraps it, and asks its
 * menu to perform the item's action. The sub-menu hooks return false, and initForMenu does
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class MenuPopupBase implements MenuPresenterApi, MenuPopupApi, AdapterView.OnItemClickListener {
  /** The epicenter of any items removed as a result of changing menu contents. */
  public Rect epicenterBounds;

  /**
   * Measures the width of the given {@link ListAdapter} and returns the width of the largest item.
   */
  public static int measureContentWidth(
      ListAdapter              adapter,
      Context                  context,
      int                      maxWidth
  ) {
    // Unspecified specs let each item report its natural size instead of one clipped to a parent.
    final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    int maxContentWidth = 0;
    View itemView = null;
    int itemType = 0;

    final int count         = adapter.getCount();
    FrameLayout itemParent  = null;
    for (int i = 0; i < count; i++) {
      final int positionType = adapter.getItemViewType(i);
      // A view is reused only between items of the same view type; when the type changes, the
      // recycled view is dropped so the adapter builds a fresh one.
      if (positionType != itemType) {
        itemType = positionType;
        itemView = null;
      }
      // One lazily created FrameLayout serves as the parent for every item, so the adapter can
      // build layout params.
      if (itemParent == null) {
        itemParent = new FrameLayout(context);
      }
      itemView = adapter.getView(i, itemView, itemParent);
      itemView.measure(widthMeasureSpec, heightMeasureSpec);
      final int itemWidth = itemView.getMeasuredWidth();
      // Stops early once an item reaches the cap: with maxWidth 300, an item measuring 320 returns
      // 300 at once. An empty adapter returns 0.
      if (itemWidth >= maxWidth) {
        return maxWidth;
      } else if (itemWidth > maxContentWidth) {
        maxContentWidth = itemWidth;
      }
    }
    return maxContentWidth;
  }

  /** Does the menu have any items with icons? */
  public static boolean hasVisibleIcons(final MenuBuilder menu) {
    // Returns true at the first visible item with an icon; an empty menu gives false.
    final int count = menu.items.size();
    for (int i = 0; i < count; i++) {
      final MenuItem item = menu.getItem(i);
      if (item.isVisible() && item.getIcon() != null) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean onSubMenuSelected(SubMenuBuilder subMenu) {
    return false;
  }

  public abstract void setMenu(MenuBuilder menu);

  public abstract void setAnchorView(View anchor);

  public abstract void setForceShowIcon(boolean forceShow);

  public abstract void setHorizontalOffset(int x);

  public abstract void setVerticalOffset(int y);

  public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

  public abstract void setShowTitle(boolean showTitle);

  public abstract void setContentWidth(int width);

  @Override
  public final void initForMenu(Context context, MenuBuilder menu) {}

  @Override
  public final boolean onOpenSubMenu(SubMenuBuilder subMenu) {
    return false;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    ListAdapter adapter = (ListAdapter) parent.getAdapter();
    final MenuAdapterWrapper menuAdapter;
    if (adapter instanceof HeaderViewListAdapter) {
      HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) adapter;
      // Header rows wrap the real menu adapter, so it is unwrapped to reach its menu.
      menuAdapter = (MenuAdapterWrapper) headerAdapter.getWrappedAdapter();
    } else {
      menuAdapter = (MenuAdapterWrapper) adapter;
    }
    int openFlags = this instanceof DropdownPopup ? 4 : 0;
    // The item comes from the outer adapter, whose positions include any header rows.
    menuAdapter.menu.performItemAction((MenuItem) adapter.getItem(position), this, openFlags);
  }
}
