/*
 * Shows a fixed FAQ list. onCreate pairs two string-array resources, titles and answers, by index
 * into QAModel objects. It hands the list to QAAdapter in a vertical RecyclerView and wires the
 * back button to finish the screen. The entries come only from resources, so editing the FAQ means
 * changing both arrays in step. onAttachedToWindow applies the same white status bar with dark
 * icons on Lollipop and later.
 */
package com.syvavel.dzzq.view.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvavel.dzzq.R;
import com.syvavel.dzzq.model.QAModel;
import com.syvavel.dzzq.view.adapter.QAAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * QA页面
 */
public class QAActivity extends Activity implements View.OnClickListener {

    // 返回按钮
    private View mBack;
    // 问题列表
    private RecyclerView mListView;
    // 适配器
    private QAAdapter mAdapter;
    // 数据集合
    private List<QAModel> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa);
        mBack = findViewById(R.id.backbtn);
        String[] titles = getResources().getStringArray(R.array.qa_title);
        String[] texts = getResources().getStringArray(R.array.qa_text);
        // The loop runs over titles, so texts needs at least as many items. Extra texts are
        // ignored, and a shorter texts array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titles.length; i++) {
            QAModel model = new QAModel();
            model.setTitle(titles[i]);
            model.setText(texts[i]);
            mData.add(model);
        }
        mListView = findViewById(R.id.listview);
        mAdapter = new QAAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        // A vertical LinearLayoutManager makes the questions scroll as a single column.
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mBack.setOnClickListener(this);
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
    public void onClick(View view) {
        // Only the back button closes the screen; clicks from any other view passed here are
        // ignored.
        if (view == mBack) {
            finish();
        }
    }
}
