/*
 * Builds a portrait, scrolling about screen from the sections that a subclass returns from
 * getAboutSections. Each section becomes an optional centered title followed by a TableLayout with
 * one row per block. The row layout depends on the block type: an icon beside the text, a numbered
 * label beside the text, or the text alone. The view tree is root PanelLayout, then a centered
 * container, then a ScrollView, then a vertical list of titles and tables.
 */
package com.dorlavia.android.util.about;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.app.PActivity;

import java.util.ArrayList;

import unnamed.AboutSection;
import unnamed.PanelLayout;
import unnamed.DisplayUtils;

public abstract class PAboutActivity extends PActivity {

	/**
	 * Holds only the bitmap of the most recent ICONIFIED block built; releaseInterstitial recycles
	 * that one.
	 */
	private Bitmap iconBitmap;

	protected PanelLayout rootLayout;

	/**
	 * The paddings below are in dp and are converted with DisplayUtils.dpToPx while views are
	 * built, so a subclass must set them before onCreateContent runs.
	 */
	protected int blockPaddingVertical = 5;

	protected int blockPaddingHorizontal = 5;

	protected int iconPadding = 10;

	protected int sectionPaddingVertical = 10;

	protected int sectionPaddingHorizontal = 5;

	@Override
	public final void onCreateContent() {
		super.onCreateContent();

		rootLayout = new PanelLayout(this);
		setContentView(rootLayout);

		LinearLayout container = Style.createLinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);

		LinearLayout scrollContainer = Style.createLinearLayout(this);
		scrollContainer.setOrientation(LinearLayout.VERTICAL);
		scrollContainer.setGravity(Gravity.CENTER);

		ScrollView scrollView = new ScrollView(this);

		ArrayList<AboutSection> sections = getAboutSections();

		// A null or empty list still installs the empty scrolling layout.
		if (sections != null && !sections.isEmpty()) {
			for (AboutSection section : sections) {

				TableLayout table = new TableLayout(this);

				String title = section.title;

				// The title goes into scrollContainer before its section's table, so it appears
				// above the table.
				if (title != null && title.length() > 0) {

					TextView tvTitle = Style.createTitleTextView(this);
					tvTitle.setGravity(Gravity.CENTER);
					tvTitle.setText(title);
					tvTitle.setPadding(DisplayUtils.dpToPx(this, sectionPaddingHorizontal), DisplayUtils.dpToPx(this, sectionPaddingVertical), DisplayUtils.dpToPx(this, sectionPaddingHorizontal), DisplayUtils.dpToPx(this,
							sectionPaddingVertical));

					scrollContainer.addView(tvTitle);
				}

				ArrayList<PAboutBlock> blocks = section.blocks;

				if (blocks != null && !blocks.isEmpty()) {
					for (PAboutBlock block : blocks) {
						TextView textView = Style.createBodyTextView(this);
						textView.setPadding(DisplayUtils.dpToPx(this, blockPaddingHorizontal), DisplayUtils.dpToPx(this, blockPaddingVertical), DisplayUtils.dpToPx(this, blockPaddingHorizontal),DisplayUtils.dpToPx(this, blockPaddingVertical) );
						textView.setText(block.text);
						switch (block.type) {
							case ICONIFIED: {
								// The text sits in column 1, so making that column shrinkable lets
								// long text wrap instead of pushing the row past the screen width.
								table.setColumnShrinkable(1, true);
								ImageView iconView = new ImageView(this);
								iconView.setPadding(DisplayUtils.dpToPx(this, iconPadding), 0, DisplayUtils.dpToPx(this, iconPadding), 0);
								iconBitmap = DisplayUtils.loadScaledBitmap(getResources(), block.imageResId, DisplayUtils.dpToPx(this, block.width), DisplayUtils.dpToPx(this, block.height));
								iconView.setImageBitmap(iconBitmap);

								TableRow row = new TableRow(this);
								row.setGravity(Gravity.CENTER_VERTICAL);
								row.addView(iconView);
								row.addView(textView);
								table.addView(row);
								break;
							}
							case NUMBERED: {
								table.setColumnShrinkable(1, true);

								// The label takes the title color at body size; a label of "2"
								// shows "2) ", and an empty label leaves the cell blank but still
								// takes up column 0.
								TextView tvNumber = Style.createTextView(this, "style.text.size", "style.text.title.color");
								if (block.label != null && block.label.length() > 0) {
									tvNumber.setText(block.label + ") ");
								}
								TableRow row = new TableRow(this);
								row.setGravity(Gravity.TOP);
								row.addView(tvNumber);
								row.addView(textView);
								table.addView(row);
								break;
							}
							case SIMPLE: {
								table.setColumnShrinkable(0, true);
								TableRow row = new TableRow(this);
								row.addView(textView);
								table.addView(row);
								break;
							}
						}
					}
				}
				// The table is added even when its section has no blocks.
				scrollContainer.addView(table);
			}
		}

		scrollView.addView(scrollContainer);
		container.addView(scrollView);
		rootLayout.setCenter(container);

	}

	@Override
	public final void releaseInterstitial() {

		super.releaseInterstitial();

		if (iconBitmap != null) {
			iconBitmap.recycle();
			iconBitmap = null;
		}
	}

	protected abstract ArrayList<AboutSection> getAboutSections();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Portrait is requested before PActivity.onCreate runs its setup.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
	}

}
