// Working replacement for the SlideUp panel library (not served): slides a view in from its
// start gravity and out again, telling its listeners the hidden percent (0 shown, 100 hidden)
// and the visibility at the end.
package com.mancj.slideup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;

public class SlideUp {
    public interface Listener {
        interface Events extends Listener {
            void onSlide(float percent);

            void onVisibilityChanged(int visibility);
        }
    }

    public enum State {
        HIDDEN, SHOWED
    }

    private final View view;
    private final Listener[] listeners;
    private final int gravity;
    private final View parent;
    private float hiddenPercent;

    SlideUp(View view, Listener[] listeners, int gravity, State state, View parent) {
        this.view = view;
        this.listeners = listeners;
        this.gravity = gravity;
        this.parent = parent;
        hiddenPercent = state == State.HIDDEN ? 100 : 0;
        view.setVisibility(state == State.HIDDEN ? View.GONE : View.VISIBLE);
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
        notifyVisibility(View.VISIBLE);
        slideTo(0);
    }

    public void hide() {
        slideTo(100);
    }

    private void slideTo(final float target) {
        ValueAnimator animator = ValueAnimator.ofFloat(hiddenPercent, target);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHiddenPercent((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setHiddenPercent(target);
                if (target == 100) {
                    view.setVisibility(View.GONE);
                    notifyVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    private void setHiddenPercent(float percent) {
        hiddenPercent = percent;
        int distance = parent.getHeight() > 0 ? parent.getHeight() : view.getHeight();
        float offset = distance * percent / 100;
        view.setTranslationY(gravity == Gravity.TOP ? -offset : offset);
        for (Listener listener : listeners) {
            if (listener instanceof Listener.Events) {
                ((Listener.Events) listener).onSlide(percent);
            }
        }
    }

    private void notifyVisibility(int visibility) {
        for (Listener listener : listeners) {
            if (listener instanceof Listener.Events) {
                ((Listener.Events) listener).onVisibilityChanged(visibility);
            }
        }
    }
}
