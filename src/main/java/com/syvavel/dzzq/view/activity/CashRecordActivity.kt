/*
 * Fetches the signed-in user's cash-out records from the server and lists them on the FAQ screen's
 * layout. It reuses QAAdapter, with amount and account as each row's title and the time as its
 * text. The request runs on the IO scheduler and its result is handled on the main thread; a
 * failed request only shows a toast.
 */
package com.syvavel.dzzq.view.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.syvavel.dzzq.R
import com.syvavel.dzzq.database.DbManager
import com.syvavel.dzzq.http.RetrofitManager
import com.syvavel.dzzq.http.service.GetCashService
import com.syvavel.dzzq.model.QAModel
import com.syvavel.dzzq.utils.ToastUtils
import com.syvavel.dzzq.view.adapter.QAAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The user's cash-outs from the pay-service, in the FAQ page's list. */
class CashRecordActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qa)
        // The title reads "cash-out records", so the shared FAQ layout serves as this screen.
        findViewById<TextView>(R.id.title).text = "提现记录"
        findViewById<View>(R.id.backbtn).setOnClickListener { finish() }
        val listView = findViewById<RecyclerView>(R.id.listview)
        listView.layoutManager = LinearLayoutManager(this)
        // With no stored user id the screen keeps its title and an empty list, and no request is
        // made.
        val uid = DbManager.INSTANCE!!.dbUserId() ?: return
        RetrofitManager.getInstance().create(GetCashService::class.java).cashRecords(uid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    val records = JSONObject.parseObject(json).getJSONArray("data").map { it as JSONObject }
                    listView.adapter = QAAdapter(this, records.map { r ->
                        QAModel().apply {
                            // amount is divided by 10000 and shown with two decimals, so an amount
                            // of 52500 to an account reads "5.25元 → " followed by the account.
                            title = String.format("%.2f元 → %s", r.getIntValue("amount") / 10000.0f, r.getString("account"))
                            text = r.getString("time")
                        }
                    })
                }, { ToastUtils.showToast(this, "网络错误") })
    }
}
