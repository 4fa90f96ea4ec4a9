/*
 * Edits one diary-style note: it either loads a stored record through DbManager or starts a blank
 * one, and lets the user set body, title, mood, weather, font and an optional picture. Mood and
 * weather come from NoteIconChooseDialog, the picture from PictureSelector (returned in
 * onActivityResult), and the font from FontPopupDialog, kept in ShareData. The origin fields
 * captured in onCreate are what save compares against. So save writes only when something changed,
 * then inserts or updates the record, posts an AddNoteEvent carrying the growth in body length,
 * and closes the screen. A tap outside the focused EditText hides the soft keyboard.
 */
package com.syvavel.dzzq.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privetra.microtalk.database.ShareData;
import com.privetra.microtalk.utils.LogUtils;
import com.privetra.microtalk.utils.SystemUtils;
import com.syvavel.dzzq.Constant;
import com.syvavel.dzzq.R;
import com.syvavel.dzzq.database.DbManager;
import com.syvavel.dzzq.event.AddNoteEvent;
import com.syvavel.dzzq.model.TargetModel;
import com.syvavel.dzzq.model.User;
import com.syvavel.dzzq.utils.BitmapUtils;
import com.syvavel.dzzq.utils.DateUtil;
import com.syvavel.dzzq.utils.ToastUtils;
import com.syvavel.dzzq.view.custom.CommonTitleView;
import com.syvavel.dzzq.view.custom.RoundImageView;
import com.syvavel.dzzq.view.dialog.FontPopupDialog;
import com.syvavel.dzzq.view.dialog.NoteIconChooseDialog;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class NoteEditActivity extends AppCompatActivity implements View.OnClickListener {
    private CommonTitleView mTitlebar;
    private TextView mFont;
    private LinearLayout mContainer;
    private EditText mEdit;
    RoundImageView mIcon;
    private View headImageLayout;
    private EditText mTitleEdit;
    private NetWorkChangReceiver mNetWorkListener = new NetWorkChangReceiver();
    private User mUser;
    private TargetModel mNote;
    /**
     * Set at the end of a completed save. A later save call returns right after the unchanged
     * check, so a second tap before the screen is gone cannot insert or update again.
     */
    private boolean isSaved = false;
    private View mNoNetLayout;
    private ImageView mMoodIcon;
    private ImageView mWeatherIcon;
    private Context mContext;

    /**
     * Snapshot of the loaded note that save compares against. For a new note these stay at 0 and
     * null, and the null title means a new note is never judged unchanged.
     */
    private int mOriginMood;
    private int mOriginWeather;
    private String mOriginTitle;
    private String mOriginText;
    private String mOriginIconPath;

    Handler mHandler = new Handler();

    private DbManager dbManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mContext = this;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_note_edit);

        mMoodIcon = findViewById(R.id.mood_icon);
        mWeatherIcon = findViewById(R.id.weather_icon);
        mTitlebar = findViewById(R.id.titlebar);
        mFont = findViewById(R.id.font);
        mEdit = findViewById(R.id.edit);

        mIcon = findViewById(R.id.icon);
        headImageLayout = findViewById(R.id.head_img_layout);
        mTitleEdit = findViewById(R.id.title_note);

        dbManager = DbManager.Companion.getINSTANCE();

        mIcon.setOnClickListener((view) -> {
            NoteEditActivity.this.chooseImage();
        });


        mTitlebar.setLeftResource(R.drawable.btn_nav_back_b);

        // An existing note is re-read from the database by the passed object's targetId, so the
        // screen edits the stored copy rather than the serialized extra.
        if (getIntent().hasExtra("data")) {
            TargetModel passed = (TargetModel) getIntent().getSerializableExtra("data");
            mNote = dbManager.getTargetById(passed.targetId);
            mTitlebar.setTitle(mNote.getDate());
            mEdit.setText(mNote.getName());

            // These must be captured before any edit can happen; save treats the note as unchanged
            // only when all five still match the current values.
            mOriginText = mNote.getName();
            mOriginMood = mNote.getMood();
            mOriginWeather = mNote.getWeather();
            mOriginTitle = mNote.getTitle();
            mOriginIconPath = mNote.iconPath;


            mTitleEdit.setText(mNote.getTitle());


            // The picture is loaded only when a path was stored; otherwise the layout's default
            // image stays.
            if (!TextUtils.isEmpty(mNote.iconPath)) {
                setNativeHeadImage(mNote.iconPath);
            }


        } else {
            // A new note starts with mood and weather at index 0, which the icon setup below shows
            // from the highlighted arrays.
            mTitlebar.setTitle(DateUtil.date2Str(new Date(), "yyyy-MM-dd HH:mm"));
            mNote = new TargetModel();
            mNote.setMood(0);
            mNote.setWeather(0);
            mEdit.requestFocus();

        }

        mUser = DbManager.Companion.getINSTANCE().userInfo();
        // -1 is the default for "no stored choice", in which case the layout's typeface is kept.
        int font = ShareData.INSTANCE.getInt(Constant.KEY_FONT, -1);
        if (font >= 0) {
            mEdit.setTypeface(FontPopupDialog.typeface(this, font));
        }

        mTitlebar.setTranslateBg(true);
        mTitlebar.setRightImage(R.drawable.duigou);

        // The checkmark calls save(false), so an empty body shows a prompt instead of closing the
        // screen.
        mTitlebar.setRightImageClickListener((View view) -> {
            save(false);
        });


        // Title-bar back: a non-empty body goes through save(true); an empty body closes without
        // writing, even for an existing note whose text was erased.
        mTitlebar.setCLickListener(() -> {
            if (!TextUtils.isEmpty(mEdit.getText().toString())) {
                save(true);
            } else {
                finish();
            }
        }, null);


        mMoodIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMethod(mEdit);
                new NoteIconChooseDialog().show(NoteEditActivity.this, mNote, new NoteIconChooseDialog.Callback() {
                    @Override
                    public void onResult(int mood, int weather) {
                        // A negative value means that field was not chosen. Picking the last index
                        // of the base array clears the field: with 6 entries, index 5 stores -1
                        // and shows entry 0, while index 2 stores 2 and shows MOOD_RES_IDS_H[2].
                        if (mood >= 0) {
                            if (mood == Constant.MOOD_RES_IDS.length - 1) {
                                mNote.setMood(-1);
                                mMoodIcon.setImageResource(Constant.MOOD_RES_IDS[0]);
                            } else {
                                mNote.setMood(mood);
                                mMoodIcon.setImageResource(Constant.MOOD_RES_IDS_H[mood]);
                            }

                        }

                        if (weather >= 0) {
                            if (weather == Constant.WEATHER_RES_IDS.length - 1) {
                                mNote.setWeather(-1);
                                mWeatherIcon.setImageResource(Constant.WEATHER_RES_IDS[0]);
                            } else {
                                mNote.setWeather(weather);
                                mWeatherIcon.setImageResource(Constant.WEATHER_RES_IDS_H[weather]);
                            }
                        }
                    }
                });
            }
        });

        mFont.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The font choice is kept under KEY_FONT, and ACTION_CHANGE_FONT is broadcast so
                // listening screens can reload it.
                new FontPopupDialog(NoteEditActivity.this, mFont, new FontPopupDialog.CallBack() {
                    @Override
                    public void type(int type) {
                        ShareData.INSTANCE.putInt(Constant.KEY_FONT, type);
                        sendBroadcast(new Intent(Constant.ACTION_CHANGE_FONT));
                        mEdit.setTypeface(FontPopupDialog.typeface(NoteEditActivity.this, type));
                    }
                }).show();
            }
        });

        mWeatherIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMethod(mEdit);
                // Same dialog and same result handling as the mood icon, so either icon can change
                // both values.
                new NoteIconChooseDialog().show(NoteEditActivity.this, mNote, new NoteIconChooseDialog.Callback() {
                    @Override
                    public void onResult(int mood, int weather) {
                        if (mood >= 0) {
                            if (mood == Constant.MOOD_RES_IDS.length - 1) {
                                mNote.setMood(-1);
                                mMoodIcon.setImageResource(Constant.MOOD_RES_IDS[0]);
                            } else {

                                mNote.setMood(mood);
                                mMoodIcon.setImageResource(Constant.MOOD_RES_IDS_H[mood]);
                            }


                        }

                        if (weather >= 0) {

                            if (weather == Constant.WEATHER_RES_IDS.length - 1) {
                                mNote.setWeather(-1);
                                mWeatherIcon.setImageResource(Constant.WEATHER_RES_IDS[0]);
                            } else {
                                mNote.setWeather(weather);
                                mWeatherIcon.setImageResource(Constant.WEATHER_RES_IDS_H[weather]);
                            }
                        }
                    }
                });
            }
        });

        // A cleared value (-1) falls back to base entry 0; any other value indexes the highlighted
        // array directly, so a stored mood or weather must be below that array's length.
        if (mNote.getMood() >= 0) {
            mMoodIcon.setImageResource(Constant.MOOD_RES_IDS_H[mNote.getMood()]);
        } else {
            mMoodIcon.setImageResource(Constant.MOOD_RES_IDS[0]);
        }

        if (mNote.getWeather() >= 0) {
            mWeatherIcon.setImageResource(Constant.WEATHER_RES_IDS_H[mNote.getWeather()]);
        } else {
            mWeatherIcon.setImageResource(Constant.WEATHER_RES_IDS[0]);
        }


        // Per-day counter stored under today's date string. It is bumped on each open while below
        // 6: a stored 2 becomes 3, and once it reaches 6 it stays there.
        String today = DateUtil.date2Str(new Date(), "yyyy-MM-dd");
        int count = ShareData.INSTANCE.getInt(today, 0);

        if (count < 6) {
            ShareData.INSTANCE.putInt(today, count + 1);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    public void onClick(View v) {

    }

    protected void hideInputMethod(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * isBack tells whether the call came from a back action, which only changes how an empty body
     * is handled. Validation runs in a fixed order: unchanged, already saved, empty body, empty
     * title. Only then does the note get written.
     */
    private void save(boolean isBack) {
        // Nothing differs from the snapshot, so the screen just closes without writing or posting
        // an event.
        if (mNote.getMood() == mOriginMood && mNote.getWeather() == mOriginWeather && mTitleEdit.getText().toString().equals(mOriginTitle)
                && mEdit.getText().toString().equals(mOriginText) && TextUtils.equals(mNote.iconPath, mOriginIconPath)) {
            finish();
            return;
        }

        if (isSaved) {
            return;
        }

        String title = mTitleEdit.getText().toString();
        // diff counts only characters added. An empty original gives the full new length; "abc"
        // edited to "abcdef" gives 3; a shortened text gives 0.
        int diff = 0;

        if (TextUtils.isEmpty(mOriginText)) {
            diff = mEdit.getText().toString().length();
        } else if (mEdit.getText().length() < mOriginText.length()) {
            diff = 0;
        } else {
            diff = mEdit.getText().length() - mOriginText.length();
        }


        // An empty body is never written. With isBack on a note whose id is 0 the screen just
        // closes; every other case shows the "write something" prompt and stays open.
        if (TextUtils.isEmpty(mEdit.getText().toString())) {
            if (!isBack) {
                ToastUtils.showToast(this, getString(R.string.write_sth));
            } else {
                if (mNote.id == 0L) {
                    finish();
                } else {
                    ToastUtils.showToast(this, getString(R.string.write_sth));
                }

            }
            return;
        }

        // A title is required; the toast tells the user no title has been written yet.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(this, "还没有写标题哦");
            return;
        }


        // A null id means the note was never inserted. insertTarget's return value is stored back
        // as the id, so a later call on this object would take the update branch.
        if (mNote.id == null) {
            mNote.setDate(DateUtil.date2Str(new Date(), "yyyy-MM-dd HH:mm:ss"));
            mNote.setContent(mEdit.getText().toString());
            mNote.setTitle(mTitleEdit.getText().toString());
            mNote.setName(mEdit.getText().toString());

            // The date field gets a minute-precision timestamp, the same format the title bar
            // uses.
            mNote.date = DateUtil.date2Str(new Date(), "yyyy-MM-dd HH:mm");

            mNote.id = dbManager.insertTarget(mNote);
            ToastUtils.showToast(this, getString(R.string.add_success));
            LogUtils.INSTANCE.d("NoteEditActivity addNote = " + mNote);
            // The event is posted before finish so listeners receive the added length while this
            // screen closes.
            EventBus.getDefault().post(new AddNoteEvent(diff));
            finish();

        } else {
            mNote.date = DateUtil.date2Str(new Date(), "yyyy-MM-dd HH:mm");
            mNote.setTitle(mTitleEdit.getText().toString());
            mNote.setName(mEdit.getText().toString());
            ToastUtils.showToast(this, getString(R.string.save_already));


            // The stored record is logged before and after updateTarget so the two log lines show
            // what the update changed.
            LogUtils.INSTANCE.d("NoteEditActivity after 111 = " + dbManager.getTargetById(mNote.targetId));

            dbManager.updateTarget(mNote);
            LogUtils.INSTANCE.d("NoteEditActivity after 2222= " + dbManager.getTargetById(mNote.targetId));

            EventBus.getDefault().post(new AddNoteEvent(diff));
            finish();
        }

        isSaved = true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back mirrors the title-bar back: a non-empty body is saved and the key is
        // consumed; an empty one falls through to the default handling, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(mEdit.getText().toString())) {
                save(true);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * The bitmap is decoded before any compression, so the image shown is the one decoded from the
     * file as it was.
     */
    private void setNativeHeadImage(String headImagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(headImagePath);
        File file = new File(headImagePath);
        // 图片达到 1MB 时压缩
        if (file.length() >= 1048576L) {
            BitmapUtils.compressImage(bitmap, file);
        }

        mIcon.setImageBitmap(bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 21 is the request code passed in chooseImage. A missing result Intent leaves everything
        // as it was.
        if (requestCode == 21) {
            if (data != null) {

                PictureBean pictureBean = data.getParcelableExtra("picture_result");
                String path = pictureBean.getPath();
                LogUtils.INSTANCE.d("select picture : " + path);

                setNativeHeadImage(path);
                // Storing the path makes iconPath differ from mOriginIconPath, so save will write
                // even if nothing else changed.
                mNote.iconPath = path;
            }
        }
    }


    private void chooseImage() {
        // Request code 21 ties this selection to the branch in onActivityResult.
        PictureSelector.create(this, 21)
                .selectPicture(true, 200, 200, 1, 1);
    }

    /**
     * Only ACTION_DOWN gets the keyboard check; every other action follows the usual Activity
     * order of window first, then onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();

            if (isShouldHideInput(view, ev)) {
                // checkInputMethodVisible hides the keyboard as a side effect and returns true
                // only if it was showing. When it was, focus is cleared and the tap is consumed,
                // so the first tap outside only closes the keyboard.
                if (checkInputMethodVisible(mEdit)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        mEdit.clearFocus();
                    }

                    return true;
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);

    }


    /**
     * Returns true only when the focused view is an EditText and the touch lies outside it. The
     * bounds are strict: for a field at left 0, top 100, 500 wide and 80 high, x must be in (0,
     * 500) and y in (100, 180), so a touch on the edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses hideSoftInputFromWindow's boolean result as the visibility test, so calling it also
     * hides the keyboard.
     */
    private boolean checkInputMethodVisible(View view) {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        return im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Shows the no-network layout when SystemUtils reports no connection and hides it otherwise.
     */
    private void refresh() {
        if (SystemUtils.INSTANCE.isNetworkConnected(mContext)) {
            mNoNetLayout.setVisibility(View.GONE);
        } else {
            mNoNetLayout.setVisibility(View.VISIBLE);
        }
    }


    class NetWorkChangReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null NetworkInfo is ignored. A connected state only refreshes for Wi-Fi or mobile
            // networks, while any non-connected state always refreshes.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                NetworkInfo info = intent.getParcelableExtra("networkInfo");
                if (info != null) {
                    if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE
                        ) {
                            refresh();
                        }
                    } else {
                        refresh();
                    }
                }
            }
        }
    }

}
