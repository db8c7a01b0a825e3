/*
 * Shows a frame-rate meter as a translucent, non-focusable overlay window. The constructor
 * inflates a text view, places it from the overlay settings and fades it in, and updateFps
 * recolours its ring background and text from the calculator's result. The window's layout
 * parameters are shared with a drag listener. A double tap only fades the view to gone, while hide
 * fades it out and then removes it from the window manager.
 */
package peldelia.game.booster.fps.overlay;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.luluboost.lulu.box.ml.R;

import java.util.AbstractMap;
import java.util.List;

import peldelia.game.booster.fps.FrameRateCalculator;
import peldelia.game.booster.fps.OverlaySettings;

public class FpsMeterOverlay {
    private TextView meterView;
    private OverlaySettings settings;
    private final WindowManager windowManager;
    /**
     * Animation lengths in milliseconds used by fadeIn and fadeOut.
     */
    private int fadeInDuration = 700;
    private int fadeOutDuration = 200;

    public FpsMeterOverlay(Application app, OverlaySettings overlaySettings) {
        this.settings = overlaySettings;
        this.meterView = (TextView) LayoutInflater.from(app).inflate(R.layout.meter_view, null);
        // Until the first update the text is the refresh rate truncated to a whole number, so
        // 59.94 shows as 59.
        meterView.setText("" + (int) settings.refreshRate);
        windowManager = (WindowManager) meterView.getContext().getSystemService(Context.WINDOW_SERVICE);
        // The minimum width is summed from vertical measures (line height, top and bottom padding
        // and font descent), so the view is at least about as wide as one line is tall.
        this.meterView.setMinWidth(this.meterView.getLineHeight() + this.meterView.getTotalPaddingTop() + this.meterView.getTotalPaddingBottom() + ((int) this.meterView.getPaint().getFontMetrics().bottom));
        addOverlay(this.meterView);
    }

    public void hide() {
        this.meterView.setOnTouchListener(null);
        fadeOut(true);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void addOverlay(View view) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                OverlayType.getWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // The positioned and default branches give the same result: the starting coordinates under
        // the default gravity. Only a specified gravity instead places the window at offset 0,0
        // under that gravity.
        if (settings.positionSpecified) {
            params.x = settings.startingX;
            params.y = settings.startingY;
            params.gravity = OverlaySettings.DEFAULT_GRAVITY;

        } else if (settings.gravitySpecified) {
            params.x = 0;
            params.y = 0;
            params.gravity = settings.startingGravity;

        } else {
            params.gravity = OverlaySettings.DEFAULT_GRAVITY;
            params.x = settings.startingX;
            params.y = settings.startingY;
        }

        windowManager.addView(view, params);
        // The drag listener keeps and changes this same params object, so later drags move the
        // window that was just added. gestureListener is already set here because field
        // initializers run before the constructor body.
        view.setOnTouchListener(new DragTouchListener(params, windowManager, new GestureDetector(view.getContext(), gestureListener)));
        view.setHapticFeedbackEnabled(false);

        fadeIn();
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Passing false hides the view but leaves it attached to the window manager.
            fadeOut(false);
            return super.onDoubleTap(event);
        }
    };

    /**
     * Update the TextView
     */
    public void updateFps(OverlaySettings overlaySettings, List<Long> frameTimes) {
        AbstractMap.SimpleEntry framesInSeconds = FrameRateCalculator.calculateFps(
                overlaySettings, frameTimes,
                FrameRateCalculator.getDroppedFrames(overlaySettings, frameTimes));

        // Any key other than BAD or MEDIUM, including null, falls through to the good ring.
        if (framesInSeconds.getKey() == FrameRateCalculator.FpsLevel.BAD) {
            meterView.setBackgroundResource(R.drawable.fpsmeterring_bad);
        } else if (framesInSeconds.getKey() == FrameRateCalculator.FpsLevel.MEDIUM) {
            meterView.setBackgroundResource(R.drawable.fpsmeterring_medium);
        } else {
            meterView.setBackgroundResource(R.drawable.fpsmeterring_good);
        }

        meterView.setText("" + framesInSeconds.getValue());


    }

    public void fadeOut(final boolean onDisableOverlay) {
        meterView.animate()
                .alpha(0.0f)
                .setDuration(fadeOutDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        meterView.setVisibility(View.GONE);
                        if (onDisableOverlay) {
                            // Removal waits for the fade to end, so the view stays attached while
                            // it fades.
                            windowManager.removeView(meterView);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
    }

    public void fadeIn() {
        // Starting from zero alpha makes the fade run its full length even if the view was partly
        // visible.
        meterView.setAlpha(0.0f);
        meterView.setVisibility(View.VISIBLE);
        meterView.animate()
                .alpha(1.0f)
                .setDuration(fadeInDuration)
                .setListener(null);
    }

}
