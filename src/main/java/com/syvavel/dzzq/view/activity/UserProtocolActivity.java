/*
 * Shows the user agreement in the same layout and the same way as the privacy page. The title
 * bar's click action closes the screen. A market check picks one of two bundled agreement texts.
 * The chosen asset is read as UTF-8, its fixed name phrase is replaced with the app_name meta-data
 * value, and the text is set into the content TextView. On Lollipop and later, attaching to the
 * window gives a white status bar with dark icons.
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

import java.io.IOException;
import java.io.InputStream;

/*
    用户协议 展示页面
 */
public class UserProtocolActivity extends Activity {

    private CommonTitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the privacy policy layout; only the title and the text differ.
        setContentView(R.layout.activity_privacy_policy);

        mTitleView = findViewById(R.id.titleview);
        mTitleView.setTitle("用户协议");
        mTitleView.setTitleColor(R.color.black);
        mTitleView.setCLickListener(new CommonTitleView.OnClickListener() {
            @Override
            public void onCLick() {
                UserProtocolActivity.this.finish();
            }
        }, null);
        mTitleView.setTranslateBg(true);

        TextView policyContent = findViewById(R.id.policy_content);

        // The match ignores case, so "_360" or "_360" in any letter case selects the 360
        // agreement, and any other market selects the general one. getMarket must not return null
        // here, or equalsIgnoreCase throws.
        boolean is360 = SystemUtils.INSTANCE.getMarket(this).equalsIgnoreCase("_360");
        String fileName = is360 ? "user_protocol_360.txt" : "user_protocol.txt";

        try (InputStream is = getAssets().open(fileName)) {
            // The buffer is sized from available() and filled by a single read, which assumes that
            // count is the whole asset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String text = new String(buffer, "utf8");
            // Swaps each occurrence of the fixed phrase for the app_name meta-data value.
            text = text.replaceAll("答题赚钱花", SystemUtils.INSTANCE.getMetaData(this, "app_name"));
            policyContent.setText(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Defers to the framework, so Back and other keys behave as usual.
        return super.onKeyDown(keyCode, event);
    }
}
