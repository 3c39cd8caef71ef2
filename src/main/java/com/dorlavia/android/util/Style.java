/*
 * Builds and styles plain Android widgets from a style.properties resource: text sizes in sp,
 * colors written as comma-separated ARGB integers, a gravity name, and fonts from the assets fonts
 * folder. Every styling call reads through one PropertiesLoader that is created lazily and then
 * shared. A text style applies only the keys that are present, so a missing key leaves the
 * widget's own default. Fonts load at most once per TYPE_TYPEFACE constant and are cached on that
 * constant, falling back to the default font file and then to the system default typeface.
 */
package com.dorlavia.android.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavia.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import unnamed.LogUtil;
import unnamed.PropertiesLoader;

public class Style {

	private static PropertiesLoader propertiesLoader;
	
	private static final String TAG = LogUtil.createTag("max-u ", Style.class);

	
	/**
	 * Font slots, each naming a file under the assets fonts folder and caching the Typeface made
	 * for it, so a face loaded once is reused for the whole process.
	 */
	public enum TYPE_TYPEFACE {
		DEFAULT("default.ttf"),
		LOADING("loading.ttf"),
		BUTTON("button.ttf"),
		TEXTVIEW("textview.ttf"),
		CHECKBOX("checkbox.ttf");
		 
		private final String fileTTf;
		
		/**
		 * Null until loadTypeface runs for this constant, and never null after that, because
		 * loading always falls back to some face.
		 */
		private Typeface typeface;
		 
		private TYPE_TYPEFACE(String fileTTf){
			this.fileTTf = fileTTf;
			this.typeface = null;
		}
		 
	}
	
	
	/**
	 * Reads /style.properties on the first call only; every later call returns the same loader.
	 */
	private static PropertiesLoader getPropertiesLoader() {
		if (propertiesLoader == null) {
			propertiesLoader = new PropertiesLoader();
			propertiesLoader.load("/style.properties");
		}
		return propertiesLoader;
	}
	
	
	/**
	 * Returns a StateListDrawable that shows the given color, with the pressed look taken from the
	 * theme's selectableItemBackground on Honeycomb and later, or from the platform list selector
	 * before that. StateListDrawable uses the first entry whose states match, so the pressed entry
	 * added first wins over the color entries added after it. Any Throwable is logged and null is
	 * returned, so callers must handle null.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static Drawable createSelectorDrawable(Context context, int color) {

		try {

			StateListDrawable drawable;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				TypedArray typedArray = context.obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });

				Drawable selectableItemBackground = typedArray.getDrawable(0);
				// The drawable is read before recycle() because the TypedArray must not be used
				// after it.
				typedArray.recycle();

				drawable = new StateListDrawable();
				drawable.addState(new int[] { android.R.attr.state_pressed }, selectableItemBackground);
			} else {
				// The platform selector already carries its own states, so the color entries added
				// below come after them and are reached only when none of those match.
				drawable = (StateListDrawable) context.getResources().getDrawable(android.R.drawable.list_selector_background);
			}

			drawable.addState(new int[] { 0 }, new ColorDrawable(color));

			drawable.addState(new int[] { android.R.attr.stateNotNeeded }, new ColorDrawable(color));

			return drawable;

		} catch (Throwable t) {
			LogUtil.logError(TAG, t);
		}

		return null;
	}

	
	public static LinearLayout createLinearLayout(Context context) {
		return new LinearLayout(context);
	}
	
	
	/**
	 * Create a TextView styled with the given size and color keys.
	 */
	public static TextView createTextView(Context context, String textSizeKey, String textColorKey) {

		TextView textView = new TextView(context);
		Style.applyTextStyle(textView, textSizeKey, textColorKey);
		return textView;
	}

	/**
	 * Styles a preference row's title and summary, found by the framework ids; a missing view is
	 * only logged, because applyTextStyle accepts null.
	 */
	public static void applyPreferenceStyle(View view) {

		View titleView = view.findViewById(android.R.id.title);
		Style.applyTextStyle(titleView, "style.preference.title.size", "style.preference.title.color");

		View summaryView = view.findViewById(android.R.id.summary);
		Style.applyTextStyle(summaryView, "style.preference.summary.size", "style.preference.summary.color");

	}

