/*
 * Builds a dialog in code with two titled rows of equal-width icons, moods first and then
 * weathers. In each row, the icon at the note's current index is drawn from the highlighted array.
 * A tap dismisses the dialog and reports only that row's index.
 */
package com.syvavel.dzzq.view.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.syvavel.dzzq.Constant
import com.syvavel.dzzq.model.TargetModel

/**
 * Offers the moods and the weathers, the note's current ones highlighted. A pick reports
 * (mood, -1) or (-1, weather) and closes the dialog.
 */
class NoteIconChooseDialog {
    interface Callback {
        fun onResult(mood: Int, weather: Int)
    }

    fun show(activity: Activity, note: TargetModel, callback: Callback) {
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(24, 24, 24, 24)
        val dialog = AlertDialog.Builder(activity).setView(root).create()
        // Pairs icons with iconsH by index, so iconsH needs at least as many entries as icons; a
        // current value outside the range highlights no icon.
        fun addRow(title: String, icons: IntArray, iconsH: IntArray, current: Int, pick: (Int) -> Unit) {
            root.addView(TextView(activity).apply { text = title })
            val row = LinearLayout(activity)
            icons.forEachIndexed { i, res ->
                row.addView(ImageView(activity).apply {
                    setImageResource(if (i == current) iconsH[i] else res)
                    setOnClickListener {
                        dialog.dismiss()
                        pick(i)
                    }
                }, LinearLayout.LayoutParams(0, 96, 1f))
            }
            root.addView(row)
        }
        // Tapping the third mood calls onResult(2, -1), and tapping the third weather calls
        // onResult(-1, 2).
        addRow("心情", Constant.MOOD_RES_IDS, Constant.MOOD_RES_IDS_H, note.mood) { callback.onResult(it, -1) }
        addRow("天气", Constant.WEATHER_RES_IDS, Constant.WEATHER_RES_IDS_H, note.weather) { callback.onResult(-1, it) }
        dialog.show()
    }
}
