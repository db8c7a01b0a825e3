// Working replacement for the SlideUp panel library (not served): SlideUpBuilder.
package com.mancj.slideup;

import android.view.Gravity;
import android.view.View;

public class SlideUpBuilder {
    private final View view;
    private SlideUp.Listener[] listeners = new SlideUp.Listener[0];
    private int gravity = Gravity.BOTTOM;
    private SlideUp.State state = SlideUp.State.HIDDEN;
    private View parent;

    public SlideUpBuilder(View view) {
        this.view = view;
        this.parent = view;
    }

    public SlideUpBuilder withListeners(SlideUp.Listener... listeners) {
        this.listeners = listeners;
        return this;
    }

    public SlideUpBuilder withStartGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** This replacement logs nothing. */
    public SlideUpBuilder withLoggingEnabled(boolean enabled) {
        return this;
    }

    /** This replacement slides on calls only. */
    public SlideUpBuilder withGesturesEnabled(boolean enabled) {
        return this;
    }

    public SlideUpBuilder withStartState(SlideUp.State state) {
        this.state = state;
        return this;
    }

    /** The view whose height the panel travels. */
    public SlideUpBuilder withSlideFromOtherView(View parent) {
        this.parent = parent;
        return this;
    }

    public SlideUp build() {
        return new SlideUp(view, listeners, gravity, state, parent);
    }
}
