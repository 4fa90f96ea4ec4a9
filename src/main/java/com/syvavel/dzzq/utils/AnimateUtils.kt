package com.syvavel.dzzq.utils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

object AnimateUtils {
    /** Endlessly pulses the view's scale 1 -> [scale] -> 1, one pulse per [ms]. */
    fun runBounceInOut(view: View, scale: Float, ms: Int): ObjectAnimator {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, scale, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, scale, 1f)).apply {
            duration = ms.toLong()
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    /** Endlessly shakes the view by a small rotation early in each [ms] cycle, after [delay] ms. */
    fun runBounceShake(view: View, ms: Int, delay: Int) {
        ObjectAnimator.ofFloat(view, View.ROTATION, 0f, -10f, 10f, -10f, 10f, 0f, 0f, 0f, 0f, 0f).apply {
            duration = ms.toLong()
            startDelay = delay.toLong()
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }
}
