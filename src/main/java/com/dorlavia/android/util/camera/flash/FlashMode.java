/*
 * The flash modes, plus two states where the flash cannot be used.
 */
package com.dorlavia.android.util.camera.flash;

public enum FlashMode
{
	DISABLED, FLASH, TORCHE, NOT_AUTHORIZED, NOT_SUPPORTED
}
