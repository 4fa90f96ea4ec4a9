/*
 * Initialises shared services when the process starts. onCreate records the instance, starts the
 * task guide, database and MicroTalk, and seeds three default targets once, guarded by a ShareData
 * flag. The sound, analytics and ad SDKs start here only when the stored SHOW_YHXZ value is 1;
 * otherwise init must be called later. attachBaseContext installs MultiDex before onCreate runs.
 */
package com.syvavel.dzzq

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.StrictMode
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.multidex.MultiDex
import com.privetra.microtalk.core.MicroTalk
import com.privetra.microtalk.database.ShareData
import com.privetra.microtalk.utils.LogUtils
import com.privetra.microtalk.utils.SystemUtils
import com.syvavel.dzzq.analytics.Analytics
import com.syvavel.dzzq.config.Config
import com.syvavel.dzzq.database.DbManager
import com.syvavel.dzzq.model.TargetModel
import com.syvavel.dzzq.utils.DateUtil
import com.syvavel.dzzq.utils.SoundPlayUtils
import com.syvavel.taskGuide.utils.TaskGuide
import com.qq.e.comm.managers.GDTAdSdk
import java.util.Date

class AppApplication : Application() {

    companion object {
        /**
         * Null until onCreate runs; shareApplication dereferences it with !!, so calling it
         * earlier throws a NullPointerException.
         */
        var instance: AppApplication? = null

        public fun shareApplication(): Application {
            return instance!!
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Assigned first so that shareApplication works for everything initialised below.
        instance = this;

        TaskGuide.init(this)

        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        // The return value is ignored; this call must come before addDefault, which reads
        // DbManager.INSTANCE with !!.
        DbManager.getInstance(this)
        MicroTalk.init(this, 0)

        // A value of 0 means the defaults were never added; writing 1 afterwards keeps later
        // launches from inserting duplicate default targets.
        val hasAddTarget = ShareData.getInt(Constant.KEY_FIRST_ADD_TARGET, 0);
        if (hasAddTarget == 0) {
            LogUtils.d("addDefault => start")
            addDefault();
            ShareData.putInt(Constant.KEY_FIRST_ADD_TARGET, 1);
        }

        // Any value other than exactly 1, including the default 0, skips SDK start-up here.
        val isAgreeLaw : Int = ShareData.getInt(Config.SHAREDATA.SHOW_YHXZ, 0)
        if (isAgreeLaw == 1) {
            init()
        }
    }

    /**
     * Recursively walks the view tree and makes each ImageView whose on-screen top-left corner
     * lies right of 70% of the screen width and above 30% of its height finish the activity when
     * clicked, replacing any earlier listener.
     */
    fun injectCloseButton(activity: Activity, activityView: ViewGroup?) {
        val content = activityView ?: activity.findViewById<ViewGroup>(android.R.id.content)
        val childCount = content.childCount

        if (childCount > 0){
            for (i in 0 until childCount) {
                val child = content.getChildAt(i)
                if (child is ViewGroup) {
                    injectCloseButton(activity, child)
                }
                if (child is ImageView){
                    val location = IntArray(2)
                    child.getLocationOnScreen(location)
                    // Example on a 1080×1920 screen: x must exceed 756 and y must be below 576, so
                    // an icon at (980, 40) qualifies while one at (500, 40) does not.
                    if (location[0] > SystemUtils.getScreenWidth(activity)*0.7 && location[1] < SystemUtils.getScreenHeight(activity)*0.3){
                        child.setOnClickListener(object: View.OnClickListener {
                            override fun onClick(v: View) {
                                activity.finish()
                            }
                        })
                    }
                }
            }
        }
    }

    public fun init() {
        LogUtils.d("sdk init")
        SoundPlayUtils.init(this)
        Analytics.init(this)
        GDTAdSdk.init(applicationContext, Config.TTA.APP_ID)
    }

    /**
     * Inserts exercise, then breakfast, then water; each row is rewritten with sort_index set to
     * the id that insertTarget returned, so sort_index follows insertion order.
     */
    private fun addDefault() {
        val dbMan = DbManager.INSTANCE!!
        val currentMill = System.currentTimeMillis()
        val curDate = Date()

        // A copy of the current time; it is pushed one year ahead inside the first apply block and
        // then shared by all three targets.
        val maxDate = Date().apply { this.time = curDate.time }

        val targetModel = TargetModel().apply {
            title = "每日喝水"
            name = "地球70%的表面和人体70%的成分，都由水组成。这个惊人的重合充分说明了，水对人类有多重要。但在日常生活中，你可能为吃一顿饭绞尽脑汁，却不会为喝一杯水煞费心思。大多数人觉得，喝水是件再简单不过的事，拿起杯子“咕嘟咕嘟”一杯水下肚不就完了吗？其实，喝水的学问远不止这些。下面为大家揭露喝水中不为人知的小秘密。"
            date = DateUtil.date2Str(curDate, "yyyy-MM-dd")
            iconIndex = 1
            maxTime = 8
            curTime = 0
            colorIndex = 3
            totalCycle = 365

            startTime = "07:00"
            endTime = "21:00"

            // The L suffix keeps the arithmetic in Long: 365 days is 31,536,000,000 ms, far above
            // Int's maximum of about 2.1 billion.
            maxDate.time = curDate.time + 365L * 24 * 60 * 60 * 1000
            endDate = DateUtil.date2Str(curDate, "yyyy-MM-dd")
            endDate = DateUtil.date2Str(maxDate, "yyyy-MM-dd")
            totalDays = 365
            defaultId = "1"
            syncState = 1
        }

        val targetModelEat = TargetModel().apply {
            title = "坚持吃早餐"
            name = "人体经过一夜的酣睡，机体储存的营养和能量消耗殆尽，激素分泌已经进入了一个低谷，大脑和身体的各器官难为无米之炊，记忆机能处于迟钝状态。\n" +
                    "一顿营养的早餐，犹如雪中送炭，能使激素分泌很快进入正常直达高潮，给嗷嗷待哺的脑细胞提供饥渴的能量。"
            iconIndex = 2
            date = DateUtil.date2Str(curDate, "yyyy-MM-dd")
            maxTime = 1
            curTime = 0
            colorIndex = 5
            totalCycle = 365

            startTime = "05:00"
            endTime = "10:00"

            endDate = DateUtil.date2Str(curDate, "yyyy-MM-dd")
            // Relies on maxDate having been advanced in targetModel's block above, which runs
            // first, so this end date is also one year ahead.
            endDate = DateUtil.date2Str(maxDate, "yyyy-MM-dd")
            totalDays = 365
            defaultId = "2"
            syncState = 1
        }

        val targetModelRun = TargetModel().apply {
            title = "每日运动"
            name = "坚持每天适量的运动可以起到改善大脑功能的作用，因为在运动的过程中可以促进血液循环，从而增加大脑的血流量，这样的话，脑细胞就可以得到更多的养分，变得更加有活力，从而起到改善大脑功能的作用。"
            date = DateUtil.date2Str(curDate, "yyyy-MM-dd")
            // Only this target sets its own targetId, current millis plus 4; the others keep the
            // random one that TargetModel gives every new note.
            targetId = (currentMill + 4).toString()
            iconIndex = 3
            maxTime = 1
            colorIndex = 14
            curTime = 0
            totalCycle = 365

            startTime = "06:00"
            endTime = "22:00"
            defaultId = "3"
            endDate = DateUtil.date2Str(curDate, "yyyy-MM-dd")
            endDate = DateUtil.date2Str(maxDate, "yyyy-MM-dd")
            totalDays = 365
            syncState = 1
        }

        targetModelRun.id = dbMan.insertTarget(targetModelRun)
        targetModelRun.sort_index = targetModelRun.id.toInt()
        dbMan.updateTarget(targetModelRun)

        targetModelEat.id = dbMan.insertTarget(targetModelEat)
        targetModelEat.sort_index = targetModelEat.id.toInt()
        dbMan.updateTarget(targetModelEat)

        targetModel.id = dbMan.insertTarget(targetModel)
        targetModel.sort_index = targetModel.id.toInt()
        dbMan.updateTarget(targetModel)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        LogUtils.d("AppApplication attachBaseContext : " + System.getProperty("java.vm.version"));
        // Installed after super.attachBaseContext so that the base context exists for MultiDex to
        // read.
        MultiDex.install(this)
    }
}
