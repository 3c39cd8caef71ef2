/*
 * Builds rows of colour swatches and rebuilds them whenever the selection or the mode changes, so
 * the frame moves to the picked colour. The first row holds the default and initial colours and
 * four greys. After it comes one row of eight hues per shade. A tap stores the swatch's colour,
 * rebuilds the rows, then tells the listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Colour swatches in rows: the default and the initial colour, then the full hues; the advanced
 * mode adds a light and a dark row. A tap picks the swatch's colour; the current one is framed.
 */
public class ColorPickerView extends LinearLayout implements View.OnClickListener
{
	public interface OnColorChangedListener
	{
		void onColorChanged(ColorPickerView source, int newColor);
	}

	/**
	 * Hue angles in degrees for the HSV rows, one swatch per hue, eight per row.
	 */
	private static final float[]			HUES	= { 0, 30, 60, 120, 180, 210, 240, 300 };

	public boolean							autoSelection;

	private final OnColorChangedListener	listener;

	private final int[]						firstRow;

	private final int						size;

	private int								value;

	private boolean							advancedMode;

	public ColorPickerView(Context context, OnColorChangedListener listener, int value, int initialValue,
			int defaultColor, float scale)
	{
		super(context);
		setOrientation(VERTICAL);
		this.listener = listener;
		this.value = value;
		firstRow = new int[] { defaultColor, initialValue, Color.LTGRAY, Color.GRAY, Color.DKGRAY, Color.BLACK };
		// Swatch side is 36 dp times scale, converted to pixels; for example, a scale of 1.5 gives
		// 54 dp.
		size = DisplayUtils.dpToPx(context, 36 * scale);
		build();
	}

	public void setAutoSelection(boolean autoSelection)
	{
		this.autoSelection = autoSelection;
	}

	public void setAdvancedMode(boolean advancedMode)
	{
		this.advancedMode = advancedMode;
		build();
	}

	private void build()
	{
		removeAllViews();
		addRow(firstRow);
		// Each shade is a saturation and value pair: full, pale (0.4 saturation) and dark (0.5
		// value). For example, hue 120 with {1, 0.5} gives a dark green.
		float[][] shades = advancedMode ? new float[][] { { 1, 1 }, { 0.4f, 1 }, { 1, 0.5f } } : new float[][] { { 1, 1 } };
		for (float[] shade : shades)
		{
			int[] colors = new int[HUES.length];
			for (int i = 0; i < HUES.length; i++)
				colors[i] = Color.HSVToColor(new float[] { HUES[i], shade[0], shade[1] });
			addRow(colors);
		}
	}

	private void addRow(int[] colors)
	{
		LinearLayout row = new LinearLayout(getContext());
		for (int color : colors)
		{
			View swatch = new View(getContext());
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(color);
			// Every swatch equal to the current value is framed, so a colour shown in two rows
			// gets two frames; the stroke is a tenth of the side.
			if (color == value)
				drawable.setStroke(size / 10, Color.RED);
			swatch.setBackground(drawable);
			// The tag carries the colour so that onClick can read it back.
			swatch.setTag(color);
			swatch.setOnClickListener(this);
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(2, 2, 2, 2);
			row.addView(swatch, params);
		}
		addView(row);
	}

	@Override
	public void onClick(View swatch)
	{
		value = (Integer) swatch.getTag();
		build();
		listener.onColorChanged(this, value);
	}
}
