/*
 * Shows a centered modal with the coins just received and the current balance, a spinning
 * background and a pulsing confirm button. Construction inflates the layout, builds a DialogPlus
 * that cannot be cancelled, and starts endless animators. show() then wires the buttons, fills in
 * the numbers and displays the dialog. Confirm loads a reward video, and a reward is requested
 * from AccountService only if onReward fired before onADClose. Dismissing the dialog cancels every
 * collected animator, clears MicroTalk.dialogShowing and posts ShowStepEvent the first time only.
 */
package com.syvavel.dzzq.view.dialog

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import com.privetra.microtalk.core.MicroTalk
import com.privetra.microtalk.http.service.AccountService
import com.privetra.microtalk.scheduler.Scheduler
import com.privetra.microtalk.utils.LogUtils
import com.privetra.microtalk.utils.SystemUtils
import com.syvavel.dzzq.AdController
import com.syvavel.dzzq.InterClickListener
import com.syvavel.dzzq.R
import com.syvavel.dzzq.config.Config
import com.syvavel.dzzq.database.DbManager
import com.syvavel.dzzq.event.ShowStepEvent
import com.syvavel.dzzq.http.RetrofitManager
import com.syvavel.dzzq.utils.AnimateUtils
import com.syvavel.dzzq.view.activity.MainActivity
import com.syvavel.dzzq.view.custom.JumpingSpan
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * The context is later cast to Activity for the video and reward calls, and to MainActivity for
 * the task button, so any other context makes those paths throw ClassCastException.
 */
class RecvGoldDialog(var context: Context) {

