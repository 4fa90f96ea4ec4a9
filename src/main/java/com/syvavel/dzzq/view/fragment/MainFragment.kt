/*
 * Runs the main screen: after a 2-second delay it shows MainJinXingFragment in a child container,
 * starts a one-second timer that asks the view model for the red-packet task, and wires the
 * present button to TaskGuide steps. EventBus events drive most of the flow: LoginEvent restarts
 * the timer, ShowRedPacketEvent opens RedPacketDialog, which either plays a reward video or shows
 * intro guides, and RefreshUserEvent reloads the cached user. Reward videos for present steps 0
 * and 1 credit 2000 or 3000 through TaskGuide and a signed server call. The server's reply
 * replaces the stored user and posts RefreshUserEvent back into this class. The delayed block, the
 * timer and the click handlers all read user, which onViewReady first loads.
 */
package com.syvavel.dzzq.view.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import co.mobiwise.materialintro.view.MaterialIntroView
import co.mobiwise.materialintro.prefs.PreferencesManager
import co.mobiwise.materialintro.shape.Focus
import co.mobiwise.materialintro.shape.FocusGravity
import co.mobiwise.materialintro.shape.ShapeType

import com.privetra.microtalk.core.MicroTalk
import com.privetra.microtalk.database.ShareData
import com.privetra.microtalk.http.service.AccountService
import com.privetra.microtalk.scheduler.Scheduler
import com.privetra.microtalk.utils.LogUtils
import com.privetra.microtalk.utils.SystemUtils
import com.alibaba.fastjson.JSONObject
import com.syvavel.dzzq.AdController
import com.syvavel.dzzq.R
import com.syvavel.dzzq.config.Config
import com.syvavel.dzzq.database.DbManager
import com.syvavel.dzzq.databinding.RcdkFragmentMainBinding
import com.syvavel.dzzq.event.GetRedPacketEvent
import com.syvavel.dzzq.event.LoginEvent
import com.syvavel.dzzq.event.MainCategoryToastEvent
import com.syvavel.dzzq.event.RefreshUserEvent
import com.syvavel.dzzq.event.ShowRedPacketEvent
import com.syvavel.dzzq.event.ShowStepEvent
import com.syvavel.dzzq.http.RetrofitManager
import com.syvavel.dzzq.http.resp.GetTypeAdditionResp
import com.syvavel.dzzq.model.User
import com.syvavel.dzzq.utils.AnimateUtils
import com.syvavel.dzzq.utils.DateUtil
import com.syvavel.dzzq.utils.ToastUtils
import com.syvavel.dzzq.view.activity.NoteEditActivity
import com.syvavel.dzzq.view.dialog.RedPacketDialog
import com.syvavel.dzzq.viewmodel.MainCategoryViewModel
import com.syvavel.dzzq.wxapi.WxMain
import com.syvavel.taskGuide.utils.SHA256
import com.syvavel.taskGuide.utils.TaskGuide
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainFragment: BaseFragment<RcdkFragmentMainBinding>() {

    /**
     * Assigned in onViewReady from the binding; the timer callback and checkShowContent read it,
     * so they throw if they run before that.
     */
    lateinit var vm: MainCategoryViewModel
    var introView: MaterialIntroView? = null
    /**
     * Replaced by each startGoldCount call and cancelled in onDestroy.
     */
    var timer: Timer? = null
    /**
     * Null until the database holds a user; while null, present clicks are dropped and the timer
     * skips its check.
     */
    var user: User? = null
    /**
     * Set true once the timer has called checkRedPacketTask; no code here resets it, so that check
     * runs at most once per fragment instance.
     */
    var hasRedPacketChecked = false
    /**
     * Kept as a field so its own onADLoad callback can call showAD on the loaded ad.
     */
    var mTecentRewardAD: RewardVideoAD? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.d("MainFragment onViewCreated")
    }

    override fun getLayoutRes(): Int {
        return R.layout.rcdk_fragment_main
    }

    override fun onInit() {
        LogUtils.d("MainFragment MainOnInit")
        initView()
    }

    override fun onViewReady() {
        LogUtils.d("initView => onViewReady")

        // Paired with the unregister in onDestroy; registering the same subscriber twice makes
        // EventBus throw, so this must run once per instance.
        EventBus.getDefault().register(this)
        user = DbManager.INSTANCE?.userInfo()
        binding!!.lifecycleOwner = this
        val app = requireActivity().application
        // Keyed by the class's simple name, so later lookups in this fragment's store return the
        // same view model.
        binding!!.vm = ViewModelProvider(
            this,
            MainCategoryViewModel.ViewModelFactory(app)
        ).get(this::class.java.simpleName, MainCategoryViewModel::class.java)
        vm = binding!!.vm!!
        binding!!.rightBtn.setOnClickListener {
            startActivity(Intent(requireActivity(), NoteEditActivity::class.java))
        }
        binding!!.presentBtn.setOnClickListener {
            // Clicks that arrive before a user is loaded do nothing.
            if (user == null) {
                return@setOnClickListener
            }
            LogUtils.d("presentBtn click => ${requireActivity()},${user}")
            // The step number the guide reports back is routed to dealPresent.
            TaskGuide.showPresent(requireActivity(), user!!.balance, 0,
                TaskGuide.NextStepCallback { step: Int, addition: Int ->
                    LogUtils.d("present callback => ${step},${addition}")
                    dealPresent(step)
                })
        }
        // Stays in the loading state until initView's delayed block calls showContent.
        binding!!.loadingview.showLoading()
    }

    /**
     * Step 0 plays the first reward video (+2000), step 1 the second (+3000), step 2 opens the
     * share menu; any other step is ignored.
     */
    fun dealPresent(step: Int) {
        if (step == 0) {
            showStep1Vedio()
        } else if (step == 1) {
            showStep2Vedio()
        } else if (step == 2) {
            WxMain.initShareMenu(requireActivity(), null)
            WxMain.showMenuPopup(requireActivity(), binding!!.root)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops further ticks from posting work to the activity after the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this)
        timer?.cancel()
    }

    fun initView() {
        LogUtils.d("initView => start")
        // After 2000 ms the content replaces the loading view and the child fragment fills
        // fm_layout. The timer starts here only if user is already loaded; otherwise userLogin
        // starts it later.
        Scheduler.delay({
            binding!!.loadingview.showContent(true)
            val fragment = MainJinXingFragment()
            val fragmentManager = childFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fm_layout, fragment)
            fragmentTransaction.commit()
            if (user != null) {
                startGoldCount()
            }
            AnimateUtils.runBounceShake(binding!!.presentBtn, 3000, 0)
        }, 2000)
        try {
            // Runs at most once per calendar day: the key is "tbk" followed by today's yyyy-MM-dd
            // date. The flag is stored as 1 before the copy, so a failure after that still counts
            // as done.
            val today = DateUtil.date2Str(Date(),"yyyy-MM-dd")
            val key = "tbk" + today
            val done = ShareData.getInt(key,0)
            if (done == 0) {
                ShareData.putInt(key,1)
                if (Config.tbkList != null && Config.tbkList.size != 0) {
                    // Math.random() is in [0,1), so the truncated index stays within 0..size-1;
                    // with 4 entries, 0.9 gives 3.6, which becomes index 3.
                    val index = Math.random() * Config.tbkList.size;
                    LogUtils.d("tbk url " + Config.tbkList[index.toInt()].goods_url)
                    val tbUrl = Config.tbkList[index.toInt()].goods_url
                    // Puts the chosen goods_url on the clipboard.
                    SystemUtils.copy(requireActivity(),tbUrl)
                }
            }
        } catch (ex: java.lang.Exception) {

        }
    }

    /**
     * True only between onResume and onPause; the timer skips its check while the fragment is not
     * resumed.
     */
    var isActive = false
    override fun onResume() {
        super.onResume()
        isActive = true
    }

    override fun onPause() {
        super.onPause()
        isActive = false
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun userLogin(event:LoginEvent) {
        // Reloads the cached user and restarts the timer, so a login that arrives after initView's
        // delay still starts the red-packet check.
        user = DbManager.INSTANCE!!.cacheUser
        LogUtils.d("MainFragment userLogin => ${user}")
        startGoldCount()
        checkShowContent()
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun showPresent(event:ShowStepEvent) {
        // Replays a present-button click, so the handler's null-user check still applies.
        binding!!.presentBtn.performClick()
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun showRedPacket(event: ShowRedPacketEvent) {
        LogUtils.d("checkRedPacketTask recv => ${event.bShow},isClosed ${!RedPacketDialog.isClosed()}")
        // With bShow set, the dialog's callback plays a reward video if the dialog is not yet
        // closed, and otherwise shows both intro guides. Without it, only the rightBtn guide is
        // shown, and only while the fragment is attached.
        if (event.bShow) {
            RedPacketDialog(requireActivity(),false,
                { -> if (!RedPacketDialog.isClosed()) {
                    showTecentVedio()
                    ToastUtils.showToast(requireActivity(),R.drawable.emoji_se,"看完视频将获得1~10元现金红包")
                } else {
                    showGuide()
                    showPresentGuide()
                }
            }).show(null)
        } else {
            if (isAdded) {
                showGuide()
            }
        }
    }

    fun startGoldCount() {
        // Locked on the fragment so that concurrent calls cannot leave two timers running; any
        // previous timer is cancelled and purged first.
        synchronized(this) {
            user = DbManager.INSTANCE!!.cacheUser
            if (timer != null) {
                timer?.cancel()
                timer?.purge()
                timer = null
            }
            timer = Timer()
            // Polls every second until the red packet task has been checked once
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // Read once per tick; when the fragment is detached it is null and the tick
                    // does nothing.
                    val activity = activity
                    if (activity != null) {
                        activity.runOnUiThread {
                            // Every condition is evaluated on the UI thread, alongside the
                            // lifecycle callbacks that change isActive.
                            if (user != null && !hasRedPacketChecked && DbManager.INSTANCE!!.hasRegister() && !MicroTalk.isDialogShowing() && isActive) {
                                vm.checkRedPacketTask()
                                hasRedPacketChecked = true
                            }
                        }
                    }
                }
            },1000,1000)
        }
    }

    fun showTecentVedio() {
        // The ad is shown as soon as it loads. Closing it asks the view model for the red-packet
        // task whether or not a reward was granted.
        mTecentRewardAD = RewardVideoAD(requireActivity(), Config.TTA.TASK_VEDIO, object : RewardVideoADListener {
            override fun onADExpose() {

            }

            override fun onADClick() {

            }

            override fun onADShow() {

            }

            override fun onADLoad() {
                LogUtils.d("showTecentVedio loaded")
                mTecentRewardAD!!.showAD()
            }

            override fun onVideoCached() {

            }

            override fun onReward(rewardInfo: MutableMap<String, Any>?) {
                // Once the reward is granted, AdController removes the close button.
                AdController.removeCloseButton()
            }

            override fun onADClose() {
                vm.getRedPacketTask()
            }

            override fun onVideoComplete() {

            }

            override fun onError(error: AdError?) {
                LogUtils.d("showTecentVedio error = ${error!!.errorCode},${error.errorMsg}")
            }

        })
        mTecentRewardAD?.loadAD()
    }

    var step1Vedio: RewardVideoAD? = null
    var step1Rewarded = false
    fun showStep1Vedio() {
        // The progress indicator stays up until the ad either loads or reports an error.
        MicroTalk.showProgress(requireActivity())
        step1Vedio = RewardVideoAD(requireActivity(), Config.TTA.TASK_GUIDE1, object : RewardVideoADListener {
            override fun onADShow() {

            }

            override fun onADExpose() {

            }

            override fun onVideoComplete() {

            }

            override fun onError(error: AdError?) {
                LogUtils.d("showVedio onError ${error!!.errorMsg},${error.errorCode}")
                MicroTalk.closeProgress()
            }

            override fun onADClick() {

            }

            override fun onADLoad() {
                LogUtils.d("showVedio onADLoad")
                MicroTalk.closeProgress()
                step1Vedio!!.showAD()
            }

            override fun onVideoCached() {
                LogUtils.d("showVedio cached")
            }

            override fun onReward(rewardInfo: MutableMap<String, Any>?) {
                LogUtils.d("showVedio onReward")
                // Set here and consumed in onADClose, so closing the video without earning the
                // reward credits nothing.
                step1Rewarded = true
                AdController.removeCloseButton()
            }

            override fun onADClose() {
                LogUtils.d("showVedio onAdClose")
                if (step1Rewarded) {
                    // Cleared before crediting, so a repeated close callback cannot credit twice.
                    step1Rewarded = false
                    // The local step count grows through TaskGuide.addStep, then the same amount
                    // is sent to the server.
                    val addition = 2000
                    TaskGuide.addStep(addition)
                    getStepByReward(addition)
                }
            }

        })
        step1Vedio?.loadAD()
    }

    var step2Vedio: RewardVideoAD? = null
    var step2Rewarded = false
    fun showStep2Vedio() {
        MicroTalk.showProgress(requireActivity())
        step2Vedio = RewardVideoAD(requireActivity(), Config.TTA.TASK_GUIDE2, object : RewardVideoADListener {
            override fun onADShow() {

            }

            override fun onADExpose() {

            }

            override fun onVideoComplete() {

            }

            override fun onError(error: AdError?) {
                MicroTalk.closeProgress()
            }

            override fun onADClick() {

            }

            override fun onADLoad() {
                MicroTalk.closeProgress()
                step2Vedio!!.showAD()
            }

            override fun onVideoCached() {
            }

            override fun onReward(rewardInfo: MutableMap<String, Any>?) {
                // Same reward-then-close handshake as step 1, with its own flag.
                step2Rewarded = true
                AdController.removeCloseButton()
            }

            override fun onADClose() {
                if (step2Rewarded) {
                    step2Rewarded = false
                    // Step 2 credits 3000, compared with 2000 for step 1.
                    val addition = 3000
                    TaskGuide.addStep(addition)
                    getStepByReward(addition)
                }
            }

        })
        step2Vedio?.loadAD()
    }

    fun getStepByReward(addition:Int) {
        // Reports a reward amount to the server and, on success, replaces the locally stored user
        // with the one it returns.
        val uid = DbManager.INSTANCE!!.dbUserId()
        // Request signature: SHA-256 of user id, addition and salt
        val signText = uid + addition + "SIGN_SALT"
        val sign = SHA256.getSHA256(signText)
        if (uid != null) {
            val apiService = RetrofitManager.getInstance().create(
                AccountService::class.java);
            val observable = apiService.getStepReward(uid,addition,sign)
            // The request runs on the io scheduler and the result is handled on the main thread;
            // errors go to the empty handler and are dropped.
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    {str ->
                        val resp = JSONObject.parseObject(str, GetTypeAdditionResp::class.java)
                        LogUtils.d("getRewardByAddition result " + (resp.status == Config.RESP.OK))
                        if (resp.status == Config.RESP.OK) {
                            // All local users are deleted before inserting resp.data, so exactly
                            // one user record remains. The posted event is then handled by
                            // refreshUser.
                            DbManager.INSTANCE!!.deleteAllUser()
                            DbManager.INSTANCE!!.insertUser(resp.data)
                            EventBus.getDefault().post(RefreshUserEvent())
                            LogUtils.d("refreshEvent send")
                        }
                    }, {})
        }
    }

    /**
     * Set true once the red-packet dialog's callback runs; in this class it is only logged.
     */
    var bgetRedPackage = false
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun getRedPacket(event: GetRedPacketEvent) {
        // Waits 300 ms, then opens the dialog with the event's reward as text; its callback shows
        // the rightBtn guide.
        Scheduler.delay({
            RedPacketDialog(requireActivity(),true){
                -> LogUtils.d("getRedPackage = ${bgetRedPackage}")

                bgetRedPackage = true
                showGuide()
            }.show(event.reward.toString())
        },300)

    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun toast(event: MainCategoryToastEvent) {
        ToastUtils.showToast(requireActivity(),event.msg)
    }

    fun checkShowContent() {
        // Only logs the view model's load flags and the registration state.
        LogUtils.d("checkShowContetn => ${vm.isCategoryListLoaded}  ${vm.isRandCategoryLoaded}  ${DbManager.INSTANCE!!.hasRegister()}")
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun refreshUser(event: RefreshUserEvent) {
        user = DbManager.INSTANCE!!.cacheUser
        LogUtils.d("refreshUser main => ${user!!.balance}")
    }

    fun showPresentGuide(){
        // Shown only once usage id "7" (showGuide's intro) has been displayed; this guide
        // registers itself as "8".
        if (PreferencesManager(requireActivity()).isDisplayed("7")) {
            MaterialIntroView.Builder(requireActivity())
                .enableDotAnimation(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.NORMAL)
                .setShape(ShapeType.RECTANGLE)
                .setDelayMillis(0)
                .enableIcon(false)
                .setTextColor(Color.WHITE)
                .enableFadeAnimation(true)
                .performClick(true)
                .setTarget(binding!!.presentBtn)
                .setMaskColor(Color.parseColor("#dc000000"))
                .setInfoText("超级助力礼包，每人仅限一次")
                .setTextColor(Color.parseColor("#000000"))
                .dismissOnTouch(true)
                .setTargetPadding(0)
                .setListener {
                    // Records in ShareData that a guide was completed.
                    ShareData.putInt("isGuide", 1)
                }
                .setUsageId("8")
                .show()
        }
    }

    fun showGuide() {
        // Points at rightBtn under usage id "7", which showPresentGuide checks before it shows its
        // own guide.
        MaterialIntroView.Builder(requireActivity())
            .enableDotAnimation(false)
            .setFocusGravity(FocusGravity.CENTER)
            .setFocusType(Focus.NORMAL)
            .setShape(ShapeType.RECTANGLE)
            .setDelayMillis(0)
            .enableIcon(false)
            .setTextColor(Color.WHITE)
            .enableFadeAnimation(true)
            .performClick(true)
            .setTarget(binding!!.rightBtn)
            .setMaskColor(Color.parseColor("#dc000000"))
            .setInfoText("点击这里开始打字赚钱吧")
            .setTextColor(Color.parseColor("#000000"))
            .dismissOnTouch(true)
            .setTargetPadding(0)
            .setListener {
                ShareData.putInt("isGuide", 1)
            }
            .setUsageId("7")
            .show()
    }

    var iad: UnifiedInterstitialAD? = null
    /**
     * Builds an interstitial ad limited to videos of 10 to 60 seconds and shows it as soon as it
     * is received.
     */
    fun showTencentFullAd() {
        iad = UnifiedInterstitialAD(requireActivity(),Config.TTA.FULL_AD,
            object : UnifiedInterstitialADListener {
                override fun onADExposure() {

                }

                override fun onADClicked() {

                }

                override fun onADClosed() {

                }

                override fun onADLeftApplication() {

                }

                override fun onADOpened() {

                }

                override fun onADReceive() {
                    LogUtils.d("showNewTTaFullAd onLoaded")

                    // The callback can fire while iad is unset, so it returns early; an ad that is
                    // no longer valid is not shown.
                    if (iad == null) {
                        return
                    }
                    if (iad!!.isValid) {
                        iad?.show(requireActivity())
                    }
                }

                override fun onRenderFail() {

                }

                override fun onRenderSuccess() {

                }

                override fun onNoAD(error: AdError?) {
                    LogUtils.d("showNewTTaFullAd error ${error!!.errorMsg},${error.errorCode}")
                }

                override fun onVideoCached() {

                }

            }
        )
        VideoOption.Builder().build()
        iad!!.setMinVideoDuration(10 * 1000)
        iad!!.setMaxVideoDuration(60 * 1000)
        iad!!.loadAD()
    }
}
