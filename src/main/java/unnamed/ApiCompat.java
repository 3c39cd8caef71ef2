/*
 * Static wrappers that pass straight through to platform calls: permission rationale and requests,
 * camera2 reprocessing and ImageWriter image exchange, text view and drawable settings, system
 * services, app ops and notification building. The one with real logic is toIcon. It turns an
 * IconCompat into a platform Icon by switching on its type and building the Icon from the stored
 * object, integers and string. It then copies the tint list and tint mode across. For an
 * adaptive-bitmap uri icon below Android R, a Context is required, or toIcon throws.
 */
package unnamed;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageWriter;
import android.net.Uri;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.graphics.drawable.IconCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

public abstract class ApiCompat {

	public static void setDialogWindowLayout(final CompatPopupWindow dialogWindow)
	{
		// Fixed to the application sub-panel window type; callers cannot choose another.
		dialogWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
	}

	public static boolean shouldShowRationale(final Activity activity, final String permission)
	{
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	/**
	 * Asks the package manager through reflection; falls back to the activity
	 * when the method cannot be called.
	 */
	public static boolean shouldShowRationaleCompat(final Activity activity, final String permission)
	{
		// Only the three reflection exceptions fall back. InvocationTargetException is one of
		// them, so an exception thrown inside the invoked method also yields the activity's
		// answer.
		try {
			final PackageManager packageManager = activity.getApplication().getPackageManager();
			// The lookup is by name with one String parameter on the application's package
			// manager. invoke returns an Object, so the result is unboxed from Boolean.
			return (Boolean) PackageManager.class.getMethod("shouldShowRequestPermissionRationale",
					String.class).invoke(packageManager, permission);
		} catch (final NoSuchMethodException e) {
			// Ignore
		} catch (final InvocationTargetException e) {
			// Ignore
		} catch (final IllegalAccessException e) {
			// Ignore
		}
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	public static boolean shouldShowPermissionRationale(final Activity activity, final String permission)
	{
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	/**
	 * Converts IconCompat to Icon.
	 *
	 * @param context Context to use to resolve file uris if needed.
	 */
	public static Icon toIcon(final IconCompat icon, final Context context) {
		// Assigned by every case that breaks out of the switch; the tint steps after the switch
		// then apply to it.
		Icon result;
		switch (icon.mType) {
		// Type -1 means mObj1 already holds a platform Icon. It is returned as is, before the tint
		// steps, so the tint stored on the IconCompat is not copied onto it.
		case -1:
			return (Icon) icon.mObj1;
		case IconCompat.TYPE_URI_ADAPTIVE_BITMAP:
			// From R the platform builds the adaptive icon from the uri itself, so no stream or
			// Context is needed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				result = IconApi30.createWithAdaptiveBitmapContentUri(icon.getUri());
			} else {
				// Below R the bitmap must be decoded here, and opening the uri needs a content
				// resolver.
				if (context == null) {
					throw new IllegalArgumentException("Context is required to resolve the file uri "
							+ "of the icon: " + icon.getUri());
				}
				final Uri uri = icon.getUri();
				final String scheme = uri.getScheme();
				InputStream is = null;
				// content and file schemes go through the resolver; any other scheme is treated as
				// a plain path held in mObj1. An exception while opening is only logged and leaves
				// the stream null.
				if (ContentResolver.SCHEME_CONTENT.equals(scheme)
						|| ContentResolver.SCHEME_FILE.equals(scheme)) {
					try {
						is = context.getContentResolver().openInputStream(uri);
					} catch (final Exception e) {
						Log.w("IconCompat", "Unable to load image from URI: " + uri, e);
					}
				} else {
					try {
						is = new FileInputStream(new File((String) icon.mObj1));
					} catch (final FileNotFoundException fne) {
						Log.w("IconCompat", "Unable to load image from path: " + uri, fne);
					}
				}
				// Both open failures end here as one IllegalStateException naming the uri.
				if (is == null) {
					throw new IllegalStateException(
							"Cannot load adaptive icon from uri: " + icon.getUri());
				}
				// Adaptive bitmaps exist from O; earlier releases get a flat bitmap made from the
				// adaptive one.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					result = IconApi26.createWithAdaptiveBitmap(BitmapFactory.decodeStream(is));
				} else {
					result = Icon.createWithBitmap(
							IconCompat.createLegacyIconFromAdaptiveIcon(BitmapFactory.decodeStream(is), false));
				}
				// A close failure is only logged, since the Icon is already built.
				try {
					is.close();
				} catch (final IOException e) {
					Log.w("IconCompat", "Unable to close the image stream of URI: " + uri, e);
				}
			}
			break;
		case IconCompat.TYPE_RESOURCE:
			String resPackage = null;
			if (icon.mType == -1 && Build.VERSION.SDK_INT >= 23) {
				if (Build.VERSION.SDK_INT >= 28) {
					resPackage = IconApi28.getResPackage(icon.mObj1);
				} else {
					try {
						resPackage =
								(String) icon.mObj1.getClass().getMethod("getResPackage").invoke(icon.mObj1);
					} catch (final IllegalAccessException e) {
						Log.e("IconCompat", "Unable to get icon package", e);
					} catch (final InvocationTargetException e) {
						Log.e("IconCompat", "Unable to get icon package", e);
					} catch (final NoSuchMethodException e) {
						Log.e("IconCompat", "Unable to get icon package", e);
					}
				}
			} else {
				if (icon.mType != IconCompat.TYPE_RESOURCE) {
					throw new IllegalStateException("called getResPackage() on " + icon);
				}
				// A non-empty stored package string wins. Otherwise the package is the part of the
				// resource name in mObj1 before the first colon, e.g. "pkg:drawable/star" gives
				// "pkg". A name without a colon is used whole.
				if (icon.mString1 != null && !TextUtils.isEmpty(icon.mString1)) {
					resPackage = icon.mString1;
				} else {
					resPackage = ((String) icon.mObj1).split(":", -1)[0];
				}
			}
			// mInt1 holds the resource id inside that package.
			result = Icon.createWithResource(resPackage,
					icon.mInt1);
			break;
		case IconCompat.TYPE_DATA:
			// mObj1 is the encoded image bytes; mInt1 and mInt2 are the offset and length into
			// them.
			result = Icon.createWithData((byte[]) icon.mObj1, icon.mInt1,
					icon.mInt2);
			break;
		case IconCompat.TYPE_BITMAP:
			result = Icon.createWithBitmap((Bitmap) icon.mObj1);
			break;
		case IconCompat.TYPE_URI:
			// Here mObj1 holds the uri as a string, unlike the adaptive uri case, which reads
			// getUri().
			result = Icon.createWithContentUri((String) icon.mObj1);
			break;
		case IconCompat.TYPE_ADAPTIVE_BITMAP:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				result = IconApi26.createWithAdaptiveBitmap((Bitmap) icon.mObj1);
			} else {
				result = Icon.createWithBitmap(IconCompat.createLegacyIconFromAdaptiveIcon((Bitmap) icon.mObj1, false));
			}
			break;
		default:
			// Any other type value is rejected rather than returning a null Icon.
			throw new IllegalArgumentException("Unknown type");
		}
		// A null tint list leaves the Icon's own tint untouched.
		final ColorStateList tintList = icon.mTintList;
		if (tintList != null) {
			result.setTintList(tintList);
		}
		final PorterDuff.Mode tintMode = icon.mTintMode;
		// The mode is copied only when it differs from IconCompat's default, so otherwise the Icon
		// keeps its own default.
		if (tintMode != IconCompat.DEFAULT_TINT_MODE) {
			result.setTintMode(tintMode);
		}
		return result;
	}

