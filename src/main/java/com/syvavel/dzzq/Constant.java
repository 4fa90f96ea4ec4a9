/*
 * Holds app-wide constants: preference keys, broadcast action strings, server URLs and relative
 * endpoint paths, task, reward, payment and sex codes, and drawable id tables, plus a few mutable
 * static flags that other code reads and sets. It also keeps the music name list, which init must
 * create before getMusicCount or getCurMusicName is called, because both dereference mMusicList
 * directly. The storage paths are computed once, when the class is first loaded, from the external
 * storage directory.
 */
package com.syvavel.dzzq;

import android.content.Context;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    //状态
    public static final int ACTION_SYNC_FINISH = 0;
    public static final int ACTION_MODIFY = 1;
    public static final int ACTION_DELETE = 2;

    public static final String ACTION_CHANGE_FONT = "change_font";
    public static final String KEY_FONT = "key_font";
    public static final String KEY_LAST_DAY = "KEY_LAST_DAY";
    public static final String KEY_IS_VIP = "KEY_IS_VIP";
    public static final String KEY_DEFAULT_POPUP_NOTE = "default_pop_note";
    public static final String KEY_REST_TIME = "LAST_REST_TIME";
    public static final String KEY_LAST_COUNTTIME = "LAST_COUNTTIME";

    public static final String KEY_LAST_ZZ = "LAST_ZZ_TIME";
    public static final String KEY_IS_VIBRATE = "KEY_IS_VIBRATE";
    public static final String KEY_IS_KEEP_SCREENON = "KEY_IS_KEEP_SCREENON";
    public static final String KEY_ZZ_MUSIC = "zz_music";
    public static final String KEY_FIRST = "first_permisson";
    public static final String KEY_FIRST_ADD_TARGET = "first_add_default_target";
    public static final String KEY_REMIND_TIPS = "remind_tips";
    public static final String KEY_HIDE_FINSIH = "hide_finish";
    public static final String KEY_SHOW_PUBLISH = "CAN_SHOW_PUBLISH";

    /**
     * 广播action
     */

    public static final String BROADCAST_REFRESH_USER = "refresh_user";
    /**
     * Has the same value as BROADCAST_REFRESH_USER, so a receiver registered for either action
     * gets broadcasts sent under both names.
     */
    public static final String BROADCAST_LOGIN_SUCCESS = "refresh_user";
    public static final String BROADCAST_DATACHANGE = "BROADCAST_DATACHANGE";
    public static final String BROADCAST_REFRESH_TARGET = "BROADCAST_REFRESH_TARGET";
    public static final String BROADCAST_DATA = "refresh_data";
    public static final String BROADCAST_UESRINFO_CHANGE = "BROADCAST_UESRINFO_CHANGE";
    //确认支付成功广播
    public static final String BROADCAST_PAY_VIP_SUCCESS = "BROADCAST_PAY_VIP_SUCCESS";
    public static final String BROADCAST_REFRESH_CLICK = "BROADCAST_REFRESH_CLICK";

    /**
     * Null until init runs; each init call replaces it with a new empty list, dropping any earlier
     * entries.
     */
    public static List<String> mMusicList;
    /**
     * Evaluated at class load; all three paths sit in the micro-target folder under the external
     * storage root.
     */
    public static final String CLICK_BMP_PATH = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/micro-target/click_today.png";
    public static final String SHARE_BMP_PATH = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/micro-target/share_bg.png";
    public static final String MUSIC_PATH = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/micro-target/music_dir";
    /**
     * Same string as KEY_ZZ_MUSIC, so both keys address the same entry in whatever store uses
     * them.
     */
    public static final String KEY_AGREE = "zz_music";
    public static final String CHANNELNAME = "自营";
    /**
     * The non-final statics from here on act as runtime settings that other code may assign; the
     * values written here hold until then.
     */
    public static  int CHANNELOD = 0;

    public static  boolean CAN_SHOW_PRODUCT = false;
    public static  int CAN_SHOW_PUBLISH = 0;

    //是否显示广告
    public static boolean CAN_SHOW_AD;

    public static boolean ISDIALOGSHOWING = false;

    //点赞概率
    public static int clickPercent = 100;

    public static final String KEY_UID = "uid";

    /**
     * BASE_URL, URL and BASE_URL2 are bases, and the constants starting with a slash are relative
     * paths; GET_TASK_LIST, POSTTASK and MODIFYUSER are complete URLs on the same host.
     */
    public static final String BASE_URL = "https://www.app-server.example/pay-service/wxapp";
    public static final String URL = "https://www.app-server.example/pay-service";
    public static  final String CHECK_URL = "https://www.app-server.example/appsystem/main/checkConfigV2";
    public static final String KEY_GUIDE_CLICK = "KEY_GUIDE_CLICKSSS";
    public static final boolean LOG_ENABLE = true;
    public static final String FETCH = "/sync/fetch";
    public static final String BACKUP = "/sync/backup";
    public static final String LOGIN = "/login";
    public static final String REGISTER = "/register";
    public static final String BUY_VIP = "/main/buyVip";
    public static final String OPENAPP = "/openApp";
    public static final String CLICK = "/click";
    public static final String DRAWBACK = "/drawback";
    public static final String GET_ORDER_PARAM = "/getOrderParam";
    public static final String CONFRIM_PAY_RESULT = "/confirmPayResult";
    public static final String CHECK_REWARD = "/checkReward";
    public static final String GET_TASK_LIST = "https://www.app-server.example/pay-service/task/getTaskList";
    public static final String POSTTASK = "https://www.app-server.example/pay-service/task/syncTaskResult";
    public static final String MODIFYUSER = "https://www.app-server.example/pay-service/wxapp/modifyUser";
    public static final String UPLOADINFO = "/uploadInfo";
    public static final String GETCASH = "/getCash";
    public static final String GETUSERINFO = "/getUserInfo";
    public static final String GETREADINFO = "/getReadInfo";
    public static final String UPDATE = "/checkUpdate";
    /**
     * The uid and ip query parameters are present but carry empty values.
     */
    public static final String DOWNLOADAPK = "/manager/downloadApk?uid=&ip=";
    public static final int GET_CASH_LIMITE = 5;

    //计划最多存储8个计划
    public static final int MAX_TARGET = 8;
    /**
     * 任务的id
     */
    public static final int TASK_ID_TTA_VEDIO = 10;
    /**
     * Task ids run consecutively from 10 to 14.
     */
    public static final int TASK_ID_TTA_REWARD_VEDIO = 11;
    public static final int TASK_ID_TENCENT_VEDIO = 12;//tencent视频激励
    public static final int TASK_ID_TTA_FULLAD = 13;//tta全屏广告
    public static final int TASK_ID_TENCENT_FULL = 14;//tencent 全屏广告

    //下载音乐
    public static final String DOWNLOAD_MUSIC = "/download/downloadMusic";
    /**
     * Throws NullPointerException if init has not run, since mMusicList starts as null.
     */
    public static int getMusicCount() {
        return mMusicList.size();
    }

    /**
     * Reward types are coded 0, 1 and 2.
     */
    public static final int REWARD_TYPE_NORMAL = 0;
    public static final int REWARD_TYPE_DECADE = 1;
    public static final int REWARD_TYPE_DOUBLE = 2;

    /**
     * Three font display names, indexed 0 to 2.
     */
    public static String[] TTF_NAME = new String[]{"胖头鱼", "少女", "娃娃"};

    /**
     * The index must lie between 0 and size minus one, or List.get throws
     * IndexOutOfBoundsException; with the empty list from init, every index is out of range.
     */
    public static String getCurMusicName(int index) {
        return mMusicList.get(index);
    }

    /**
     * Only creates an empty list; nothing in this class fills it, and the context is not read.
     */
    public static void init(Context context) {
        mMusicList = new ArrayList<>();
    }

    /**
     * Returns 0 for every index, matching MUSIC_RAW_RES, which has no entries.
     */
    public static int getMusicRes(int index) {
        return 0;
    }

    public static int[] MUSIC_RAW_RES = new int[]{};


    /**
     * Payment method codes: 0 for WeChat and 1 for Alipay.
     */
    public static final int PAY_WECHAT = 0;
    public static final int PAY_ALIPAY = 1;


    public static final int SEX_MAN = 0;
    public static final int SEX_WOMAN = 1;

    /**
     * Alipay base URL; the /vip order and confirm paths below are relative to a base like this
     * one.
     */
    public static final String BASE_URL2 = "https://www.app-server.example/pay-service/alipay";

    /**
     * 获取支付宝充值/配置VIP的订单信息接口
     */
    public static final String GET_VIP_PAY_ALIPAY_ORDER = "/vip/getOrderParamAlipay";

    /**
     * 获取微信充值/配置VIP的订单信息接口
     */
    public static final String GET_VIP_PAY_WX_ORDER = "/vip/getOrderParamWx";

    /**
     * 确认VIP是否支付成功
     */
    public static final String CONFRIM_VIP_PAY = "/vip/confirmPayResult";

    public static final String CONFRIM_PAY_EXP = "/exprice";

    public static final String TAG = "dkzxj";
    /**
     * Paths relative to the app's assets, split by sex and by whether the image is for the profile
     * or the chat view.
     */
    public static final String DEFAULT_MAN_IMAGE = "headImage/man_default.png";
    public static final String DEFAULT_WOMAN_IMAGE = "headImage/woman_default.png";
    public static final String DEFAULT_MAN_CHAT_IMAGE = "headImage/default_chat_man.png";
    public static final String DEFAULT_WOMAN_CHAT_IMAGE = "headImage/default_chat_woman.png";


    public static final String BROADCAST_CONFIRM_VIP_SUCCESS = "BROADCAST_CONFIRM_VIP_SUCCESS";

    /**
     * Four icons indexed 0 to 3, with the default target icon at 0.
     */
    public static final int[] ICON_RES = new int[]{R.drawable.default_target_icon, R.drawable.icon_drink, R.drawable.icon_morning,R.drawable.icon_run};


    /**
     * WEATHER_RES_IDS and WEATHER_RES_IDS_H each hold eight entries in matching order, so one
     * index picks the plain and the _h variant of the same weather icon.
     */
    public static final int[] WEATHER_RES_IDS = new int[]{R.drawable.weather_1, R.drawable.weather_2, R.drawable.weather_3, R.drawable.weather_4, R.drawable.weather_5, R.drawable.weather_6, R.drawable.weather_7,
            R.drawable.weather_8};


    /**
     * Nine note prompts, each starting with '#', indexed 0 to 8.
     */
    public static final String[] NOTE_TEMPLATE_STR = new String[]{
            "#体重变化",
            "#皮肤湿润度变化",
            "#新陈代谢变化",
            "#消化吸收能力的变化",
            "#关节、肌肉和器官的变化",
            "#精神元气变化",
            "#睡眠状态变化",
            "#音色变化",
            "#今日补水总结"
    };



    public static final int[] WEATHER_RES_IDS_H = new int[]{R.drawable.weather_1_h, R.drawable.weather_2_h, R.drawable.weather_3_h, R.drawable.weather_4_h, R.drawable.weather_5_h, R.drawable.weather_6_h, R.drawable.weather_7_h,
            R.drawable.weather_8_h};



    /**
     * The mood arrays pair the same way as the weather ones: eight entries each, with index i in
     * MOOD_RES_IDS matching index i in MOOD_RES_IDS_H.
     */
    public static final int[] MOOD_RES_IDS = new int[]{R.drawable.mood_1, R.drawable.mood_2, R.drawable.mood_3, R.drawable.mood_4, R.drawable.mood_5, R.drawable.mood_6, R.drawable.mood_7,
            R.drawable.mood_8};

    public static final int[] MOOD_RES_IDS_H = new int[]{R.drawable.mood_1_h, R.drawable.mood_2_h, R.drawable.mood_3_h, R.drawable.mood_4_h, R.drawable.mood_5_h, R.drawable.mood_6_h, R.drawable.mood_7_h,
            R.drawable.mood_8_h};
}
