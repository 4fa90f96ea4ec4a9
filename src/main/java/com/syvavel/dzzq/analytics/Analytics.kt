/*
 * Starts UMConfigure for a phone device, taking the app key and the channel from application
 * meta-data.
 */
package com.syvavel.dzzq.analytics

import android.app.Application
import com.privetra.microtalk.utils.SystemUtils
import com.umeng.commonsdk.UMConfigure

object Analytics {
    fun init(app: Application) {
        UMConfigure.init(app, SystemUtils.getMetaData(app, "UMENG_APPKEY"), SystemUtils.getMarket(app),
                UMConfigure.DEVICE_TYPE_PHONE, null)
    }
}
