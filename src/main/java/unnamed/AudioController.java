/*
 * ImageView that plays a frame animation by switching the image level of a LevelListDrawable,
 * which BitmapScaler builds from the configured frame ids at the view's or the configured size.
 * Each playing onDraw computes the next level from uptime, then invalidates itself so drawing
 * repeats. The level either follows elapsed time across cycles or steps one frame per time change
 * with a bounce at the ends. Setting pendingLevel makes playback stop on that frame. pause()
 * clears the paused and stopped flags and shifts startTime so time spent paused is not counted.
 * The size and visibility callbacks run rescale once the view has a size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlavia.android.util.image.AnimatedView$Configuration$PLAY_MODE;
import com.dorlavia.partyhorn.free.MainActivity;
import com.dorlavia.util.Pair;

public abstract class AudioController extends ImageView {

	static {
		LogUtil.getLogger(AudioController.class);
	}

	public ScaleResult bitmapScaleResult;

	public final AnimationConfig configuration;

	public final BitmapScaler bitmapScaler;

	/**
	 * Level last shown, or -1 before the first frame; the stepping mode advances from it.
	 */
	public int imageLevel;
	public boolean paused;
	/**
	 * Frame to stop on, or -1 for none; cleared once reached.
	 */
	public int pendingLevel;
	/**
	 * Step count from the draw before the pending target was checked, used to push a target
	 * already passed into the next cycle.
	 */
	public int lastLevel;

	public ScaleResult viewScaleResult;

	/**
	 * Uptime when playback started, 0 meaning not started; onDraw sets it on the first playing
	 * draw.
	 */
	public long startTime;
	public long pauseTime = 0;
	public int stepCount;
	public int lastWidth;
	public int lastHeight;
	public boolean reversing;

	public AudioController(final MainActivity activity, final BitmapScaler aBitmapScaler)
	{
		super(activity);
		final AnimationConfig config = new AnimationConfig();
		config.duration = 1000;
		final AnimatedView$Configuration$PLAY_MODE mode = config.playMode = AnimatedView$Configuration$PLAY_MODE.REAL_TIME;
		config.startPaused = false;
		config.loopCount = -1;
		config.width = -2;
		config.height = -2;
		config.frames = (int[]) FrameSets.defaultSet.frameIds;
		config.frameCount = 12;
		// Later assignments override earlier ones. The result is 12 frames, a 250 ms cycle,
		// reverse on and paused at start. Looping is endless, since -1 never passes the loopCount
		// > 0 stop test. Width and height of -1 make rescale use the view's own size.
		config.loopCount = -1;
		config.duration = 250;
		config.reverse = true;
		config.playMode = mode;
		config.startPaused = true;
		config.width = -1;
		config.height = -1;
		this.configuration = config;
		// A null scaler is replaced by a default one built from the activity.
		if (aBitmapScaler == null) {
			this.bitmapScaler = new BitmapScaler(activity, false);
		} else {
			this.bitmapScaler = aBitmapScaler;
		}
		// Starts paused because startPaused ends up true, so nothing animates until pause() is
		// called.
		this.paused = configuration.startPaused;
		this.imageLevel = -1;
		this.stepCount = 0;
		this.startTime = 0;
		this.pauseTime = 0;
		this.lastLevel = -1;
		this.pendingLevel = -1;
		this.reversing = false;
	}

	public final void rescale()
	{
		int rescaleWidth = configuration.width;
		int rescaleHeight = configuration.height;
		// Both -1 (match parent) means use the view's size. Before layout that size is 0, and the
		// next test then skips the work.
		if ((rescaleWidth == ViewGroup.LayoutParams.MATCH_PARENT) && (rescaleHeight == ViewGroup.LayoutParams.MATCH_PARENT)) {
			rescaleWidth = getWidth();
			rescaleHeight = getHeight();
		}
		// Rebuilds the drawable only when the target size changed, so repeated callbacks with the
		// same size cost nothing.
		if ((rescaleWidth != 0) && (rescaleHeight != 0) && ((lastHeight != rescaleHeight) || (lastWidth != rescaleWidth))) {
			lastHeight = rescaleHeight;
			lastWidth = rescaleWidth;
			final Pair drawableAndResult = bitmapScaler.createScaledDrawable(configuration.frames,
					configuration.frameCount, rescaleWidth, rescaleHeight, 0);

			final Drawable drawable = (LevelListDrawable) drawableAndResult.getFirst();
			setImageDrawable(drawable);
			this.bitmapScaleResult = (ScaleResult) drawableAndResult.getSecond();
			// The view-to-bitmap scale is computed only for positive sizes, from the frame the
			// drawable currently shows.
			if ((rescaleWidth > 0) && (rescaleHeight > 0)) {
				final Bitmap bitmap = ((BitmapDrawable) drawable.getCurrent()).getBitmap();
				if (bitmap != null) {
					this.viewScaleResult = DimensionUtil.computeScale(rescaleWidth, rescaleHeight, bitmap.getWidth(), bitmap.getHeight());
				}
			}
		}
	}

	public final void pause()
	{
		// Shift the start time by the time spent paused.
		if (paused && (pauseTime > 0)) {
			// Example: paused at uptime 5000 with startTime 1000, resumed at 7000. startTime
			// becomes 3000, so elapsed time is 4000 both before and after. Setting pauseTime to -1
			// stops a second call from shifting again.
			startTime += SystemClock.uptimeMillis() - pauseTime;
			pauseTime = -1;
		}
		paused = false;
		stopped = false;
		invalidate();
	}

	public ScaleResult getBitmapScaleResult()
	{
		return bitmapScaleResult;
	}

	public AnimationConfig getConfiguration()
	{
		return configuration;
	}

	public int getImageLevel()
	{
		return imageLevel;
	}

	public ScaleResult getViewScaleResult()
	{
		return viewScaleResult;
	}

	@Override
	public void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);

		// While paused or stopped, the current level is drawn without advancing or scheduling
		// another draw.
		if (!paused && !stopped) {
			final long currentTime = SystemClock.uptimeMillis();
			// The first playing draw anchors elapsed time at 0.
			if (startTime == 0) {
				startTime = currentTime;
			}
			final long dt = currentTime - startTime;
			int nextLevel = -1;
			if (configuration.playMode == AnimatedView$Configuration$PLAY_MODE.REAL_TIME) {
				// The frame follows the elapsed time within the current cycle.
				final int iterationId = (int) (dt / configuration.duration);
				// Example with 250 ms and 12 frames: dt 600 gives iteration 2, a forward cycle,
				// relative time 0.4, level 4 and step 28. dt 350 gives iteration 1, and with
				// reverse on the level is 12 - 4 - 1 = 7.
				final boolean inForwardCycle = iterationId % 2 == 0;
				final boolean reverse = configuration.reverse && !inForwardCycle;
				float relativeTime = dt % configuration.duration;
				relativeTime /= configuration.duration;
				final int cycleLevel = (int) (relativeTime * configuration.frameCount);
				nextLevel = cycleLevel;
				if (reverse) {
					nextLevel = configuration.frameCount - cycleLevel - 1;
				}
				final int oldStepCount = stepCount;
				// stepCount counts frames since start across cycles, so it changes only when the
				// shown frame would change.
				stepCount = iterationId * configuration.frameCount + cycleLevel;
				if (stepCount != oldStepCount) {
					if (pendingLevel >= 0) {
						// The pending level is mapped to an absolute step. If it is at or before
						// lastLevel, the step drawn before this one, it is pushed one cycle later,
						// so playback pauses the next time that frame is reached.
						lastLevel = oldStepCount;
						int targetStep = pendingLevel;
						if (reverse) {
							targetStep = configuration.frameCount - pendingLevel - 1;
						}
						// Example: 12 frames, forward iteration 2, pending level 3, previous step
						// 28. The target 3 + 24 = 27 is not after 28, so it becomes 39 and
						// playback stops when the next cycle reaches frame 3.
						targetStep += iterationId * configuration.frameCount;
						if (targetStep <= lastLevel) {
							targetStep += configuration.frameCount;
						}
						if (stepCount >= targetStep) {
							nextLevel = pendingLevel;
							pendingLevel = -1;
							if (!paused) {
								pauseTime = SystemClock.uptimeMillis();
							}
							paused = true;
						}
					}
				} else {
					// Same step as the last draw: keep the level, but still invalidate below so
					// time keeps being sampled.
					nextLevel = -1;
				}
			} else {
				// Advance one frame per tick, bouncing back when reverse is set.
				float relativeTime = dt % configuration.duration;
				relativeTime /= configuration.duration;
				final int newImgLevel = (int) (relativeTime * configuration.frameCount);
				// Frames advance one at a time, not by elapsed time. With 12 frames and reverse
				// on, levels run 10, 11, 11, 10 down to 1, 0, 0, 1, so each end frame shows twice.
				if (imageLevel != newImgLevel) {
					if (reversing) {
						nextLevel = imageLevel - 1;
						if (nextLevel == -1) {
							nextLevel = 0;
							reversing = false;
						}
					} else {
						nextLevel = imageLevel + 1;
						if (nextLevel == configuration.frameCount) {
							if (configuration.reverse) {
								nextLevel = configuration.frameCount - 1;
								reversing = true;
							} else {
								nextLevel = 0;
							}
						}
					}
					++stepCount;
					// Stops on the pending frame as soon as it is shown.
					if (nextLevel == pendingLevel) {
						pendingLevel = -1;
						if (!paused) {
							pauseTime = SystemClock.uptimeMillis();
						}
						paused = true;
					}
				} else {
					nextLevel = -1;
				}
			}
			if (nextLevel >= 0) {
				// Example: loopCount 2 with 12 frames stops once stepCount exceeds 24. Every field
				// then resets to its starting value and level 0 is shown.
				if ((configuration.loopCount > 0) && (stepCount > (configuration.loopCount * configuration.frameCount))) {
					stopped = true;
					paused = configuration.startPaused;
					imageLevel = -1;
					stepCount = 0;
					startTime = 0;
					pauseTime = 0;
					lastLevel = -1;
					pendingLevel = -1;
					reversing = false;
					setImageLevel(0);
				} else {
					setImageLevel(nextLevel);
					imageLevel = nextLevel;
				}
			}
			// Requesting another draw is what keeps the animation running.
			invalidate();
		}
	}

	@Override
	public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Zero sizes, as before layout, are skipped.
		if ((w > 0) && (h > 0)) {
			rescale();
		}
	}

	@Override
	public final void onWindowVisibilityChanged(final int visibility)
	{
		super.onWindowVisibilityChanged(visibility);

		// rescale does nothing if the size has not changed since last time.
		if (visibility == View.VISIBLE) {
			rescale();
		}
	}

	@Override
	public void setImageLevel(final int level)
	{
		super.setImageLevel(level);
	}

	/**
	 * Set when the loop count runs out; onDraw stops advancing until pause() clears it.
	 */
	public boolean stopped;

}
