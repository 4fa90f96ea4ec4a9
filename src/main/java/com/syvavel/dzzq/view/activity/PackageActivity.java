/*
 * Wallet screen that shows the cached user's total reward and current balance in coins and in
 * yuan, at 10000 coins to one yuan. onClick takes a typed amount or the whole balance and checks
 * it. showGetCash then asks for the payout account and real name, remembers them in ShareData and
 * hands them to getCash. getCash sends the request through RetrofitManager on an IO thread, and on
 * success stores the returned user and calls refresh. onDestroy disposes the request still held in
 * mCashout.
 */
package com.syvavel.dzzq.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.privetra.microtalk.core.MicroTalk;
import com.privetra.microtalk.database.ShareData;
import com.privetra.microtalk.utils.SystemUtils;
import com.alibaba.fastjson.JSONObject;
import com.syvavel.dzzq.Constant;
import com.syvavel.dzzq.R;
import com.syvavel.dzzq.config.Config;
import com.syvavel.dzzq.database.DbManager;
import com.syvavel.dzzq.http.RetrofitManager;
import com.syvavel.dzzq.http.resp.CashoutResp;
import com.syvavel.dzzq.http.service.GetCashService;
import com.syvavel.dzzq.model.User;
import com.syvavel.dzzq.utils.ToastUtils;
import com.syvavel.dzzq.view.dialog.CashRuleDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PackageActivity extends Activity implements View.OnClickListener {

    private View mBack;
    private TextView mYue;
    private TextView mLeiJiJiangli;
    private TextView mTiXianJilu;

    private TextView mTips;
    private EditText mTiXian;
    private TextView mTiXianAll;
    private TextView mTixianBtn;
    private User mUser;
    private TextView mLeijiRmb;
    private TextView mYueRmb;
    private TextView tixianTips;
    /**
     * Handle of the running cash-out request, kept so onDestroy can cancel it.
     */
    private Disposable mCashout;

    /**
     * amount is in coins and is passed unchanged to getCash.
     */
    private void showGetCash(float amount) {
        View view = getLayoutInflater().inflate(R.layout.tixianall_dialog, null);
        View btn = view.findViewById(R.id.confirm);
        EditText account = view.findViewById(R.id.account);
        EditText realName = view.findViewById(R.id.realname);

        final Dialog dialog = new Dialog(this, R.style.dialog_Transparent);

        // The account and name from the previous cash-out are pre-filled if present.
        String accountStr = ShareData.INSTANCE.get("account");
        String name = ShareData.INSTANCE.get("realName");
        dialog.setCancelable(true);

        if (!TextUtils.isEmpty(accountStr)) {
            account.setText(accountStr);
        }

        if (!TextUtils.isEmpty(name)) {
            realName.setText(name);
        }

        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is 80% of the screen width: on a 1080-pixel-wide screen that is 864 pixels.
        params.width = (int) (SystemUtils.INSTANCE.getScreenWidth(this) * 0.8);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The entered values are saved for next time before the request is sent, whether or not it
        // succeeds.
        btn.setOnClickListener((View v) -> {
            dialog.dismiss();
            ShareData.INSTANCE.put("account", account.getText().toString());
            ShareData.INSTANCE.put("realName", realName.getText().toString());
            getCash(account.getText().toString(), realName.getText().toString(), amount);
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.package_main);
        // The cached user may be null or lack a user_id; refresh and onClick check for that before
        // using it.
        mUser = DbManager.Companion.getINSTANCE().getCacheUser();
        mBack = findViewById(R.id.backbtn);
        mYue = findViewById(R.id.wodeyue);
        mLeiJiJiangli = findViewById(R.id.leijijiangli);
        mTips = findViewById(R.id.tips);
        mLeijiRmb = findViewById(R.id.total_rmb);
        mYueRmb = findViewById(R.id.balance_rmb);
        mTiXian = findViewById(R.id.tixian_edit);
        mTiXianAll = findViewById(R.id.getall);
        mTixianBtn = findViewById(R.id.tixian_btn);
        mTiXianJilu = findViewById(R.id.tixianjilu);

        mBack.setOnClickListener(this);
        mTiXianAll.setOnClickListener(this);
        mTixianBtn.setOnClickListener(this);
        mTiXianJilu.setOnClickListener(this);
        mTiXianJilu.getPaint().setUnderlineText(true);

        IntentFilter refreshFilter = new IntentFilter(Constant.BROADCAST_REFRESH_USER);

        // Replaces the listener set above for the same view; either way the back button closes the
        // screen.
        mBack.setOnClickListener((View v) -> {
            finish();
        });

        tixianTips = findViewById(R.id.tixian_tips);
        tixianTips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tixianTips.setOnClickListener((View v) -> {
            new CashRuleDialog(this).show();
        });
        refresh();
    }

    @Override
    public void onAttachedToWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            //状态栏使用深色图标，并保持布局稳定
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            //由应用绘制状态栏背景，并设为白色
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        }
    }


    private void refresh() {
        // Without a logged-in user the labels keep their layout text.
        if (mUser == null || TextUtils.isEmpty(mUser.user_id)) {
            return;
        }

        // The user is re-read from the cache each time, so after getCash stores the server's user
        // the new balance shows.
        mUser = DbManager.Companion.getINSTANCE().getCacheUser();
        mLeiJiJiangli.setText(mUser.total_amount + "金币");
        mYue.setText(mUser.getBalance() + "金币");
        // Coins are shown as yuan with two decimals: 123456 coins becomes "12.35元".
        mLeijiRmb.setText(String.format("%.2f", mUser.total_amount / 10000.0f) + "元");
        mYueRmb.setText(String.format("%.2f", mUser.balance / 10000.0f) + "元");


        if (SystemUtils.INSTANCE.isHWMarket(this)) {
            mTips.setText("说明: 满5元且签到3天可提现，仅支持支付宝");
        } else {
            mTips.setText("说明: 满5元且签到3天可提现，仅支持支付宝");
        }


    }

    @Override
    public void onClick(View v) {
        if (v == mTixianBtn) {
            if (mUser == null || TextUtils.isEmpty(mUser.user_id)) {
                return;
            }
            String val = mTiXian.getText().toString();

            if (TextUtils.isEmpty(val)) {
                return;
            }
            if (mUser == null || TextUtils.isEmpty(mUser.user_id)) {
                return;
            }

            // Text that is not a number returns silently, without a message.
            float amount;
            try {
                amount = Float.valueOf(val);
            } catch (NumberFormatException e) {
                return;
            }

            // The comparison is in coins. With a balance of 80000, 90000 is rejected as too much,
            // 40000 as below the minimum, and 60000 opens the account dialog.
            if (amount > mUser.getBalance()) {
                ToastUtils.showToast(PackageActivity.this, "余额不足");
                return;
            }

            // 50000 coins is 5 yuan at the 10000-to-one ratio used for display.
            if (amount < 50000) {
                ToastUtils.showToast(PackageActivity.this, "5.8元可提现");
                return;
            }

            showGetCash(amount);

        } else if (v == mTiXianAll) {
            if (mUser == null || TextUtils.isEmpty(mUser.user_id)) {
                return;
            }
            // Cashing out the whole balance skips the minimum check; any positive balance opens
            // the dialog.
            if (mUser.getBalance() > 0) {
                showGetCash(mUser.getBalance());
            } else {
                ToastUtils.showToast(PackageActivity.this, "余额不足");
                return;
            }
        } else if (v == mBack) {
            finish();
        } else if (v == mTiXianJilu) {
            startActivity(new Intent(this, CashRecordActivity.class));
        }
    }

    /**
     * The progress indicator is shown before the request, and the subscription is kept in mCashout
     * so it can be cancelled when the screen is destroyed.
     */
    private void getCash(String account, String realname, float cash) {
        // The progress indicator is closed inside the response and error callbacks.
        MicroTalk.INSTANCE.showProgress(PackageActivity.this);
        // The amount is sent as the float's string form, so 60000 coins goes out as "60000.0".
        mCashout = RetrofitManager.INSTANCE.getInstance().create(GetCashService.class).cashout(mUser.user_id, String.valueOf(cash), account, realname).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((String json) -> {
            MicroTalk.INSTANCE.closeProgress();
            CashoutResp resp = JSONObject.parseObject(json, CashoutResp.class);
            // A successful status stores the returned user and refreshes the labels. Any other
            // status shows the server's message together with the rules dialog.
            if (resp.status == Config.RESP.INSTANCE.getOK()) {
                DbManager.Companion.getINSTANCE().insertUser(resp.data);
                ToastUtils.showToast(PackageActivity.this, "提现成功");
                refresh();
            } else {
                ToastUtils.showToast(PackageActivity.this, resp.msg);
                new CashRuleDialog(this).show();
            }
        }, (Throwable e) -> MicroTalk.INSTANCE.closeProgress());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page resume and pause are reported to the analytics agent as a pair.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cash-out still waiting for its answer is dropped with the screen, and its progress too.
        if (mCashout != null && !mCashout.isDisposed()) {
            mCashout.dispose();
            MicroTalk.INSTANCE.closeProgress();
        }
    }

}
