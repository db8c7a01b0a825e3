// Working replacement for the SlideUp panel library (not served): slides a view in from its
// start gravity and out again, telling its listeners the hidden percent (0 shown, 100 hidden)
// and the visibility at the end.
package com.c.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;

public class g {
    /** Listener */
    public interface a_2 {
        /** Events */
        interface a_3 extends a_2 {
            void a(float percent);

            void a(int visibility);
        }
    }

    /** State */
    public enum b {
        HIDDEN, SHOWED
    }

    private final View view;
    private final a_2[] listeners;
    private final int gravity;
    private final View parent;
    private float hiddenPercent;

    g(View view, a_2[] listeners, int gravity, b state, View parent) {
        this.view = view;
        this.listeners = listeners;
        this.gravity = gravity;
        this.parent = parent;
        hiddenPercent = state == b.HIDDEN ? 100 : 0;
        view.setVisibility(state == b.HIDDEN ? View.GONE : View.VISIBLE);
    }

    /** show */
    public void b() {
        view.setVisibility(View.VISIBLE);
        notifyVisibility(View.VISIBLE);
        slideTo(0);
    }

    /** hide */
    public void c() {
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
        for (a_2 listener : listeners) {
            if (listener instanceof a_2.a_3) {
                ((a_2.a_3) listener).a(percent);
            }
        }
    }

    private void notifyVisibility(int visibility) {
        for (a_2 listener : listeners) {
            if (listener instanceof a_2.a_3) {
                ((a_2.a_3) listener).a(visibility);
            }
        }
    }
}
