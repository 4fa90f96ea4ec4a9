/*
 * A text span that runs its own looping animator and shifts the baseline of the characters it
 * covers, so each covered character bobs up and returns. Giving successive characters rising index
 * values staggers their starts into a wave.
 */
package com.syvavel.dzzq.view.custom

import android.animation.ValueAnimator
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.view.animation.CycleInterpolator
import android.widget.TextView

/** Moves its glyph up and back endlessly, starting [index] * [delay] ms late. */
class JumpingSpan(textView: TextView, period: Int, index: Int, delay: Int, ratio: Float) : MetricAffectingSpan() {
    private var shift = 0

    init {
        // The peak lift is half of ratio times the text size: ratio 1 on 40px text rises 20px.
        val amplitude = ratio * textView.textSize / 2
        ValueAnimator.ofFloat(0f, -amplitude).apply {
            duration = period.toLong()
            startDelay = index.toLong() * delay
            // Half a sine cycle runs from 0 to the peak and back to 0 within each period, so the
            // glyph is at rest when every repeat begins.
            interpolator = CycleInterpolator(0.5f)
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                // The offset is truncated to whole pixels.
                shift = (it.animatedValue as Float).toInt()
                textView.invalidate()
            }
            start()
        }
    }

    /**
     * Left empty so the span changes no measurement; the lift is applied only when drawing.
     */
    override fun updateMeasureState(tp: TextPaint) {}

    override fun updateDrawState(tp: TextPaint) {
        tp.baselineShift += shift
    }
}
