/*
 * Runs the reward flows after a login against the local PayServer. These are the red packet that
 * the main fragment offers, the guide overlay that follows it, gold for typed text, and the three
 * present steps. waitForPacket polls until the latest dialog shows the packet message. It wraps
 * dialogText in runCatching because meanwhile there may be no dialog, or one without a message.
 * Tests not about the packet set hasRedPacketChecked to true before anything else.
 */
package com.syvavel.dzzq

import android.content.DialogInterface
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import co.mobiwise.materialintro.view.MaterialIntroView
import com.privetra.microtalk.database.ShareData
import com.privetra.microtalk.http.service.AccountService
import com.syvavel.dzzq.http.RetrofitManager
import com.syvavel.dzzq.view.activity.MainActivity
import com.syvavel.dzzq.view.activity.NoteEditActivity
import com.syvavel.dzzq.view.activity.PackageActivity
import com.syvavel.dzzq.view.fragment.MainFragment
import com.syvavel.taskGuide.utils.SHA256
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The red packet and guides, gold for writing, and the present. */
class RewardsTest : AppTest() {
    private fun fragment(main: MainActivity) = main.supportFragmentManager.fragments[0] as MainFragment

    private fun guide(main: MainActivity) = find(main.window.decorView) { it is MaterialIntroView } as MaterialIntroView?

    private fun waitForPacket() = until("red packet") { runCatching { dialogText() }.getOrNull() == "看完视频将获得1~10元现金红包" }

    @Test
    fun waitingPacketOpensThroughTheVideoCreditsItAndThenTheGuideLeadsToANote() {
        val main = startLoggedIn()
        waitForPacket()
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        until("opened packet") { dialogText().startsWith("恭喜获得") }
        val reward = server.balance(db.cacheUser!!.user_id)
        // The server credits between 10000 and 100000 coins, and the dialog text and the cached
        // user must show that same amount.
        assertTrue(reward in 10000..100000)
        assertEquals("恭喜获得${reward}金币", dialogText())
        assertEquals(reward, db.cacheUser!!.balance)

        clickDialog(DialogInterface.BUTTON_POSITIVE)
        idle()
        val guide = guide(main)!!
        assertTrue(texts(guide).contains("点击这里开始打字赚钱吧"))
        // An ACTION_UP touch at (10, 10) dismisses the guide, sets isGuide to 1 and opens
        // NoteEditActivity.
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        assertEquals(null, guide(main))
        assertEquals(1, ShareData.getInt("isGuide", 0))
        assertEquals(NoteEditActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun closingThePacketShowsTheGuideWithoutAVideo() {
        val main = startLoggedIn()
        waitForPacket()
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        idle()
        assertTrue(texts(guide(main)!!).contains("点击这里开始打字赚钱吧"))
        // Closing the packet with the negative button credits nothing on the server, yet the guide
        // still appears.
        assertEquals(0, server.balance(db.cacheUser!!.user_id))
    }

    @Test
    fun savedTextEarnsGoldAndTheVideoCreditsItAgainThenTheFirstDismissalOpensThePresent() {
        val main = startLoggedIn()
        fragment(main).hasRedPacketChecked = true
        notes(main)
        main.findViewById<View>(R.id.right_btn).performClick()
        val edit = Robolectric.buildActivity(NoteEditActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        edit.findViewById<EditText>(R.id.title_note).setText("打字")
        edit.findViewById<EditText>(R.id.edit).setText("一二三四五六七八九十")
        // BACK with a null event saves the note. Its ten characters earn 10 gold, seen on the
        // server and in the gold and cur_gold views.
        edit.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null)
        until("gold dialog") { main.findViewById<TextView>(R.id.gold)?.text == "10" }
        val uid = db.cacheUser!!.user_id
        assertEquals(10, server.balance(uid))
        val balance = main.findViewById<TextView>(R.id.cur_gold)
        assertEquals("10", balance.text)

        val confirm = main.findViewById<TextView>(R.id.confirm)
        assertEquals("立即观看领取", confirm.text)
        // Watching the offered video credits the same 10 again, so the server, the cur_gold text
        // and the cached user all reach 20.
        confirm.performClick()
        until("balance counted up") { balance.text == "20" }
        assertEquals(20, server.balance(uid))
        assertEquals(20, db.cacheUser!!.balance)

        // The task button opens PackageActivity. After idle, the present dialog shows the current
        // 20 coins and step 1.
        main.findViewById<View>(R.id.task).performClick()
        assertEquals(PackageActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        idle()
        assertTrue(dialogText().startsWith("当前金币：20\n第1步"))
    }

    @Test
    fun presentStepsCreditTwoVideosThroughTheSignedRewardThenShare() {
        val main = startLoggedIn()
        fragment(main).hasRedPacketChecked = true
        val uid = db.cacheUser!!.user_id
        // Each step offers the gap to its total. Step 1 starts from 0 and offers 2000, and step 2
        // offers 5000 − 2000 = 3000. The loop waits until the fragment's user balance equals the
        // total.
        for ((step, total) in listOf(1 to 2000, 2 to 5000)) {
            main.findViewById<View>(R.id.present_btn).performClick()
            assertTrue(dialogText().endsWith("第${step}步：看视频领取${total - server.balance(uid)}金币"))
            clickDialog(DialogInterface.BUTTON_POSITIVE)
            until("step $step reward") { fragment(main).user!!.balance == total }
            assertEquals(total, server.balance(uid))
        }
        main.findViewById<View>(R.id.present_btn).performClick()
        assertEquals("当前金币：5000\n第3步：分享给好友，一起写字赚金币", dialogText())
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        find(shadowOf(app).latestPopupWindow.contentView) { it is TextView }!!.performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).nextStartedActivity.action)

        // A signature made over 3000 but sent with 2000 must get status 400 from the server, and
        // the balance stays 5000.
        val wrongSign = SHA256.getSHA256(uid + 3000 + "SIGN_SALT")
        val json = RetrofitManager.getInstance().create(AccountService::class.java).getStepReward(uid, 2000, wrongSign).blockingFirst()
        assertTrue(json.contains("\"status\":400"))
        assertEquals(5000, server.balance(uid))
    }
}
