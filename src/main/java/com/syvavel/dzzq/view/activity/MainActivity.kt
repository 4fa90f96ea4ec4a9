/*
 * Hosts MainFragment in main_container under a three-tab bottom bar, where the two tabs other than
 * notes open separate activities. On start it reads a stored flag: once the user has agreed, it
 * signs in at once. Otherwise a dialog with clickable agreement and privacy links must be accepted
 * first. Accepting stores the flag, runs the application's init and then signs in. Sign-in stores
 * the returned user through DbManager and announces it with LoginEvent.
 */
package com.syvavel.dzzq.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSONObject
import com.privetra.microtalk.database.ShareData
import com.privetra.microtalk.http.service.AccountService
import com.privetra.microtalk.utils.LogUtils
import com.syvavel.dzzq.AppApplication
import com.syvavel.dzzq.R
import com.syvavel.dzzq.config.Config
import com.syvavel.dzzq.database.DbManager
import com.syvavel.dzzq.event.LoginEvent
import com.syvavel.dzzq.http.RetrofitManager
import com.syvavel.dzzq.http.resp.GetTypeAdditionResp
import com.syvavel.dzzq.view.fragment.MainFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.util.UUID

/**
 * The launcher: the notes (MainFragment) above a bottom bar reaching the FAQ and the wallet. The
 * first start asks for agreement; every start signs the device's user in.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and replacing it again would discard it for a new instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.main_container, MainFragment()).commit()
        }
        findViewById<View>(R.id.tab_note).setOnClickListener { setPage(0) }
        findViewById<View>(R.id.tab_qa).setOnClickListener { setPage(1) }
        findViewById<View>(R.id.tab_wallet).setOnClickListener { setPage(2) }
        // A stored 1 marks that the agreement was accepted; any other value, including the default
        // 0 on a first start, shows the dialog instead.
        if (ShareData.getInt(Config.SHAREDATA.SHOW_YHXZ, 0) == 1) {
            login()
        } else {
            showAgreement()
        }
    }

    /** Page 0 is the notes shown here, 1 the FAQ, 2 the wallet. */
    fun setPage(page: Int) {
        // Page 0 matches no branch, so the notes tab starts nothing.
        when (page) {
            1 -> startActivity(Intent(this, QAActivity::class.java))
            2 -> startActivity(Intent(this, PackageActivity::class.java))
        }
    }

    private fun showAgreement() {
        val text = SpannableString("请阅读《用户协议》和《隐私政策》，同意后开始使用。")
        link(text, "《用户协议》", UserProtocolActivity::class.java)
        link(text, "《隐私政策》", PrivacyActivity::class.java)
        // The dialog cannot be cancelled by back or an outside touch, so the user must choose.
        // Agreeing stores the flag before initialising the application and signing in, so the next
        // start skips the dialog. Refusing finishes the activity.
        val dialog = AlertDialog.Builder(this).setTitle("用户协议和隐私政策").setMessage(text).setCancelable(false)
                .setPositiveButton("同意") { _, _ ->
                    ShareData.putInt(Config.SHAREDATA.SHOW_YHXZ, 1)
                    (application as AppApplication).init()
                    login()
                }
                .setNegativeButton("不同意") { _, _ -> finish() }
                .show()
        // The message view exists only after show(), so the movement method is set here; without
        // it the link spans would be drawn but would not react to taps.
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Makes the first occurrence of word in text open page; both words passed in appear in the
     * message, so indexOf finds them.
     */
    private fun link(text: SpannableString, word: String, page: Class<*>) {
        val start = text.indexOf(word)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@MainActivity, page))
            }
        }, start, start + word.length, 0)
    }

    /** Signs in with this device's id (the server registers a new device), then posts LoginEvent. */
    private fun login() {
        // The id is generated once and persisted, so every later start signs in with the same
        // device id.
        var deviceId = ShareData.get("device_id")
        if (deviceId.isNullOrEmpty()) {
            deviceId = UUID.randomUUID().toString()
            ShareData.put("device_id", deviceId)
        }
        RetrofitManager.getInstance().create(AccountService::class.java).login(deviceId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    val resp = JSONObject.parseObject(json, GetTypeAdditionResp::class.java)
                    // Only an OK status stores the user and posts LoginEvent. Any other status
                    // stores nothing, and a network error is only logged.
                    if (resp.status == Config.RESP.OK) {
                        DbManager.INSTANCE!!.insertUser(resp.data)
                        EventBus.getDefault().post(LoginEvent())
                    }
                }, { LogUtils.d("login error ${it.message}") })
    }
}
