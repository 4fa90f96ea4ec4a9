/*
 * Offers device helpers: dp-to-pixel scaling, screen size, a network check, clipboard copy, and
 * reading application meta-data, which also supplies the distribution channel.
 */
package com.privetra.microtalk.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager

object SystemUtils {
    /** dp to px. */
    fun getScaleSize(ctx: Context, dp: Int): Int = (dp * ctx.resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenWidth(ctx: Context): Int = ctx.resources.displayMetrics.widthPixels

    fun getScreenHeight(ctx: Context): Int = ctx.resources.displayMetrics.heightPixels

    fun isNetworkConnected(ctx: Context): Boolean {
        // A missing service or no active network both give false.
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo?.isConnected == true
    }

    /**
     * Compares the channel ignoring case, so "HUAWEI" also matches.
     */
    fun isHWMarket(ctx: Context) = getMarket(ctx).equals("huawei", true)

    /** The application meta-data value [name], or "" when missing. */
    fun getMetaData(ctx: Context, name: String): String = try {
        // A missing package, no meta-data bundle or no such key all end in "".
        ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(name)?.toString() ?: ""
    } catch (e: Exception) {
        ""
    }

    fun getMarket(ctx: Context) = getMetaData(ctx, "UMENG_CHANNEL")

    fun copy(ctx: Context, text: String?) {
        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
