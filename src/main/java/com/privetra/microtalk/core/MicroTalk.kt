/*
 * Keeps a single app-wide progress dialog and passes the context to ShareData on init.
 * showProgress always closes the current dialog first, so at most one spinner is referenced at a
 * time. closeProgress can be called at any moment, even with no dialog up.
 */
package com.privetra.microtalk.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar
import com.privetra.microtalk.database.ShareData

object MicroTalk {
    var dialogShowing = false
    private var progress: Dialog? = null

    fun init(context: Context, type: Int) {
        ShareData.init(context)
    }

    fun isDialogShowing() = dialogShowing

    /** Shows a non-cancelable spinner over [activity], replacing any one already up. */
    fun showProgress(activity: Activity) {
        closeProgress()
        // A finishing activity gets no dialog, and progress stays null after the closeProgress
        // above.
        if (activity.isFinishing) return
        progress = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(ProgressBar(activity))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            show()
        }
    }

    fun closeProgress() {
        // Any exception from dismiss is ignored, and the reference is still cleared below.
        try {
            progress?.dismiss()
        } catch (e: Exception) {
        }
        progress = null
    }
}
