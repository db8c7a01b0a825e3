/*
 * Drags a floating overlay window. Each touch goes to the supplied gesture detector first. A down
 * event records the window and finger positions, and each move shifts the shared layout parameters
 * by the finger's travel before the window manager lays the view out again.
 */
package peldelia.game.booster.fps.overlay;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class DragTouchListener implements View.OnTouchListener {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private int startX, startY;
    private float touchStartRawX, touchStartRawY;
    private GestureDetector gestureDetector;

    /**
     * Moves the overlay view with the finger and forwards all touches to the gesture detector.
     */
    public DragTouchListener(WindowManager.LayoutParams layoutParams, WindowManager windowManager, GestureDetector gestureDetector) {
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = layoutParams.x;
                startY = layoutParams.y;
                touchStartRawX = event.getRawX();
                touchStartRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets use raw screen coordinates, which stay fixed while the window moves; for
                // example, a window at x 100 touched at raw x 500 and dragged to 540 moves to x
                // 140.
                layoutParams.x = startX + (int) (event.getRawX() - touchStartRawX);
                layoutParams.y = startY + (int) (event.getRawY() - touchStartRawY);
                windowManager.updateViewLayout(view, layoutParams);
                break;
        }
        // Returning false leaves each event unconsumed, so the view's own touch handling still
        // runs after this listener.
        return false;
    }
}
