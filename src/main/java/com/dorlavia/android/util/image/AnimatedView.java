/*
 * Abstract ImageView that plays a frame animation held as a LevelListDrawable, whose frames
 * AnimationLoader builds from a path and frame count. A subclass supplies the Configuration once,
 * through createConfiguration in the constructor. Frames load in updateScale when the view's size
 * or visibility changes. Each onDraw works out the level from uptime elapsed since the start, sets
 * it, and invalidates again, so drawing itself drives playback. setTargetLevel, resume and stop
 * steer that loop through shared state that reset returns to its start.
 */
package com.dorlavia.android.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlavia.util.Pair;

import unnamed.AnimationLoader;
import unnamed.LogUtil;
import unnamed.ScaleUtil;

public abstract class AnimatedView extends ImageView
{
    private static final String logTag = LogUtil.createTag("max-u ", AnimatedView.class);

    /**
     * Settings that the view reads on every draw; getConfiguration returns the same instance, so
     * changes made through it take effect on later frames.
     */
    public static final class Configuration
    {
        /**
         * REAL_TIME takes the level straight from elapsed time, so slow draws skip frames; NORMAL
         * moves one level each time the time-derived index changes, so no frame is skipped.
         */
        public enum PLAY_MODE
        {
            NORMAL, REAL_TIME;
        }

    	// Data
        public String path;
        /**
         * Number of levels in the drawable; it also divides each pass into frames and scales
         * loopCount into steps.
         */
        public int frameCount;

        // Options
        public boolean bounce;
        /**
         * Length in milliseconds of one full pass through all frames.
         */
        public int passDuration = 1000;
        public PLAY_MODE playMode = PLAY_MODE.REAL_TIME;
        public boolean startPaused = false;
        /**
         * Number of passes before the view stops itself; zero or a negative value means play
         * forever.
         */
        public int loopCount = -1;

        // If both equal ViewGroup.LayoutParams.MATCH_PARENT then the view size
        // is used, otherwise these values are passed to the image loader.
        public int targetWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int targetHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Builds the frame drawable; the constructor creates one itself when the caller passes null.
     */
    private final AnimationLoader imageLoader;

    private ScaleUtil.ScaleResult bitmapScaleResult;

    private final Configuration configuration;

    private long startMillis;
    private int imageLevel;
    /**
     * Size used by the last load, so updateScale reloads only when the target size changes.
     */
    private int lastHeight;
    private int lastWidth;
    private boolean paused;
    private long pauseStartMillis;
    private boolean reverse;

    /**
     * Frames advanced since reset: REAL_TIME recomputes it from elapsed time, and NORMAL adds one
     * per frame change.
     */
    private int stepCount;

    private boolean stopped;
    /**
     * Level at which playback pauses, or -1 for none.
     */
    private int targetLevel;
    /**
     * Value of stepCount when the target was set; a target step at or before it is pushed one pass
     * later.
     */
    private int targetStartStep;

    /**
	 * Scale properties of the Bitmap inside the ImageView.
	 */
    private ScaleUtil.ScaleResult viewScaleResult;

    public AnimatedView(Context context, AnimationLoader imageLoader)
    {
        super(context);
        // createConfiguration is called from this constructor, so a subclass's version runs before
        // that subclass's own field initializers.
        this.configuration = createConfiguration();
        if (imageLoader == null)
        {
            this.imageLoader = new AnimationLoader(context, false);
        }
        else
        {
            this.imageLoader = imageLoader;
        }
        // reset reads configuration.startPaused, so it has to follow createConfiguration.
        reset();
    }

