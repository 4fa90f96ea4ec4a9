/*
 * Walks a first start of MainActivity through the agreement dialog. The dialog's two links open
 * the user protocol and the privacy page. Agreeing stores SHOW_YHXZ and leads to a login, and a
 * later start asks nothing. Refusing finishes the activity. policyText builds a page activity,
 * from the intent MainActivity started when one is given, and returns its policy_content text, so
 * page contents are checked without real navigation.
 */
package com.syvavel.dzzq

import android.content.DialogInterface
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.privetra.microtalk.database.ShareData
import com.syvavel.dzzq.config.Config
import com.syvavel.dzzq.view.activity.MainActivity
import com.syvavel.dzzq.view.activity.PrivacyActivity
import com.syvavel.dzzq.view.activity.UserProtocolActivity
import com.syvavel.dzzq.view.fragment.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The agreement and the login. */
class AgreementLoginTest : AppTest() {
    /**
     * The two-argument buildActivity is used only when an intent is given, so a page can be built
     * from the exact intent the dialog link started.
     */
    private fun policyText(page: Class<out android.app.Activity>, intent: android.content.Intent? = null): String {
        val activity = if (intent == null) Robolectric.buildActivity(page) else Robolectric.buildActivity(page, intent)
        return activity.setup().get().findViewById<TextView>(R.id.policy_content).text.toString()
    }

    @Test
    fun firstStartAsksAgreementWithItsPagesThenAgreeingSignsTheUserInAndLaterStartsAskNothing() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!
        val links = (message.text as Spanned).getSpans(0, message.text.length, ClickableSpan::class.java)
        // Each link click starts an activity that nextStartedActivity then takes off the queue, so
        // the protocol check must run before the second link is clicked.
        links[0].onClick(message)
        val protocol = policyText(UserProtocolActivity::class.java, shadowOf(main).nextStartedActivity)
        assertTrue(protocol.startsWith("用户协议\n") && protocol.contains("欢迎使用金币记事本") && !protocol.contains("答题赚钱花"))
        links[1].onClick(message)
        assertTrue(policyText(PrivacyActivity::class.java, shadowOf(main).nextStartedActivity).contains("金币记事本尊重"))
        // About 1.5 s of main-looper time passes while the dialog is still open, and no user may
        // be cached during it: the login waits for the agreement.
        idleFor(1500)
        assertNull(db.cacheUser)

        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals(1, ShareData.getInt(Config.SHAREDATA.SHOW_YHXZ, 0))
        until("login") { db.cacheUser != null }
        val uid = db.cacheUser!!.user_id
        assertEquals(0, server.balance(uid))
        assertNotNull((main.supportFragmentManager.fragments[0] as MainFragment).timer)

        // The latest dialog and the cached user are cleared, but SHOW_YHXZ stays 1. The next start
        // must show no dialog and log in as the same user_id.
        ShadowDialog.reset()
        db.cacheUser = null
        Robolectric.buildActivity(MainActivity::class.java).setup()
        until("second login") { db.cacheUser != null }
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(uid, db.cacheUser!!.user_id)
    }

    @Test
    fun disagreeingClosesTheApp() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(main.isFinishing)
        assertEquals(0, ShareData.getInt(Config.SHAREDATA.SHOW_YHXZ, 0))
    }

    @Test
    fun market360ShowsItsOwnProtocol() {
        // The channel meta-data in Robolectric's package info is changed before the page is built,
        // and the protocol text shown depends on it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData
                .putString("UMENG_CHANNEL", "_360")
        assertTrue(policyText(UserProtocolActivity::class.java).startsWith("用户协议（360）"))
    }
}
