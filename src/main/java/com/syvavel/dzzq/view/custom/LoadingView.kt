/*
 * A FrameLayout that lays a white panel with a spinner and a label over its content while loading.
 * The panel is created on first use and is afterwards only shown or hidden.
 */
package com.syvavel.dzzq.view.custom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** Shows a centred spinner with "加载中..." over its children until showContent. */
class LoadingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var loading: View? = null

    fun showLoading() {
        // The panel is built and added only on the first call, and later calls reuse it. Being
        // clickable, it keeps taps from reaching the content beneath it.
        val v = loading ?: LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(Color.WHITE)
            isClickable = true
            addView(ProgressBar(context))
            addView(TextView(context).apply { text = "加载中..." })
            this@LoadingView.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        loading = v
        v.visibility = View.VISIBLE
        // Raises the panel above any children added after it was created.
        v.bringToFront()
    }

    fun showContent(show: Boolean) {
        // Before the first showLoading there is no panel, and this does nothing.
        loading?.visibility = View.GONE
    }
}
