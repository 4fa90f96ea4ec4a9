package com.syvavel.dzzq.view.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * A closed packet offers 开 (the callback runs with isClosed() false) or 关闭 (with isClosed()
 * true); an opened one shows the reward and runs the callback when taken.
 */
class RedPacketDialog(private val activity: Activity, private val opened: Boolean, private val callback: () -> Unit) {

    companion object {
        private var closed = false

        fun isClosed() = closed
    }

    fun show(reward: String?) {
        val builder = AlertDialog.Builder(activity).setTitle("现金红包").setCancelable(false)
        if (opened) {
            builder.setMessage("恭喜获得${reward}金币").setPositiveButton("收下") { _, _ -> callback() }
        } else {
            builder.setMessage("看完视频将获得1~10元现金红包")
                    .setPositiveButton("开") { _, _ ->
                        closed = false
                        callback()
                    }
                    .setNegativeButton("关闭") { _, _ ->
                        closed = true
                        callback()
                    }
        }
        builder.show()
    }
}
