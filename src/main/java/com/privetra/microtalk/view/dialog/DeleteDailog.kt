/*
 * Shows a bottom-anchored confirmation dialog with a fixed delete prompt and reports the user's
 * choice through a callback. The confirm view sends 1 and the cancel view sends 0, and each then
 * dismisses the dialog.
 */
package com.privetra.microtalk.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetra.microtalk.R
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnBackPressListener
import com.orhanobut.dialogplus.OnDismissListener
import com.orhanobut.dialogplus.OnItemClickListener
import com.orhanobut.dialogplus.ViewHolder

class DeleteDailog {
    /**
     * 删除弹窗
     */
    fun show(context: Context, callback: (Int) -> Unit) {
        // Inflated with no parent, so the root layout params in the XML are dropped; the dialog
        // sets the wrap-content size itself.
        val view = LayoutInflater.from(context).inflate(R.layout.microtalk_delete_alert,null)
        view.findViewById<TextView>(R.id.text).text="是否删除该条记录"
        val contentHolder = ViewHolder(view)
        // The back-press, dismiss and item-click listeners are empty, so closing the dialog any
        // other way never calls callback.
        val dialog = DialogPlus.newDialog(context)
                .setContentHolder(contentHolder)
                .setOverlayBackgroundResource(R.color.microtalk_translucent)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundColorResId(R.color.microtalk_translate)
                .setOnBackPressListener(OnBackPressListener { })
                .setOnDismissListener(OnDismissListener { })
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .setOnItemClickListener(OnItemClickListener { _, _, _, _ -> })
                .create()
        val confirmView = view.findViewById<View>(R.id.confirm)
        val cancelView = view.findViewById<View>(R.id.cancel)
        // callback runs before dismiss, so it gets the choice while the dialog is still showing.
        confirmView.setOnClickListener {
            callback(1)
            dialog.dismiss()
        }
        cancelView.setOnClickListener {
            callback(0)
            dialog.dismiss()
        }
        dialog.show()
    }
}
