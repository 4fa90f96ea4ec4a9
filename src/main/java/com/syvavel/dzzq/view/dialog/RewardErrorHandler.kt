/*
 * Error consumer for the reward request: it closes the progress indicator and logs the message,
 * and shows nothing to the user.
 */
package com.syvavel.dzzq.view.dialog

import com.privetra.microtalk.core.MicroTalk
import com.privetra.microtalk.utils.LogUtils
import io.reactivex.functions.Consumer

class RewardErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        MicroTalk.closeProgress()
        LogUtils.d("getRewardByAddition error ${error.message}")
    }
}
