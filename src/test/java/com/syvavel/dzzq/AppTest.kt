package com.syvavel.dzzq

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privetra.microtalk.core.MicroTalk
import com.privetra.microtalk.database.ShareData
import com.privetra.microtalk.scheduler.Scheduler
import com.syvavel.dzzq.config.Config
import com.syvavel.dzzq.database.DbManager
import com.syvavel.dzzq.view.activity.MainActivity
import com.syvavel.dzzq.view.fragment.MainFragment
import androidx.appcompat.app.AlertDialog
import com.alibaba.fastjson.JSONObject
import com.privetra.microtalk.http.service.AccountService
import com.syvavel.dzzq.http.RetrofitManager
import com.syvavel.dzzq.http.resp.GetTypeAdditionResp
import org.greenrobot.eventbus.EventBus
import org.robolectric.shadows.ShadowDialog
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import payservice.PayServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Base of the app's tests: the pay-service stand-in on this machine, and the app's own start. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val server: PayServer by lazy { PayServer.start(0).also { System.setProperty("payservice.url", it.url()) } }
    }

    val app get() = RuntimeEnvironment.getApplication() as AppApplication
    val db get() = DbManager.INSTANCE!!

    private val activities = ArrayList<Activity>()

    @Before
    fun startServer() {
        server
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { activities.add(activity) }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Statics outlive a test in Robolectric's class loader: the next test starts the app anew. What
     * runs on other threads would reach the next test's looper, so it ends first: each MainFragment's
     * timer (it checks the red packet), and Scheduler's background tasks (a saved note's gold task
     * waits 1 s, then shows its dialog), whose posts are dropped with this test's looper.
     */
    @After
    fun resetStatics() {
        for (fragment in activities.filterIsInstance<MainActivity>().flatMap { it.supportFragmentManager.fragments }) {
            if (fragment is MainFragment) {
                fragment.isActive = false
                fragment.timer?.cancel()
            }
        }
        val drained = CountDownLatch(1)
        Scheduler.delayAsync({ drained.countDown() }, 1000)
        drained.await(10, TimeUnit.SECONDS)
        DbManager.INSTANCE = null
        MicroTalk.dialogShowing = false
        Config.isPresentShowed = false
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    fun until(what: String, timeoutMs: Long = 8000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idleFor(50)
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** Starts the launcher as a user who accepted the agreement earlier. */
    fun startMain(): ActivityController<MainActivity> {
        ShareData.putInt(Config.SHAREDATA.SHOW_YHXZ, 1)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    fun startLoggedIn(): MainActivity {
        val main = startMain().get()
        until("login") { DbManager.INSTANCE!!.cacheUser != null }
        return main
    }

    fun dialogText(): String = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    fun clickDialog(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        idle()
    }

    /** Credits coins to the signed-in user through the app's own service, as typing would. */
    fun credit(coins: Int): String {
        val uid = db.dbUserId()!!
        val json = RetrofitManager.getInstance().create(AccountService::class.java).addTypeCount(uid, coins).blockingFirst()
        db.insertUser(JSONObject.parseObject(json, GetTypeAdditionResp::class.java).data)
        return uid
    }

    fun notes(activity: Activity): RecyclerView {
        idleFor(2100)
        return find(activity.window.decorView) { it is RecyclerView } as RecyclerView
    }

    fun find(root: View, match: (View) -> Boolean): View? {
        if (match(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }

    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v is TextView && v.isShown && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}