	/**
	 * Apply the text size, color and typeface from the style properties to a TextView.
	 */
	private static void applyTextStyle(View view, String textSizeKey, String textColorKey) {

		// Null views and views that are not TextViews are only logged. Size and color are set only
		// when their keys exist, but the TEXTVIEW font is always applied. A size that is not a
		// float makes Float.parseFloat throw out of this method.
		if (view instanceof TextView) {

			TextView textView = (TextView) view;

			if (getPropertiesLoader().containsKey(textSizeKey)) {
				setTextSizeSp(textView, Float.parseFloat(getPropertiesLoader().getProperty(textSizeKey)));
			}

			if (getPropertiesLoader().containsKey(textColorKey)) {
				textView.setTextColor(parseColor(textColorKey));
			}

			textView.setTypeface(getTypeface(view.getContext(), TYPE_TYPEFACE.TEXTVIEW));
		} else {
			Log.i(TAG, "Can't be cast to TextView " + (view == null ? "null" : view.toString()));
		}
	}

	/**
	 * When a title color is configured, the divider is 2 pixels high and fades from transparent at
	 * both edges to that color in the middle; without the key the divider is left unchanged.
	 */
	public static void styleListDivider(ListView listView) {
		listView.setCacheColorHint(Color.TRANSPARENT);

		if (getPropertiesLoader().containsKey("style.text.title.color")) {
			GradientDrawable gradientDrawable = new GradientDrawable(Orientation.RIGHT_LEFT, new int[] { Color.TRANSPARENT, parseColor("style.text.title.color"), Color.TRANSPARENT });
			listView.setDivider(gradientDrawable);
			listView.setDividerHeight(2);
		}
	}

	 /**
	  * Scaled pixels follow the user's font-size setting.
	  */
	 public static void setTextSizeSp(TextView textView, float size) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/**
	 * Looks the file up as a class-loader resource under /assets/ next to the context's class. The
	 * result is true only when a stream was opened and then closed without error, and lookup
	 * exceptions propagate.
	 */
	private static boolean assetExists(Context context, String file) {
		boolean exist = false;
		InputStream stream = null;
		try {
			stream = context.getClass().getResourceAsStream("/assets/" + file);
		} catch (Throwable t) {
			throw t;
		} finally {
			if (stream != null) {
				try {
					stream.close();
					exist = true;
				} catch (IOException e) {
				}
			}
		}

		return exist;
	}

	/**
	 * Create body TextView
	 */
	public static TextView createBodyTextView(Context context) {

		TextView textView = new TextView(context);
		Style.applyTextStyle(textView, "style.text.size", "style.text.color");
		return textView;
	}

	/**
	 * Create title TextView
	 */
	public static TextView createTitleTextView(Context context) {

		// Body keys are applied first and title keys on top, so a missing title key keeps the body
		// value: with style.text.size 14 and no style.text.title.size, the title stays at 14 sp.
		TextView textView = createBodyTextView(context);
		Style.applyTextStyle(textView, "style.text.title.size", "style.text.title.color");
		return textView;
	}

	private static int cache1 = -1;
	private static int cache2 = -1;
	private static int cache3 = -1;
	private static int cache4 = -1;
	private static int cache5 = -1;
	private static final HashMap<Pair<Integer, Integer>, ColorStateList> colorCache = new HashMap<Pair<Integer, Integer>, ColorStateList>();
	private static final Pair<Integer, Integer> zeroKey = new Pair<Integer, Integer>(0, 0);