    lateinit var dialogPlus: DialogPlus
    lateinit var confirm: TextView
    lateinit var cancel: View
    lateinit var gold: TextView
    lateinit var tips: TextView
    lateinit var goTask: View
    lateinit var rotateView: View
    lateinit var balance: TextView
    lateinit var remain: TextView
    lateinit var adContainer: LinearLayout
    lateinit var curGoldIcon: View
    lateinit var root: View
    // The endless animators of this dialog; cancelled when it is dismissed.
    private val animators = ArrayList<ValueAnimator>()

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.recv_gold_dialog, null)
        confirm = view.findViewById(R.id.confirm)
        cancel = view.findViewById(R.id.cancel)
        gold = view.findViewById(R.id.gold)
        tips = view.findViewById(R.id.tips)
        goTask = view.findViewById(R.id.task)
        rotateView = view.findViewById(R.id.rotate_view)
        balance = view.findViewById(R.id.cur_gold)
        remain = view.findViewById(R.id.remain)
        adContainer = view.findViewById(R.id.ad_container)
        curGoldIcon = view.findViewById(R.id.cur_gold_icon)

        // The content width is 88% of the screen; on a 1080 px screen that is 950 px. Because the
        // dialog cannot be cancelled, only the cancel and task buttons close it.
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(ViewHolder(view))
                .setOverlayBackgroundResource(R.color.microtalk_translucent)
                .setContentWidth((0.88f * SystemUtils.getScreenWidth(context)).toInt())
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundColorResId(R.color.microtalk_translate)
                .setCancelable(false)
                .setOnDismissListener {
                    // Every animator repeats forever and holds a view, so each one must be
                    // cancelled here.
                    animators.forEach { it.cancel() }
                    MicroTalk.dialogShowing = false
                    // Config.isPresentShowed turns this into a one-time step: later dismissals
                    // post nothing.
                    if (!Config.isPresentShowed) {
                        Config.isPresentShowed = true
                        EventBus.getDefault().post(ShowStepEvent())
                    }
                }
                .setGravity(Gravity.CENTER)
                .setOnItemClickListener { _, _, _, _ -> }
                .create()
        // Turns the view linearly through one rotation every 3 s. Ending at 359 keeps the wrap
        // back to 0 from showing the same angle twice.
        val animator = ValueAnimator.ofFloat(0f, 359f)
        animator.duration = 3000
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            rotateView.rotation = value
        }
        animator.start()
        animators.add(animator)
        runBounceInOut(confirm, 1.05f, 4000)
    }



    /**
     * count fills the gold field and is also passed to the video as the reward addition.
     * curBalance fills the balance field and decides the shortfall text.
     */
    fun show(curBalance: Int, count: Int) {

        confirm.setOnClickListener(object : InterClickListener(){
            override fun click(component: View) {
                showVedio(count, context as Activity)
            }
        })
        confirm.setText("立即观看领取")
        // The returned animator joins the list so that dismissal stops it too.
        animators.add(AnimateUtils.runBounceInOut(confirm, 1.1f, 4000))

        goTask.setOnClickListener {
            (context as MainActivity).setPage(2)
            dialogPlus.dismiss()
        }
        cancel.setOnClickListener {
            dialogPlus.dismiss()
        }
        // After 2 s, rewraps whatever text remain holds at that moment with one JumpingSpan per
        // character.
        Scheduler.delay({
            val builder = SpannableStringBuilder(remain.text.toString())
            buildWavingSpans(builder, remain)
            remain.setText(builder)
        }, 2000)
        // Builds the shortfall to 50000. A balance of 32000 gives a message stating 18000 more
        // coins are needed to withdraw. Both branches leave remain hidden.
        if (curBalance < 50000) {
            remain.setText("还需要${50000 - curBalance}金币即可提现，请继续打字吧")
            remain.visibility = View.GONE
        } else {
            remain.visibility = View.GONE
        }
        dialogPlus.show()
        // Set after show(), and cleared again by the dismiss listener.
        MicroTalk.dialogShowing = true
        gold.text = count.toString()
        balance.text = curBalance.toString()
    }

    /**
     * Each span gets the character index i and a shared step delay of 1000 / (length × 2.4) ms.
     * For 10 characters that is 1000 / 24, which truncates to 41. Empty text yields an empty
     * array: the division gives Infinity, which toInt() clamps to Int.MAX_VALUE, and the loop
     * never runs.
     */
    private fun buildWavingSpans(builder: SpannableStringBuilder, textView: TextView): Array<JumpingSpan?> {
        val str = textView.text
        val size = str.length
        val delay = (1000 / (size * 2.4f)).toInt()
        val spans = arrayOfNulls<JumpingSpan>(size)
        for (i in 0 until str.length) {
            val span = JumpingSpan(textView, 1000, i, delay, 0.65f)
            // Exclusive on both ends, so each span stays on exactly one character.
            builder.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spans[i] = span
        }
        return spans
    }

    /** Scales the view between 1 and [maxScale] until the dialog is dismissed. */
    fun runBounceInOut(v: View, maxScale: Float, duration: Int) {
        val animator = ValueAnimator.ofFloat(1f, maxScale)
        // CycleInterpolator(1f) follows one sine period per duration, so the scale does not just
        // rise to the maximum. With 1.05 over 4 s it goes 1 → 1.05 → 1 → 0.95 → 1.
        animator.interpolator = CycleInterpolator(1f)
        animator.duration = duration.toLong()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.addUpdateListener { valueAnimator ->
            val scale = valueAnimator.animatedValue as Float
            v.scaleX = scale
            v.scaleY = scale
        }
        animator.start()
        animators.add(animator)
    }

    /**
     * Kept in a field so onADLoad can call showAD on the instance being loaded. Each showVedio
     * call replaces it.
     */
    var rewardVideo: RewardVideoAD? = null
    /**
     * Set by onReward and consumed by onADClose, so closing a video that never granted a reward
     * requests nothing.
     */
    var isPlayComplete: Boolean = false

    fun showVedio(addition: Int, activity: Activity) {
        LogUtils.d("showVedio start => ${addition}")
        // The progress indicator is closed either when the ad loads or when it errors.
        MicroTalk.showProgress(activity)
        rewardVideo = RewardVideoAD(activity, Config.TTA.TASK_GUIDE2, object : RewardVideoADListener {
            override fun onADLoad() {
                LogUtils.d("showVedio onADLoad")
                MicroTalk.closeProgress()
                // Shows the ad as soon as it loads, without waiting for onVideoCached.
                rewardVideo!!.showAD()
            }

            override fun onVideoCached() {
                LogUtils.d("showVedio cached")
            }

            override fun onADShow() {
            }

            override fun onADExpose() {
            }

            override fun onReward(rewardInfo: MutableMap<String, Any>?) {
                LogUtils.d("showVedio onReward")
                isPlayComplete = true
                AdController.removeCloseButton()
            }

            override fun onADClick() {
            }

            override fun onVideoComplete() {
                LogUtils.d("showVedio onVideoComplete")
            }

            override fun onADClose() {
                LogUtils.d("showVedio onADClose")
                if (isPlayComplete) {
                    // Reset before the request, so a later close without a new onReward cannot
                    // claim the reward twice.
                    isPlayComplete = false
                    getRewardByAddition(addition)
                }
            }

            override fun onError(error: AdError?) {
                LogUtils.d("showVedio onError ${error!!.errorMsg},${error.errorCode}")
                MicroTalk.closeProgress()
            }
        })
        rewardVideo?.loadAD()
    }

    /**
     * A non-positive addition returns before any progress is shown. Otherwise PostTodayTotalTask
     * is scheduled on a background thread after 1 s.
     */
    fun postTodayTotal(addition: Int) {
        val activity = context as Activity
        if (addition <= 0) {
            return
        }
        MicroTalk.showProgress(activity)
        LogUtils.d("postTodayTotal start => $addition")
        Scheduler.delayAsync(PostTodayTotalTask(this, DbManager.INSTANCE!!.dbUserId(), addition, activity), 1000)
    }



    /**
     * A missing user id closes the progress right away. Otherwise the request runs on the io
     * scheduler, and its result or error is delivered on the main thread to RewardSubscriber or
     * RewardErrorHandler.
     */
    fun getRewardByAddition(addition: Int) {
        val activity = context as Activity
        if (addition <= 0) {
            return
        }
        MicroTalk.showProgress(activity)
        val userId = DbManager.INSTANCE!!.dbUserId()
        userId?.let {
                RetrofitManager.getInstance().create(AccountService::class.java)
                        .getRewardByAddition(it, addition)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RewardSubscriber(this), RewardErrorHandler())
        } ?: MicroTalk.closeProgress()
    }
}
