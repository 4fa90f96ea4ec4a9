/*
 * Shows the privacy policy screen. onCreate sets up the title bar so its click action closes the
 * screen, then reads the bundled asset privacy_policy.txt as UTF-8, replaces a fixed name phrase
 * with the app_name meta-data value and puts the result in the policy TextView. On Lollipop and
 * later, onAttachedToWindow gives the window a white status bar with dark icons. onResume and
 * onPause report the page's visible time to the Umeng analytics agent. If the asset can't be read,
 * the stack trace is printed and the text view keeps whatever the layout gave it.
 */
package com.syvavel.dzzq.view.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.privetra.microtalk.utils.SystemUtils;
import com.syvavel.dzzq.R;
import com.syvavel.dzzq.view.custom.CommonTitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;

/**
 * 隐私协议展示页面
 */
public class PrivacyActivity extends Activity {

    private CommonTitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        mTitleView = findViewById(R.id.titleview);
        mTitleView.setTitle("隐私政策");
        mTitleView.setCLickListener(() -> finish(), null);
        mTitleView.setTitleColor(R.color.black);
        mTitleView.setTranslateBg(true);

            /*
                这里和UserProtocolActivity一样
             */
        TextView policyContent = findViewById(R.id.policy_content);
        String fileName = "privacy_policy.txt";
        // try-with-resources closes the asset stream whether the read succeeds or throws.
        try (InputStream is = getAssets().open(fileName)) {
            // The buffer is sized from available() and filled by one read, taking that count as
            // the asset's full length.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String text = new String(buffer, "utf8");
            // Every occurrence of the fixed phrase becomes the app_name value from manifest
            // meta-data, so the shown text carries whatever name the build defines.
            text = text.replaceAll("答题赚钱花", SystemUtils.INSTANCE.getMetaData(this, "app_name"));
            policyContent.setText(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Defers entirely to the framework, so key handling, including Back, is unchanged.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the white color set below,
            // and the light-status-bar flag above keeps the icons dark on it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent can measure time spent on this page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
