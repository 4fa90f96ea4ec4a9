/*
 * Handles the reward response for a RecvGoldDialog. It first closes the progress indicator. It
 * then either toasts the server's message, or posts RefreshUserEvent and hands the response to
 * RewardEffectCallback through the effect on the dialog's current gold icon.
 */
package com.syvavel.dzzq.view.dialog

import com.alibaba.fastjson.JSONObject
import com.privetra.microtalk.core.MicroTalk
import com.syvavel.dzzq.config.Config
import com.syvavel.dzzq.database.DbManager
import com.syvavel.dzzq.event.RefreshUserEvent
import com.syvavel.dzzq.http.resp.GetTypeAdditionResp
import com.syvavel.dzzq.utils.ToastUtils
import com.syvavel.taskGuide.utils.GoldEffectUtils
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/** Stores the credited user, then runs the gold effect, which counts the balance text up. */
class RewardSubscriber(val dialog: RecvGoldDialog) : Consumer<String> {
    override fun accept(json: String) {
        MicroTalk.closeProgress()
        val resp = JSONObject.parseObject(json, GetTypeAdditionResp::class.java)
        // Any status other than OK stops here, so nothing is stored, posted or animated.
        if (resp.status != Config.RESP.OK) {
            ToastUtils.showToast(dialog.context, resp.msg)
            return
        }
        DbManager.INSTANCE!!.insertUser(resp.data)
        // The user is stored before the event is posted, so RefreshUserEvent listeners find the
        // updated record in DbManager.
        EventBus.getDefault().post(RefreshUserEvent())
        GoldEffectUtils.runGoldEffect(dialog.curGoldIcon, RewardEffectCallback(this, resp))
    }
}
