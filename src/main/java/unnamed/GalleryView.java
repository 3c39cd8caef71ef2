package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The images of a folder, one under the other in file name order; files that are no image are left
 * out.
 */
public class GalleryView extends ScrollView
{
	private final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

	public GalleryView(Context context, File directory)
	{
		super(context);
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		// listFiles gives null when the folder is missing or unreadable; the gallery is then
		// empty.
		File[] files = directory.listFiles();
		if (files != null)
		{
			// File compares by path, so within one folder this is file name order.
			Arrays.sort(files);
			for (File file : files)
			{
				// Full-size decode; null for files that are no image, which are skipped.
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null)
				{
					// Kept so recycle can free them.
					bitmaps.add(bitmap);
					ImageView image = new ImageView(context);
					image.setAdjustViewBounds(true);
					image.setImageBitmap(bitmap);
					list.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				}
			}
		}
		addView(list);
	}

	/**
	 * Frees the images' bitmaps; the view must not be drawn afterwards.
	 */
	public void recycle()
	{
		for (Bitmap bitmap : bitmaps)
			bitmap.recycle();
		bitmaps.clear();
	}
}
