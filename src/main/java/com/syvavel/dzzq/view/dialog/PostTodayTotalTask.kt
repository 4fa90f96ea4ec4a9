package com.syvavel.dzzq.view.dialog

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.privetra.microtalk.core.MicroTalk
import com.privetra.microtalk.http.service.AccountService
import com.privetra.microtalk.utils.LogUtils
import com.syvavel.dzzq.config.Config
import com.syvavel.dzzq.database.DbManager
import com.syvavel.dzzq.event.RefreshUserEvent
import com.syvavel.dzzq.http.RetrofitManager
import com.syvavel.dzzq.http.resp.GetTypeAdditionResp
import org.greenrobot.eventbus.EventBus

/**
 * Runs off the main thread: credits the typed characters at the pay-service, then on the main
 * thread stores the user and shows the dialog with the new balance and the gold.
 */
class PostTodayTotalTask(private val dialog: RecvGoldDialog, private val uid: String?, private val addition: Int,
                         private val activity: Activity) : Runnable {
    override fun run() {
        val json = try {
            uid?.let { RetrofitManager.getInstance().create(AccountService::class.java).addTypeCount(it, addition).blockingFirst() }
        } catch (e: Exception) {
            LogUtils.d("postTodayTotal error ${e.message}")
            null
        }
        activity.runOnUiThread {
            MicroTalk.closeProgress()
            val resp = json?.let { JSONObject.parseObject(it, GetTypeAdditionResp::class.java) }
            if (resp != null && resp.status == Config.RESP.OK) {
                DbManager.INSTANCE!!.insertUser(resp.data)
                EventBus.getDefault().post(RefreshUserEvent())
                dialog.show(resp.data.balance, resp.addition)
            }
        }
    }
}
