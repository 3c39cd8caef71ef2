/*
 * Runs a menu screen whose single MenuButton sits in nested frames inside a PanelLayout and that
 * shows a banner. While a dialog is being created or another activity is being started, every leaf
 * view stops accepting clicks. Clicks come back when the dialog is dismissed or when the banner
 * resumes. The background and icon bitmaps are recycled when the interstitial is released.
 */
package com.dorlavia.android.util.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.BannerHelper;
import unnamed.PanelLayout;
import unnamed.DisplayUtils;
import unnamed.MenuButton;

public class MenuActivity extends PActivity {

	protected PanelLayout rootLayout;
	protected FrameLayout content;
	protected Bitmap backgroundBitmap;

	protected FrameLayout buttonContainer;

	protected Bitmap iconBitmap;
	protected MenuButton menuButton;
	private ImageView imageView;

	/**
	 * Only leaf views change, and every ViewGroup is descended without changing the group itself;
	 * a null leaf throws on setClickable.
	 */
	private static void setClickableRecursive(View view, boolean clickable) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setClickableRecursive(group.getChildAt(i), clickable);
			}
		} else {
			view.setClickable(clickable);
		}
	}

	@Override
	public final void onCreateContent() {
		super.onCreateContent();

		menuButton = new MenuButton(this);
		menuButton.textSizeKey = "style.menu.button.text.size";
		menuButton.textColorKey = "style.menu.button.text.color";
		buildLayout();
	}

	@Override
	public final void releaseInterstitial() {

		super.releaseInterstitial();

		if (iconBitmap != null) {
			iconBitmap.recycle();
			iconBitmap = null;
		}
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
	}

	/**
	 * Recycles any earlier background bitmap before building, then nests the button view in
	 * buttonContainer, which goes into content at the center of rootLayout.
	 */
	protected void buildLayout() {
		rootLayout = new PanelLayout(this);
		setContentView(rootLayout);

		content = new FrameLayout(this);
		buttonContainer = new FrameLayout(this);
		recycleBackground();
		
		buttonContainer.addView(menuButton.createView());
		buttonContainer.setPadding(0, 0, 0, 0);
		content.addView(buttonContainer);

		rootLayout.setCenter(content);

	}

	@Override
	public final void onPauseBanner() {
		super.onPauseBanner();
		BannerHelper.pause(this, rootLayout);
	}

	/**
	 * Clicks are disabled before a dialog opens or an activity starts, and are turned back on here
	 * when the screen resumes, or when the dialog is dismissed (see onPrepareDialog).
	 */
	@Override
	public final void onResumeBanner() {
		super.onResumeBanner();

		if (menuButton != null) {
			// Empties the button's container before the banner resumes.
			menuButton.container.removeAllViews();
		}
		BannerHelper.resume(this, rootLayout);

		setClickableRecursive(rootLayout, true);

	}

	@Override
	public void finish() {

		// super.finish() runs PActivity.finish, which calls BannerHelper.onFinish again and drops
		// the exit animation if that call returns false.
		BannerHelper.onFinish(this);

		super.finish();
	}

	public final void recycleBackground() {

		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (imageView != null) {
			Point screenSize = DisplayUtils.getScreenSize(this);
			if (screenSize != null) {
				// Caps the image at a quarter of the screen height; a screen 1920 px tall gives
				// 480.
				imageView.setMaxHeight(screenSize.y * 25 / 100);
			}
			imageView.invalidate();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		setClickableRecursive(rootLayout, false);
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Each preparation replaces the previous dismiss listener, so one listener re-enables
		// clicks.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				setClickableRecursive(rootLayout, true);
			}
		});
	}

	@Override
	public void startActivity(Intent intent) {
		// Clicks go off before the start, and super then drops the transition animation.
		setClickableRecursive(rootLayout, false);
		super.startActivity(intent);
	}

}
