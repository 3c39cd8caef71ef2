/*
 * Tests microphone blow detection in MainActivity. It uses a scripted ShadowAudioRecord source and
 * the SoundEngineTest.Pool shadow, which counts sounds played and stopped. The source returns
 * 16-bit little-endian Gaussian noise: a low deviation for the first 100 reads, a loud one while
 * blowing is true, and silence after. The recorder reads on another thread while the test flips
 * blowing. The second test denies the microphone request and checks that "blow.activate" is turned
 * off.
 */
package com.dorlavia.partyhorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.media.AudioRecord;

import com.dorlavia.partyhorn.free.R;
import com.dorlavia.partyhorn.sound.SoundEngine;
import com.dorlavia.partyhorn.sound.SoundEngine$State;
import com.dorlavia.partyhorn.sound.SoundEngineTest;

import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BlowDetector;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundEngineTest.Pool.class)
public class MainActivityBlowTest
{
	/**
	 * Volatile because the recording thread reads it while the test thread clears it.
	 */
	private volatile boolean	blowing	= true;

	/**
	 * The microphone, at about its real pace: 100 frames of a quiet room, then breath (loud noise)
	 * while blowing, silence after.
	 */
	private final ShadowAudioRecord.AudioRecordSource microphone = new ShadowAudioRecord.AudioRecordSource()
	{
		// A fixed seed makes the noise the same on every run.
		final Random	random	= new Random(1);
		int				frame;

		@Override
		public int readInByteArray(byte[] bytes, int offset, int size, boolean blocking)
		{
			try
			{
				// The 3 ms sleep paces reads like a real device. An interrupt ends the read with 0
				// bytes.
				Thread.sleep(3);
			} catch (InterruptedException e)
			{
				return 0;
			}
			// frame counts reads, not samples. Reads 0 to 99 use deviation 60; from read 100 the
			// deviation is 6000 while blowing, else 0.
			double deviation = frame++ < 100 ? 60 : blowing ? 6000 : 0;
			// Writes whole 16-bit samples, low byte first. An odd trailing byte of the buffer is
			// left untouched.
			for (int i = 0; i + 1 < size; i += 2)
			{
				short sample = (short) (deviation * random.nextGaussian());
				bytes[offset + i] = (byte) sample;
				bytes[offset + i + 1] = (byte) (sample >> 8);
			}
			return size;
		}
	};

	@After
	public void tearDown()
	{
		// The source is static, so it is cleared to keep later tests' recorders from reading it.
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void blowingSoundsTheHornAndSilenceStopsIt() throws Exception
	{
		Application application = RuntimeEnvironment.getApplication();
		// The microphone feature and a granted permission let the activity start recording without
		// asking.
		shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
		shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
		ShadowAudioRecord.setSource(microphone);

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		SoundEngine engine = ReflectionHelpers.getField(controller.get(), "soundEngine");
		SoundEngineTest.Pool pool = Shadow.extract(engine.player.soundPool);

		// Loud input must bring the engine to LOOPING, and the start sound must have played
		// exactly once by then.
		MainActivityHornTest.awaitState(engine, SoundEngine$State.LOOPING);
		assertEquals(1, pool.played(R.raw.start));

		blowing = false;
		MainActivityHornTest.awaitState(engine, SoundEngine$State.NO_STATE);
		assertEquals(1, pool.played(R.raw.stop));

		// Pausing must stop the detector's recorder.
		controller.pause();
		BlowDetector detector = ReflectionHelpers.getField(controller.get(), "blowDetector");
		assertEquals(AudioRecord.RECORDSTATE_STOPPED, detector.recorder.getRecordingState());
	}

	@Test
	public void aRefusedMicrophoneTurnsBlowOff()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
		// Denies every permission in the request, not only RECORD_AUDIO.
		int[] denied = new int[request.requestedPermissions.length];
		Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
		assertFalse(activity.prefs.getBoolean("blow.activate", true));
	}
}