    /**
	 * Load new images if the target size differs from the last loaded size.
	 */
    private void updateScale()
    {
        int targetHeight = configuration.targetHeight;
        int targetWidth = configuration.targetWidth;

        // Only when both are MATCH_PARENT is the view's current size used; other values, including
        // the negative WRAP_CONTENT default, go to the loader as they are.
        if (targetWidth == ViewGroup.LayoutParams.MATCH_PARENT
                && targetHeight == ViewGroup.LayoutParams.MATCH_PARENT)
        {
            targetWidth = getWidth();
            targetHeight = getHeight();
        }

        // A zero size, for example before layout, skips loading, and an unchanged size skips
        // reloading.
        if (targetWidth != 0 && targetHeight != 0
                && (lastHeight != targetHeight || lastWidth != targetWidth))
        {
            lastHeight = targetHeight;
            lastWidth = targetWidth;

            Pair p = imageLoader.loadFrames(
                    configuration.path, configuration.frameCount,
                    targetWidth, targetHeight, 0);
            LevelListDrawable drawable = (LevelListDrawable) p.first;
            setImageDrawable(drawable);
            bitmapScaleResult = (ScaleUtil.ScaleResult) p.second;
            // viewScaleResult is computed only for positive sizes, so with WRAP_CONTENT targets it
            // keeps its earlier value, which starts as null.
            if (targetWidth > 0 && targetHeight > 0)
            {
                Bitmap bitmap = ((BitmapDrawable) drawable.getCurrent())
                        .getBitmap();
                if (bitmap != null)
                {
                    viewScaleResult = ScaleUtil.computeScale(targetWidth, targetHeight,
                            bitmap.getWidth(), bitmap.getHeight());
                }
            }
        }
    }

    /**
     * The start time is stored only on the first call, so repeated pauses keep the earliest time,
     * which resume later subtracts.
     */
    private void pause()
    {
        if (!paused)
        {
            pauseStartMillis = SystemClock.uptimeMillis();
        }
        paused = true;
    }

    /**
     * Returns playback to its start state; a startMillis of 0 makes the next onDraw take the
     * current time as the new start.
     */
    private void reset()
    {
        paused = configuration.startPaused;
        imageLevel = -1;
        stepCount = 0;
        startMillis = 0L;
        pauseStartMillis = 0L;
        targetStartStep = -1;
        targetLevel = -1;
        reverse = false;
    }

    public abstract Configuration createConfiguration();

    /**
	 * @param targetLevel
	 *            index of the level at which the animation pauses.
	 */
    public final void setTargetLevel(int targetLevel)
    {
        this.targetLevel = targetLevel;
        // Recording the current step makes onDraw require the target to be reached after this
        // call, not at a step already passed.
        targetStartStep = stepCount;
    }

    /**
	 * Start the animation.
	 */
    public final void resume()
    {
        // After reset, pauseStartMillis is 0, so no shift is applied and onDraw restarts timing
        // from the current time.
        if (paused && pauseStartMillis > 0L)
        {
           	// startMillis holds the start time, so moving it forward by the paused span keeps
           	// the animation at the frame where it paused.
           	startMillis += SystemClock.uptimeMillis() - pauseStartMillis;
           	// -1 marks this pause as used; pause sets a fresh value only while paused is false,
           	// which the next line makes true.
           	pauseStartMillis = -1L;
        }
        paused = false;
        stopped = false;
        // Starts the onDraw loop again, which keeps invalidating itself while playing.
        invalidate();
    }

    /**
	 * Stop the animation and display the first level of the animation until the
	 * animation is resumed.
	 */
    public final void stop()
    {
        // reset restores paused from startPaused, but stopped stays true until resume, so onDraw
        // leaves level 0 on screen.
        stopped = true;
        reset();
        setImageLevel(0);
    }

    public ScaleUtil.ScaleResult getBitmapScaleResult()
    {
        return bitmapScaleResult;
    }

    public Configuration getConfiguration()
    {
        return configuration;
    }

    public int getImageLevel()
    {
        return imageLevel;
    }

