/*
 * Shows the fixed cash-out rules in a dialog whose single button only closes it; each call builds
 * a new dialog.
 */
package com.syvavel.dzzq.view.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

class CashRuleDialog(private val context: Context) {
    fun show() {
        AlertDialog.Builder(context).setTitle("提现规则")
                .setMessage("1. 10000金币可兑换1元\n2. 满5元（50000金币）可提现，仅支持支付宝\n3. 提现需填写支付宝账号和真实姓名")
                .setPositiveButton("知道了", null).show()
    }
}