	public static void closeImageWriter(final ImageWriter writer) {
		writer.close();
	}

	public static Notification.Action.Builder createActionBuilder(final Icon icon,
			final CharSequence title, final PendingIntent intent) {
		return new Notification.Action.Builder(icon, title, intent);
	}

	/**
	 * The new request reprocesses the capture described by result; CameraAccessException
	 * propagates to the caller.
	 */
	public static CaptureRequest.Builder createReprocessRequest(final CameraDevice device,
			final TotalCaptureResult result) throws CameraAccessException {
		return device.createReprocessCaptureRequest(result);
	}

	/**
	 * Pairs with queueInputImage: an image taken from the writer is filled, then queued back to
	 * send it to the writer's surface.
	 */
	public static Image dequeueInputImage(final ImageWriter writer) {
		return writer.dequeueInputImage();
	}

	public static int getBreakStrategy(final CompatTextView textView) {
		return textView.getBreakStrategy();
	}

	public static int getColor(final Context context, final int color) {
		return context.getColor(color);
	}

	public static ColorStateList getColorStateList(final Resources resources, final int id, final Resources.Theme theme) {
		return resources.getColorStateList(id, theme);
	}

	public static Size[] getHighResolutionOutputSizes(final StreamConfigurationMap configMap, final int format) {
		return configMap.getHighResolutionOutputSizes(format);
	}

