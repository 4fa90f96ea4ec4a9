/*
 * Checks PackageActivity against the local PayServer, covering balances in coins and yuan, each
 * cash-out refusal and success, the cash records, and a failed request. It also checks QAActivity.
 * cashOut clears dialogs and toasts, then types an amount or taps getall for the whole balance. If
 * a dialog appears, it fills account and name only when an account is given, confirms, and waits
 * for a toast.
 */
package com.syvavel.dzzq

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavel.dzzq.http.RetrofitManager
import com.syvavel.dzzq.http.service.GetCashService
import com.syvavel.dzzq.view.activity.CashRecordActivity
import com.syvavel.dzzq.view.activity.PackageActivity
import com.syvavel.dzzq.view.activity.QAActivity
import com.syvavel.dzzq.view.fragment.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The wallet with its cash-out branches and records, and the FAQ. */
class WalletTest : AppTest() {
    private fun text(activity: PackageActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun cashOut(wallet: PackageActivity, amount: String?, account: String? = null) {
        ShadowDialog.reset()
        ShadowToast.reset()
        if (amount == null) {
            wallet.findViewById<View>(R.id.getall).performClick()
        } else {
            wallet.findViewById<EditText>(R.id.tixian_edit).setText(amount)
            wallet.findViewById<View>(R.id.tixian_btn).performClick()
        }
        // When a refusal shows only a toast, or nothing, there is no dialog. cashOut then returns
        // at once so the caller checks what showed.
        val dialog = ShadowDialog.getLatestDialog() ?: return
        if (account != null) {
            dialog.findViewById<EditText>(R.id.account).setText(account)
            dialog.findViewById<EditText>(R.id.realname).setText("张三")
        }
        dialog.findViewById<View>(R.id.confirm).performClick()
        until("cash-out answer") { ShadowToast.getLatestToast() != null }
    }

    @Test
    fun walletShowsCoinsAndYuanAndCashesOutWithinTheRules() {
        (startLoggedIn().supportFragmentManager.fragments[0] as MainFragment).hasRedPacketChecked = true
        val uid = credit(160000)
        val wallet = Robolectric.buildActivity(PackageActivity::class.java).setup().get()
        // 160000 coins show as 16.00 yuan, so 10000 coins make one yuan. The total equals the
        // balance because nothing has been cashed out yet.
        assertEquals(listOf("160000金币", "16.00元", "160000金币", "16.00元"),
                listOf(text(wallet, R.id.wodeyue), text(wallet, R.id.balance_rmb), text(wallet, R.id.leijijiangli), text(wallet, R.id.total_rmb)))

        // An empty amount opens no dialog. 170000 is above the 160000 balance. 3 gets a toast
        // naming 5.8 yuan.
        cashOut(wallet, "")
        assertNull(ShadowDialog.getLatestDialog())
        cashOut(wallet, "170000")
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
        cashOut(wallet, "3")
        assertEquals("5.8元可提现", ShadowToast.getTextOfLatestToast())
        // A direct GetCashService cash-out of 50000 leaves 110000 on the server, though the wallet
        // still shows 160000. The 150000 request then gets the balance refusal, and the latest
        // dialog is the rules dialog.
        RetrofitManager.getInstance().create(GetCashService::class.java).cashout(uid, "50000", "other@example.com", "张三").blockingFirst()
        cashOut(wallet, "150000", "pay@example.com")
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
        assertEquals("提现规则", ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text)
        // 50000 succeeds and leaves 60000, that is 110000 − 50000. getall then cashes out the
        // rest, so the server holds 0 after 3 cash-outs, the direct one included.
        cashOut(wallet, "50000")
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast())
        assertEquals("60000金币", text(wallet, R.id.wodeyue))
        cashOut(wallet, null)
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast())
        assertEquals("0金币", text(wallet, R.id.wodeyue))
        assertEquals(listOf(0, 3), listOf(server.balance(uid), server.cashCount(uid)))

        // The record screen is built from the intent the wallet started. Once its 3 rows load,
        // rows show yuan and account; for example, 50000 coins list as 5.00元.
        wallet.findViewById<View>(R.id.tixianjilu).performClick()
        val records = Robolectric.buildActivity(CashRecordActivity::class.java, shadowOf(wallet).nextStartedActivity).setup().get()
        val list = records.findViewById<RecyclerView>(R.id.listview)
        until("records") { list.adapter?.itemCount == 3 }
        idle()
        assertTrue(texts(list).containsAll(listOf("5.00元 → pay@example.com", "6.00元 → pay@example.com")))
    }

    @Test
    fun walletWithoutUserWithABareDecimalPointOrAFailedRequestStaysUsable() {
        // Without a logged-in user, getall opens no dialog.
        Robolectric.buildActivity(PackageActivity::class.java).setup().get().findViewById<View>(R.id.getall).performClick()
        assertNull(ShadowDialog.getLatestDialog())

        (startLoggedIn().supportFragmentManager.fragments[0] as MainFragment).hasRedPacketChecked = true
        credit(60000)
        val wallet = Robolectric.buildActivity(PackageActivity::class.java).setup().get()
        // A lone decimal point neither opens a dialog nor shows a toast.
        cashOut(wallet, ".")
        assertEquals(listOf(null, null), listOf(ShadowDialog.getLatestDialog(), ShadowToast.getLatestToast()))

        val url = System.getProperty("payservice.url")
        // ServerSocket(0) takes a free port and closes it at once, so the URL points where nothing
        // listens. The request fails, the progress dialog closes, finally restores the URL, and
        // the shown balance stays 60000.
        System.setProperty("payservice.url", "http://127.0.0.1:" + java.net.ServerSocket(0).use { it.localPort } + "/pay-service")
        try {
            wallet.findViewById<View>(R.id.getall).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
            val progress = ShadowDialog.getLatestDialog()
            until("failed cash-out") { !progress.isShowing }
        } finally {
            System.setProperty("payservice.url", url)
        }
        assertEquals("60000金币", text(wallet, R.id.wodeyue))
    }

    @Test
    fun faqFromTheBottomBarListsEachQuestionWithItsAnswer() {
        val main = startMain().get()
        main.findViewById<View>(R.id.tab_qa).performClick()
        val qa = Robolectric.buildActivity(QAActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // qa_title and qa_text are read as parallel arrays. The list has one row per title, and
        // the first row shows the first title and the first answer.
        val titles = app.resources.getStringArray(R.array.qa_title)
        val answers = app.resources.getStringArray(R.array.qa_text)
        val list = qa.findViewById<RecyclerView>(R.id.listview)
        assertEquals(titles.size, list.adapter!!.itemCount)
        assertEquals(listOf(titles[0], answers[0]), texts(list.getChildAt(0)))
        qa.findViewById<View>(R.id.backbtn).performClick()
        assertTrue(qa.isFinishing)
    }
}
