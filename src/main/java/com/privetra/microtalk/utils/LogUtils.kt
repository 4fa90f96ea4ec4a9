/*
 * Writes debug messages under the single log tag "MicroTalk".
 */
package com.privetra.microtalk.utils

import android.util.Log

object LogUtils {
    fun d(msg: String) {
        Log.d("MicroTalk", msg)
    }
}