	public static int getHyphenationFrequency(final CompatTextView textView) {
		return textView.getHyphenationFrequency();
	}

	public static int getLayoutDirection(final Drawable drawable) {
		return drawable.getLayoutDirection();
	}

	public static Object getAppOpsManager(final Context context) {
		return context.getSystemService(AppOpsManager.class);
	}

	public static Object getSystemService(final Context context, final Class serviceClass) {
		return context.getSystemService(serviceClass);
	}

	public static String getSystemServiceName(final Context context, final Class serviceClass) {
		return context.getSystemServiceName(serviceClass);
	}

	public static boolean hasGlyph(final TextPaint textPaint, final String string) {
		return textPaint.hasGlyph(string);
	}

	/**
	 * Arguments are taken in the reverse order of ImageWriter.newInstance, which wants the surface
	 * first. maxImages is how many images may be dequeued at once.
	 */
	public static ImageWriter newImageWriter(final int maxImages, final Surface inputSurface) {
		return ImageWriter.newInstance(inputSurface, maxImages);
	}

	/**
	 * The NoThrow variant reports a denied op through the returned mode instead of throwing.
	 */
	public static int noteProxyOpNoThrow(final AppOpsManager appOpsManager, final String op, final String proxiedPackageName) {
		return appOpsManager.noteProxyOpNoThrow(op, proxiedPackageName);
	}

	/**
	 * Gives the op name for the permission, or null when the permission has no op.
	 */
	public static String permissionToOp(final String permission) {
		return AppOpsManager.permissionToOp(permission);
	}

	public static void queueInputImage(final ImageWriter writer, final Image inputImage) {
		writer.queueInputImage(inputImage);
	}

	public static void requestPermissions(final Activity activity,
			final String[] permissions, final int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}

	public static void setBreakStrategy(final CompatTextView textView, final int strategy) {
		textView.setBreakStrategy(strategy);
	}

	public static void setCompoundDrawableTintList(final TextView textView, final ColorStateList tint) {
		textView.setCompoundDrawableTintList(tint);
	}

	public static void setCompoundDrawableTintMode(final TextView textView, final PorterDuff.Mode tintMode) {
		textView.setCompoundDrawableTintMode(tintMode);
	}

	public static void setHyphenationFrequency(final CompatTextView textView, final int hyphenation) {
		textView.setHyphenationFrequency(hyphenation);
	}

	public static void setLargeIcon(final Notification.Builder builder, final Icon icon) {
		builder.setLargeIcon(icon);
	}

	/**
	 * Returns whether the direction change altered the drawable so that it needs a redraw.
	 */
	public static boolean setLayoutDirection(final Drawable drawable, final int direction) {
		return drawable.setLayoutDirection(direction);
	}

	public static void setOverlapAnchor(final CompatPopupWindow window, final boolean overlapAnchor) {
		window.setOverlapAnchor(overlapAnchor);
	}

}
