/*
 * Tracks a three-step reward progression in a private preferences file. showPresent reads the
 * step, shows a dialog describing it, and passes the step and its reward to the callback when
 * accepted. addStep advances the stored step. init must run before either call, since prefs is set
 * only there.
 */
package com.syvavel.taskGuide.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AlertDialog

/**
 * The present: steps 0 and 1 each offer a video for 2000 and 3000 coins, then step 2 a share.
 * addStep moves on once a step's reward is credited.
 */
object TaskGuide {
    /**
     * Rewards indexed by step; the last step, the share, carries 0.
     */
    private val STEP_REWARDS = intArrayOf(2000, 3000, 0)
    private lateinit var prefs: SharedPreferences

    fun interface NextStepCallback {
        fun next(step: Int, addition: Int)
    }

    fun init(app: Application) {
        prefs = app.getSharedPreferences("task_guide", Context.MODE_PRIVATE)
    }

    fun showPresent(activity: Activity, balance: Int, type: Int, callback: NextStepCallback) {
        // Steps past 2 are clamped, so the share step repeats: a stored 5 still shows step 3 with
        // reward 0.
        val step = Math.min(prefs.getInt("step", 0), 2)
        val addition = STEP_REWARDS[step]
        val task = if (step < 2) "看视频领取${addition}金币" else "分享给好友，一起写字赚金币"
        AlertDialog.Builder(activity).setTitle("超级助力礼包")
                .setMessage("当前金币：$balance\n第${step + 1}步：$task")
                .setPositiveButton(if (step < 2) "看视频" else "去分享") { _, _ -> callback.next(step, addition) }
                .setNegativeButton("关闭", null)
                .show()
    }

    fun addStep(addition: Int) {
        // Raises the stored step by one on every call, with no upper bound here; showPresent
        // clamps the value it reads.
        prefs.edit().putInt("step", prefs.getInt("step", 0) + 1).apply()
    }
}
