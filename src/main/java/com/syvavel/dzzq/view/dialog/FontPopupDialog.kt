/*
 * Shows a focusable drop-down beneath the anchor, with one row per name in Constant.TTF_NAME, each
 * row drawn in the font it names. Tapping a row closes the popup and reports that row's index to
 * the callback. The companion's typeface helper maps that same index to a font file in the assets.
 */
package com.syvavel.dzzq.view.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.syvavel.dzzq.Constant

/** A drop-down under the anchor listing Constant.TTF_NAME, each in its own font. */
class FontPopupDialog(private val activity: Activity, private val anchor: View, private val callBack: CallBack) {
    interface CallBack {
        fun type(type: Int)
    }

    companion object {
        /**
         * Loads fonts/<name>.ttf from the assets for the name at index type. An index outside
         * TTF_NAME throws, and every call creates a new Typeface.
         */
        @JvmStatic
        fun typeface(context: Context, type: Int): Typeface =
                Typeface.createFromAsset(context.assets, "fonts/" + Constant.TTF_NAME[type] + ".ttf")
    }

    fun show() {
        val list = LinearLayout(activity)
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.WHITE)
        // Focusable, so back closes the popup without a choice being reported.
        val popup = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        Constant.TTF_NAME.forEachIndexed { i, name ->
            list.addView(TextView(activity).apply {
                text = name
                typeface = typeface(activity, i)
                setTextColor(Color.BLACK)
                setPadding(32, 20, 32, 20)
                // Dismisses first, so the callback runs with the popup already gone.
                setOnClickListener {
                    popup.dismiss()
                    callBack.type(i)
                }
            })
        }
        popup.showAsDropDown(anchor)
    }
}
