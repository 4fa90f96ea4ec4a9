/*
 * Two view animations that keep no state of their own: a scale pulse that signals its end through
 * a callback, and a count-up of the number shown in a TextView.
 */
package com.syvavel.taskGuide.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView

object GoldEffectUtils {
    interface GoldEffectCallback {
        fun onFinish()
    }

    /** Pulses the view's scale once, then calls [callback]. */
    fun runGoldEffect(view: View, callback: GoldEffectCallback) {
        // Scales from 1 to 1.3 and back to 1 on both axes over 600ms, so the view ends at its
        // original size.
        ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.3f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.3f, 1f)).apply {
            duration = 600
            addListener(object : AnimatorListenerAdapter() {
                // onAnimationEnd also runs after a cancel, so the callback fires either way.
                override fun onAnimationEnd(animation: Animator) {
                    callback.onFinish()
                }
            })
            start()
        }
    }

    /** Counts the text up from its current number (0 if none) by [addition]. */
    fun runTextChangeAnimation(tv: TextView, addition: Int) {
        // Text that is not a plain integer, such as "1,200", starts from 0. With text "150" and
        // addition 50, the view counts from 150 to 200 over one second; a negative addition counts
        // down.
        val from = tv.text.toString().trim().toIntOrNull() ?: 0
        ValueAnimator.ofInt(from, from + addition).apply {
            duration = 1000
            addUpdateListener { tv.text = it.animatedValue.toString() }
            start()
        }
    }
}
