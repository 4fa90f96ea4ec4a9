/*
 * Keeps one popup menu across calls: initShareMenu builds it for an activity, and showMenuPopup
 * shows it at the bottom of the window. Until initShareMenu has run, showMenuPopup does nothing; a
 * later init replaces the popup.
 */
package com.syvavel.dzzq.wxapi

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.syvavel.dzzq.R

/** The share menu: its one item hands an invitation to the system's share sheet. */
object WxMain {
    /**
     * Holds the popup, and through its click handler the activity passed to initShareMenu, until
     * the next init replaces it.
     */
    private var popup: PopupWindow? = null

    fun initShareMenu(activity: Activity, listener: View.OnClickListener?) {
        val item = TextView(activity)
        item.text = "分享给好友"
        item.setTextColor(Color.BLACK)
        item.setBackgroundColor(Color.WHITE)
        item.setPadding(48, 32, 48, 32)
        popup = PopupWindow(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        item.setOnClickListener { v ->
            popup?.dismiss()
            // The optional listener runs after the popup closes and before the share sheet opens.
            listener?.onClick(v)
            // A plain-text ACTION_SEND wrapped in a chooser, so the user picks the app that
            // receives the invitation.
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "我在用" + activity.getString(R.string.app_name) + "，写字就能赚金币")
            activity.startActivity(Intent.createChooser(send, "分享"))
        }
    }

    fun showMenuPopup(activity: Activity, anchor: View) {
        popup?.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }
}
