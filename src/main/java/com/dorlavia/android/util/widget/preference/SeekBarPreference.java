/*
 * A dialog preference that edits an int between min and max with a SeekBar. The bar runs from 0 to
 * max - min, and progress is shifted back by min on each change. Every change goes through
 * onValueChanged, which refreshes the summary and, when showValue is set, the value label that
 * createLayout puts between the min and max labels. Subclasses can override setMinText,
 * setMaxText, setValueText and setSummary to change what those labels show.
 */
package com.dorlavia.android.util.widget.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlavia.android.util.Style;

import unnamed.PanelLayout;
import unnamed.Strings;

public class SeekBarPreference extends AbstractDialogPreferenceInt implements
		SeekBar.OnSeekBarChangeListener
{
	protected TextView					valueView;

	/**
	 * createSeekBar reads max and min each time it builds a bar, so a change here only affects
	 * bars built afterwards.
	 */
	public int							max;
	public int							min;

	protected boolean					showValue;

	public SeekBarPreference(Context context, String key)
	{
		// With the defaults the range is 0 to 10 and the start value is 5, so the bar is built
		// with max 10 and progress 5.
		this(context, key, 0, 10, 5);
	}

	public SeekBarPreference(Context context, String key, int min, int max,
			int defaultValue)
	{
		super(context, key, defaultValue);
		setTitle(Strings.get(key));
		this.max = max;
		this.min = min;
		showValue = true;
	}

	@Override
	public final void onValueChanged(int newValue)
	{
		super.onValueChanged(newValue);
		// The summary is refreshed before the label. valueView is null until createLayout has run
		// with showValue set, so the label is skipped until then.
		updateSummary();
		if (showValue && valueView != null)
		{
			setValueText(valueView);
		}
	}

	public void setMinText(TextView view)
	{
		view.setText(String.valueOf(min));
	}

	public void updateSummary()
	{
		setSummary(String.valueOf(value));
	}

	public void setMaxText(TextView view)
	{
		view.setText(String.valueOf(max));
	}

	@Override
	protected final ViewGroup createLayout()
	{
		ViewGroup layout = super.createLayout();
		// The label row is built only when showValue is set, and valueView is kept so that later
		// onValueChanged calls can update it.
		if (showValue)
		{
			PanelLayout seekBarLayout = new PanelLayout(getContext());
			seekBarLayout.setPadding(20, 0, 20, 20);
			TextView minText = Style.createBodyTextView(getContext());
			setMinText(minText);
			seekBarLayout.setLeft(minText);

			valueView = Style.createBodyTextView(getContext());
			valueView.setGravity(Gravity.CENTER);
			setValueText(valueView);
			seekBarLayout.setCenter(valueView);

			TextView maxText = Style.createBodyTextView(getContext());
			maxText.setText(String.valueOf(max));
			seekBarLayout.setRight(maxText);
			setMaxText(maxText);
			layout.addView(seekBarLayout);
		}
		return layout;
	}

	public void setValueText(TextView view)
	{
		view.setText(String.valueOf(value));
	}

	@Override
	protected final View createSeekBar()
	{
		SeekBar seekBar = new SeekBar(getContext());
		// The bar works on an offset scale. For min -20, max -5 and value -13, the bar max is 15
		// and its progress is 7.
		seekBar.setMax(max - min);
		seekBar
				.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
		seekBar.setProgress(value - min);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setPadding(20, 20, 20, 20);
		return seekBar;
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		Style.applyPreferenceStyle(view);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
	{
		super.onPrepareDialogBuilder(builder);
		// Clearing the negative button leaves the dialog with no cancel button. Values are applied
		// while the bar moves, through onProgressChanged.
		builder.setNegativeButton(null, null);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
	{
		// This reverses the offset used in createSeekBar. Progress 7 with min -20 gives -13.
		onValueChanged(min + progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar)
	{
	}

}
