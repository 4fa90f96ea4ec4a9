/*
 * Starts MainActivity as a user who agreed earlier. It checks the loading view, the three seeded
 * notes, and the per-day counter. It also checks that running Application.onCreate again seeds no
 * further notes.
 */
package com.syvavel.dzzq

import com.privetra.microtalk.database.ShareData
import com.syvavel.dzzq.utils.DateUtil
import com.syvavel.dzzq.view.custom.LoadingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

/** The start from the launcher; also the README's start command: it prints what the main screen holds. */
class AppStartTest : AppTest() {
    @Test
    fun firstStartSeedsThreeNotesOnceAndListsThemAfterLoading() {
        val main = startMain().get()
        val loading = find(main.window.decorView) { it is LoadingView }!!
        assertTrue(texts(loading).contains("加载中..."))
        val list = notes(main)
        println("Main screen: " + texts(main.window.decorView))
        assertEquals(3, list.adapter!!.itemCount)
        assertTrue(texts(list).containsAll(listOf("每日运动", "坚持吃早餐", "每日喝水")))
        assertEquals(app, AppApplication.shareApplication())
        // The key joins tbk with today's date in yyyy-MM-dd form, and after one start its count is
        // 1.
        assertEquals(1, ShareData.getInt("tbk" + DateUtil.date2Str(Date(), "yyyy-MM-dd"), 0))

        // A second onCreate on the same database must leave the count at 3, so seeding happens
        // only once.
        app.onCreate()
        assertEquals(3, db.getAllTarget().size)
    }
}