	/**
	 * The value must hold four comma-separated integers in alpha, red, green, blue order;
	 * "255,0,128,0" gives opaque green 128. A missing or empty value, or any other count of parts,
	 * gives opaque black, and a part such as " 0" with a space makes Integer.parseInt throw. The
	 * field is read directly, so the loader must already exist; every caller here checks
	 * containsKey through getPropertiesLoader first.
	 */
	private static int parseColor(String key) {

		String stringColor = propertiesLoader.getProperty(key);

		String[] tabColor = (stringColor == null || stringColor.length() == 0) ? new String[0] : stringColor.split(",");

		int[] argbColor;

		if (tabColor != null && tabColor.length == 4) {
			argbColor = new int[] { Integer.parseInt(tabColor[0]), Integer.parseInt(tabColor[1]), Integer.parseInt(tabColor[2]), Integer.parseInt(tabColor[3]) };
		} else {
			argbColor = new int[] { 255, 0, 0, 0 }; // opaque black
		}

		return Color.argb(argbColor[0], argbColor[1], argbColor[2], argbColor[3]);
	}

	/**
	 * CHECKBOX has no case of its own and falls into the DEFAULT branch, so it gets the default
	 * font.
	 */
	private static Typeface getTypeface(Context context, TYPE_TYPEFACE type) {
		Typeface typeface = null;
		switch (type) {
			case BUTTON:
				loadTypeface(context, TYPE_TYPEFACE.BUTTON);
				typeface = TYPE_TYPEFACE.BUTTON.typeface;
				break;

			case LOADING:
				loadTypeface(context, TYPE_TYPEFACE.LOADING);
				typeface = TYPE_TYPEFACE.LOADING.typeface;
				break;

			case TEXTVIEW:
				loadTypeface(context, TYPE_TYPEFACE.TEXTVIEW);
				typeface = TYPE_TYPEFACE.TEXTVIEW.typeface;
				break;
			case DEFAULT:
			default:
				loadTypeface(context, TYPE_TYPEFACE.DEFAULT);
				typeface = TYPE_TYPEFACE.DEFAULT.typeface;
				break;
		}

		return typeface;
	}
	
	private static void loadTypeface(Context context, TYPE_TYPEFACE type) {

		if (type.typeface == null) {

			try {
				String typefaceFile = "fonts/" + type.fileTTf;
				if (assetExists(context, typefaceFile)) {
					type.typeface = Typeface.createFromAsset(context.getAssets(), typefaceFile);
				}
			} catch (Throwable t) {
			} finally {
				if (type.typeface == null) {

					if (type != TYPE_TYPEFACE.DEFAULT) {
						loadTypeface(context, TYPE_TYPEFACE.DEFAULT);
					}

					if (TYPE_TYPEFACE.DEFAULT.typeface != null) {
						type.typeface = TYPE_TYPEFACE.DEFAULT.typeface;
					} else {
						type.typeface = Typeface.DEFAULT;
					}

				}
			}
		}
	}

	

	/**
	 * Applies the category title text keys, an optional background color for the whole row, and an
	 * optional title gravity.
	 */
	public static void styleCategory(View view) {

		View titleView = view.findViewById(android.R.id.title);
		Style.applyTextStyle(titleView, "style.preference.category.size", "style.preference.category.color");

		if (view != null && getPropertiesLoader().containsKey("style.preference.category.backgroundColor")) {

			view.setBackgroundColor(parseColor("style.preference.category.backgroundColor"));
		}

		if (titleView instanceof TextView) {
			TextView titleTextView = (TextView) titleView;

			if (getPropertiesLoader().containsKey("style.preference.category.gravity")) {
				String titleGravity = propertiesLoader.getProperty("style.preference.category.gravity");
				int gravity = Gravity.LEFT;
				if (titleGravity != null) {
					// CENTER matches in any case, but LEFT and RIGHT must be upper case. Any other
					// value, such as "left", is logged and the title keeps Gravity.LEFT, which a
					// null value also gets.
					if (titleGravity.equalsIgnoreCase("CENTER")) {
						gravity = Gravity.CENTER;
					} else if (titleGravity.equals("LEFT")) {
						gravity = Gravity.LEFT;
					} else if (titleGravity.equals("RIGHT")) {
						gravity = Gravity.RIGHT;
					} else {
						Log.i(TAG, "Gravity not supported : " + titleGravity);
					}
				} else {
					Log.i(TAG, "Gravity not supported : " + titleGravity);
				}

				titleTextView.setGravity(gravity);

			}
		}

	}
	
	
	

}
