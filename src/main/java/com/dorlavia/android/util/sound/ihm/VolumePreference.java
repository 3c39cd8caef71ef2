package com.dorlavia.android.util.sound.ihm;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.dorlavia.android.util.widget.preference.SeekBarPreference;

/**
 * The media volume as a slider from 0 to the stream's maximum, set on the system when committed.
 */
public class VolumePreference extends SeekBarPreference {

	private final AudioManager audioManager;

	public VolumePreference(Context context) {
		this(context, (AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
	}

	private VolumePreference(Context context, AudioManager audioManager) {
		// The range is 0 to the music stream's maximum, which varies by device, starting at the
		// current volume.
		super(context, "volume", 0, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
				audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		this.audioManager = audioManager;
		// Not persisted: the system keeps the volume, so a stored copy would go stale.
		setPersistent(false);
	}

	/**
	 * The dialog opens on the volume as it is now (the volume keys may have changed it).
	 */
	@Override
	protected void showDialog(Bundle state) {
		initialValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Set before super.showDialog so the slider opens on it.
		setValue(initialValue);
		super.showDialog(state);
	}

	@Override
	public void commitValue() {
		super.commitValue();
		// Flags 0: the volume is set without showing the system volume panel.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
	}
}
