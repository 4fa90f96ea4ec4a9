/*
 * After the coin effect finishes, animates the dialog's balance text by the addition carried in
 * the response.
 */
package com.syvavel.dzzq.view.dialog

import com.syvavel.dzzq.http.resp.GetTypeAdditionResp
import com.syvavel.taskGuide.utils.GoldEffectUtils

internal class RewardEffectCallback(private val subscriber: RewardSubscriber,private val resp: GetTypeAdditionResp) : GoldEffectUtils.GoldEffectCallback {
    override fun onFinish() {
        GoldEffectUtils.runTextChangeAnimation(subscriber.dialog.balance, resp.addition)
    }

}
