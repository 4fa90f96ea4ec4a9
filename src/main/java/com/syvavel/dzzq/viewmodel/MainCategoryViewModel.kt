/*
 * Runs two red-packet requests for the stored user and reports every outcome through EventBus
 * events: checkRedPacketTask posts whether a packet waits, and getRedPacketTask claims it. Both do
 * nothing without a stored user id; each runs its request on the IO scheduler and posts on the
 * main thread. The two load flags are plain fields for callers to set and read, and nothing here
 * changes them.
 */
package com.syvavel.dzzq.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSONObject
import com.privetra.microtalk.http.service.AccountService
import com.syvavel.dzzq.config.Config
import com.syvavel.dzzq.database.DbManager
import com.syvavel.dzzq.event.GetRedPacketEvent
import com.syvavel.dzzq.event.MainCategoryToastEvent
import com.syvavel.dzzq.event.RefreshUserEvent
import com.syvavel.dzzq.event.ShowRedPacketEvent
import com.syvavel.dzzq.http.RetrofitManager
import com.syvavel.dzzq.http.resp.GetTypeAdditionResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class MainCategoryViewModel(app: Application) : AndroidViewModel(app) {
    var isCategoryListLoaded = false
    var isRandCategoryLoaded = false

    /**
     * A new service proxy is created for each request.
     */
    private fun service() = RetrofitManager.getInstance().create(AccountService::class.java)

    /** Posts ShowRedPacketEvent: true while the user's red packet waits. */
    fun checkRedPacketTask() {
        val uid = DbManager.INSTANCE!!.dbUserId() ?: return
        service().checkRedPacket(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    val obj = JSONObject.parseObject(json)
                    // Posts true only when status is OK and show is true; a missing show reads as
                    // false, and a network error also posts false.
                    EventBus.getDefault().post(ShowRedPacketEvent(obj.getIntValue("status") == Config.RESP.OK && obj.getBooleanValue("show")))
                }, { EventBus.getDefault().post(ShowRedPacketEvent(false)) })
    }

    /** Credits the waiting red packet, then posts GetRedPacketEvent with its amount. */
    fun getRedPacketTask() {
        val uid = DbManager.INSTANCE!!.dbUserId() ?: return
        service().getRedPacket(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    val resp = JSONObject.parseObject(json, GetTypeAdditionResp::class.java)
                    // On OK the user is stored before RefreshUserEvent is posted, and
                    // GetRedPacketEvent then carries the credited addition. Any other status sends
                    // the server's message as a toast event.
                    if (resp.status == Config.RESP.OK) {
                        DbManager.INSTANCE!!.insertUser(resp.data)
                        EventBus.getDefault().post(RefreshUserEvent())
                        EventBus.getDefault().post(GetRedPacketEvent(resp.addition))
                    } else {
                        // A failed status and a network error both end in MainCategoryToastEvent,
                        // the latter with a fixed network-error text.
                        EventBus.getDefault().post(MainCategoryToastEvent(resp.msg))
                    }
                }, { EventBus.getDefault().post(MainCategoryToastEvent("网络错误")) })
    }

    /**
     * Builds a MainCategoryViewModel whatever class is requested; the unchecked cast holds only
     * when the provider asks for this view model.
     */
    class ViewModelFactory(private val app: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MainCategoryViewModel(app) as T
    }
}