    public ScaleUtil.ScaleResult getViewScaleResult()
    {
        return viewScaleResult;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Returns before the closing invalidate, so a paused or stopped view stops requesting
        // frames until resume calls invalidate.
        if (paused || stopped)
        {
            return;
        }

        long now = SystemClock.uptimeMillis();
        // The first draw after a reset takes the current time as the start.
        if (startMillis == 0L)
        {
            startMillis = now;
        }
        long elapsed = now - startMillis;
        int imageLevel = -1;
        if (configuration.playMode == Configuration.PLAY_MODE.REAL_TIME)
        {
            // Example: passDuration 1000, frameCount 10 and elapsed 2350 give pass 2, frame 3 and
            // stepCount 23.
            int passIndex = (int) (elapsed / configuration.passDuration);
            // On odd passes with bounce set, frames run backward; for example, frameIndex 2 of 10
            // on pass 3 shows level 7.
            boolean forward = (passIndex % 2 == 0);
            boolean drawReverse = (configuration.bounce && !forward);
            int frameIndex = (int) ((float) (elapsed % configuration.passDuration)
                    / (float) configuration.passDuration * configuration.frameCount);
            int newImageLevel = (drawReverse) ? configuration.frameCount - frameIndex - 1
                    : frameIndex;
            int previousStepCount = stepCount;

            stepCount = frameIndex + configuration.frameCount
                    * passIndex;

            // A level is set only when the step changes; otherwise imageLevel stays -1 and the
            // shown level is left alone.
            if (stepCount != previousStepCount)
            {
                if (targetLevel >= 0)
                {
                    // The step within the current pass at which the target level appears; with 10
                    // frames and target 4, a forward pass 2 gives step 24, and a bounced pass 3
                    // gives 10 - 4 - 1 + 30 = 35.
                    int targetStep = (drawReverse) ? configuration.frameCount
                            - targetLevel - 1
                            + (configuration.frameCount * passIndex)
                            : targetLevel + (configuration.frameCount * passIndex);
                    // A target step not after the step recorded by setTargetLevel waits one more
                    // pass; for example, 24 with targetStartStep 26 becomes 34.
                    if (targetStep <= targetStartStep)
                    {
                        targetStep += configuration.frameCount;
                    }
                    // Slow draws can jump past the target step, so >= still catches it, and the
                    // target level itself is shown before pausing.
                    if (stepCount >= targetStep)
                    {
                        imageLevel = targetLevel;
                        targetLevel = -1;
                        pause();
                    }
                    else
                    {
                        imageLevel = newImageLevel;
                    }
                }
                else
                {
                    imageLevel = newImageLevel;
                }
            }
        }
        else
        {
            // The time-derived index here only signals that a tick has happened; the shown level
            // moves by one from the previous level, however far the index moved.
            int newImageLevel = (int) ((float) (elapsed % configuration.passDuration)
                    / (float) configuration.passDuration * configuration.frameCount);
            if (this.imageLevel != newImageLevel)
            {
                if (reverse)
                {
                    // Going below 0 turns playback forward again at level 0, so in reverse level 0
                    // is shown for two ticks in a row.
                    if (this.imageLevel - 1 == -1)
                    {
                        reverse = false;
                        imageLevel = 0;
                    }
                    else
                    {
                        imageLevel = this.imageLevel - 1;
                    }
                }
                else
                {
                    // At the last level, bounce repeats it once and turns back; without bounce,
                    // playback wraps to 0.
                    if (this.imageLevel + 1 == configuration.frameCount)
                    {
                        if (configuration.bounce)
                        {
                            imageLevel = configuration.frameCount - 1;
                            reverse = true;
                        }
                        else
                        {
                            imageLevel = 0;
                        }
                    }
                    else
                    {
                        imageLevel = this.imageLevel + 1;
                    }
                }
                stepCount++;
                // Here the target is matched by level alone, without targetStartStep, so a target
                // equal to the next level pauses at once.
                if (imageLevel == targetLevel)
                {
                    targetLevel = -1;
                    pause();
                }
            }
        }

        if (imageLevel >= 0)
        {
            // For example, loopCount 2 with 10 frames stops the view once stepCount passes 20, and
            // stop shows level 0.
            if (configuration.loopCount > 0
                    && stepCount > configuration.loopCount
                            * configuration.frameCount)
            {
                stop();
            }
            else
            {
                setImageLevel(imageLevel);
                // Stored only after drawing, so NORMAL mode steps from the level actually shown.
                this.imageLevel = imageLevel;
            }
        }
        // Asking for another draw keeps the animation running without a timer.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes that are not positive are ignored; for MATCH_PARENT targets, updateScale reads the
        // new size from the view.
        if (w > 0 && h > 0)
        {
            updateScale();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        // Becoming visible retries a load that was skipped earlier or now needs a different size.
        if (visibility == View.VISIBLE)
        {
            updateScale();
        }
    }

    @Override
    public void setImageLevel(int imageLevel)
    {
        super.setImageLevel(imageLevel);
    }
}
