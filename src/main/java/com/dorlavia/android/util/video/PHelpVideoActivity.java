/*
 * Plays a raw video resource from the app package inside a bordered frame on a black screen, with
 * a loading overlay on top until the player reports it is prepared. The intent extras supply the
 * resource id, the border drawable, the maximum video size and two Class values. Exit requests can
 * come from playback completion, the skip label, the back key or any touch, and all of them go
 * through finishVideo. Exits are ignored until a delayed task, posted 3000 ms after content
 * creation, shows the skip label and clears exitBlocked. Player pause, start and release follow
 * the banner and interstitial hooks inherited from PActivity.
 */
package com.dorlavia.android.util.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.app.PActivity;

import unnamed.Strings;
import unnamed.LogUtil;
import unnamed.VideoFrame;
import unnamed.VideoOverlay;
import unnamed.VideoPlayer;

public class PHelpVideoActivity extends PActivity implements
        OnCompletionListener, OnPreparedListener {

    private static final String TAG = LogUtil
            .createTag("max-u ", PHelpVideoActivity.class);
    private Bundle extras;
    private VideoPlayer videoView;
    private VideoOverlay overlay;
    /**
     * Set once the video has been torn down, so a later request does not finish again.
     */
    private boolean finished;
    /**
     * Starts true so that no exit is honoured before the delayed task in onCreateContent clears
     * it; onCreateContent also sets it back to true each time it runs.
     */
    private boolean exitBlocked = true;

    /**
     * Does nothing while exits are blocked or after it has already run. The player is therefore
     * released, and finish called, at most once, even though completion, touch, back and skip can
     * each trigger it.
     */
    private void finishVideo() {

        if (!exitBlocked && !finished) {
            finished = true;
            videoView.release();

            // Both extras hold Class objects put into the bundle by whoever started this activity,
            // so the values are cast back from Object.
            Class clCaller = (Class) extras.get("ACTIVITY_CALLER");
            Class clActivityToStart = (Class) extras
                    .get("ACTIVITY_TO_START_CLASS");

            if (clActivityToStart != null) {
                // When the target class equals the caller, no new activity is started and this one
                // just finishes.
                if (!clCaller.equals(clActivityToStart)) {
                    Log.d(TAG, "startActivity" + clActivityToStart);
                    final Intent intent = new Intent(this, clActivityToStart);
                    startActivity(intent);
                }
            }

            finish();
        }

    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onCreateContent() {
        super.onCreateContent();

        exitBlocked = true;

        extras = getIntent().getExtras();

        videoView = new VideoPlayer(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        overlay = new VideoOverlay(this);

        FrameLayout flMain = new FrameLayout(this);
        flMain.setBackgroundColor(Color.BLACK);

        LinearLayout llFinish = Style.createLinearLayout(this);
        llFinish.setGravity(Gravity.CENTER);
        llFinish.setOrientation(LinearLayout.VERTICAL);

        final TextView skipButton = Style.createBodyTextView(this);
        skipButton.setTextSize(20);
        skipButton.setText(Strings.get("skip"));
        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishVideo();
            }
        });
        // INVISIBLE rather than GONE keeps the label's space in the centred column, so the video
        // frame does not shift when the label appears.
        skipButton.setVisibility(View.INVISIBLE);

        LinearLayout ll = Style.createLinearLayout(this);
        // VIDEO_BORDER is read as a drawable resource id and used as the background that frames
        // the video.
        ll.setBackgroundResource(extras.getInt("VIDEO_BORDER"));
        ll.addView(videoView, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        llFinish.addView(VideoFrame.wrap(ll), new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        llFinish.addView(skipButton, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        flMain.addView(llFinish);

        // The overlay is added last, so the FrameLayout draws it above the video column.
        flMain.addView(overlay);

        setContentView(flMain);

        overlay.show();

        // SENSOR_LANDSCAPE is the value onCreate sets in place of plain landscape. In that case
        // the two max extras are swapped: with VIDEO_WIDTH_MAX 480 and VIDEO_HEIGHT_MAX 800, the
        // limit becomes Point(800, 480).
        switch (getRequestedOrientation()) {
        case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:

            videoView.setMaxSize(new Point(extras.getInt("VIDEO_HEIGHT_MAX"),
                    extras.getInt("VIDEO_WIDTH_MAX")));
            break;
        default:
            videoView.setMaxSize(new Point(extras.getInt("VIDEO_WIDTH_MAX"),
                    extras.getInt("VIDEO_HEIGHT_MAX")));
            break;
        }

        // Runs on the thread that created the content. After 3000 ms the skip label appears and
        // finishVideo starts to act.
        Handler myHandler = new Handler();
        myHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                skipButton.setVisibility(View.VISIBLE);

                exitBlocked = false;
            }
        }, 3000);

    }

    @Override
    public final void releaseInterstitial() {
        super.releaseInterstitial();

        videoView.release();

    }

    @Override
    public final void onPauseBanner() {
        super.onPauseBanner();

        videoView.pause();

    }

    @Override
    public final void onResumeBanner() {
        super.onResumeBanner();

        videoView.start();

        if (!videoView.isPlaying()) {
            videoView.setVideoURI(Uri.parse("android.resource://"
                    + getPackageName() + "/raw/"
                    + extras.getInt("RESOURCE_ID")));
        }
    }

    @Override
    public final boolean isFreeVersion() {
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer m) {
        finishVideo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        overlay.onConfigurationChanged(newConfig);

    }

    /**
     * Turns a fixed portrait or landscape request into its sensor variant, so the screen can turn
     * 180 degrees and stay on the same axis. The landscape check in onCreateContent depends on
     * this value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        switch (getRequestedOrientation()) {
        case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            break;
        case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            break;
        }
    }

    /**
     * The back key is consumed (true is returned and super is skipped), so back can only leave
     * through finishVideo and does nothing during the blocked period.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean callSuper = true;

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finishVideo();
            callSuper = false;
            break;
        }
        return callSuper ? super.onKeyDown(keyCode, event) : true;
    }

    /**
     * Once the media is ready, the overlay's progress animation is stopped and its background is
     * made transparent and hidden, which reveals the video.
     */
    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        overlay.progressView.clearAnimation();
        overlay.backgroundView.setBackgroundColor(Color.TRANSPARENT);
        overlay.backgroundView.setVisibility(View.INVISIBLE);
    }

    /**
     * Any touch-down asks to exit. The event is still passed on to super afterwards.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            if (!finished)
                finishVideo();
        }

        return super.onTouchEvent(event);
    }

}
