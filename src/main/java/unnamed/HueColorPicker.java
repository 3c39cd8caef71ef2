/*
 * Builds a vertical layout: a strip drawn from a 361-pixel hue bitmap, a seek bar for the hue, and
 * a row of square swatches. Clicking a swatch copies its fields into the configuration and moves
 * the bar; getProgress writes the bar's value back as the hue, so the configuration object passed
 * in is edited in place.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dorlavia.android.util.widget.colorpicker.ColorPickerHueConfiguration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A hue bar under a strip of every hue, and a row of swatches (keyed by the colour they show) that
 * each give the whole setting.
 */
public class HueColorPicker extends LinearLayout
{
	public interface Listener
	{
		void onColorChosen(String color);
	}

	public Bitmap						bitmap;

	public Map<Bitmap, HueSwatch>		swatchBitmaps	= new LinkedHashMap<Bitmap, HueSwatch>();

	private final ColorPickerHueConfiguration	configuration;

	private final SeekBar				hueBar;

	public HueColorPicker(Context context, LinkedHashMap<Integer, HueSwatch> swatches,
			ColorPickerHueConfiguration configuration, SharedPreferences preferences)
	{
		super(context);
		setOrientation(VERTICAL);
		this.configuration = configuration;

		// One pixel per whole degree, 0 to 360 inclusive, hence the width of 361.
		bitmap = Bitmap.createBitmap(361, 1, Bitmap.Config.ARGB_8888);
		for (int x = 0; x <= 360; x++)
			bitmap.setPixel(x, 0, Color.HSVToColor(new float[] { x, 1, 1 }));
		ImageView strip = new ImageView(context);
		strip.setImageBitmap(bitmap);
		strip.setScaleType(ImageView.ScaleType.FIT_XY);
		int size = DisplayUtils.dpToPx(context, 32);
		// The strip is half a swatch's height: 32 dp at density 2 is 64 px, so 32 px.
		addView(strip, LayoutParams.MATCH_PARENT, size / 2);

		hueBar = new SeekBar(context);
		hueBar.setMax(360);
		hueBar.setProgress(configuration.hue);
		addView(hueBar);

		LinearLayout row = new LinearLayout(context);
		for (Map.Entry<Integer, HueSwatch> entry : swatches.entrySet())
		{
			final HueSwatch swatch = entry.getValue();
			Bitmap swatchBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			// The map key is used as the ARGB colour filling the swatch.
			swatchBitmap.eraseColor(entry.getKey());
			swatchBitmaps.put(swatchBitmap, swatch);
			ImageView view = new ImageView(context);
			view.setImageBitmap(swatchBitmap);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The hue is not copied here but set through the bar, so it reaches the
					// configuration only on getProgress.
					configuration.saturation = swatch.saturation;
					configuration.value = swatch.value;
					configuration.contrast = swatch.contrast;
					configuration.centerX = swatch.centerX;
					configuration.centerY = swatch.centerY;
					configuration.colorMode = swatch.colorMode;
					configuration.thickness = swatch.thickness;
					hueBar.setProgress(swatch.hue);
				}
			});
			row.addView(view, size, size);
		}
		addView(row);
	}

	public ColorPickerHueConfiguration getProgress()
	{
		// Reads the bar at call time, 0 to 360.
		configuration.hue = hueBar.getProgress();
		return configuration;
	}
}
