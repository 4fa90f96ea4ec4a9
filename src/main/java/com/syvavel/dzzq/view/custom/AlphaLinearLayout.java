/*
 * Gives a LinearLayout press feedback by dimming itself, plus a helper that sets a plain colour
 * background.
 */
package com.syvavel.dzzq.view.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout that turns translucent while pressed. */
public class AlphaLinearLayout extends LinearLayout {
    public AlphaLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgColor(int color) {
        setBackground(new ColorDrawable(color));
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Alpha follows every press-state change, so the dimming ends when the press is released
        // or cancelled.
        setAlpha(pressed ? 0.6f : 1f);
    }
}
