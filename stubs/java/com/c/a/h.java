// Working replacement for the SlideUp panel library (not served): SlideUpBuilder.
package com.c.a;

import android.view.Gravity;
import android.view.View;

public class h {
    private final View view;
    private g.a_2[] listeners = new g.a_2[0];
    private int gravity = Gravity.BOTTOM;
    private g.b state = g.b.HIDDEN;
    private View parent;

    public h(View view) {
        this.view = view;
        this.parent = view;
    }

    /** withListeners */
    public h a(g.a_2[] listeners) {
        this.listeners = listeners;
        return this;
    }

    /** withStartGravity */
    public h a(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** withLoggingEnabled: this replacement logs nothing. */
    public h a(boolean enabled) {
        return this;
    }

    /** withGesturesEnabled: this replacement slides on calls only. */
    public h b(boolean enabled) {
        return this;
    }

    /** withStartState */
    public h a(g.b state) {
        this.state = state;
        return this;
    }

    /** withSlideFromOtherView: the view whose height the panel travels. */
    public h a(View parent) {
        this.parent = parent;
        return this;
    }

    /** build */
    public g a() {
        return new g(view, listeners, gravity, state, parent);
    }
}
