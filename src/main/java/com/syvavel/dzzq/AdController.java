/*
 * Adds a tappable skip label over an Activity's content area and later removes it, keeping the
 * Activity and the label in static fields so removal can be triggered from anywhere.
 * injectCloseButton wraps the label in a full-width RelativeLayout pushed down from the content
 * top and right-aligns it there; tapping the label calls removeCloseButton and then finishes the
 * Activity. removeCloseButton returns early unless both statics are set, and it clears them
 * afterwards, so a second call does nothing. printViews walks the content tree depth-first and
 * prints each view's class name and id.
 */
package com.syvavel.dzzq;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetra.microtalk.utils.SystemUtils;

import java.lang.ref.WeakReference;

public class AdController {

    public static boolean isAdCompelet = false;
    /**
     * Held weakly so that this static field does not keep a finished Activity alive;
     * removeCloseButton reaches the content view through it.
     */
    public static WeakReference<Activity> activityWeakReference;
    /**
     * Set by injectCloseButton and nulled by removeCloseButton, so a null value means this class
     * is tracking no injected label.
     */
    public static TextView closeView;
    public static String CLOSE_TAG = "close_btn";
    public static int index = 0;

    public static void injectCloseButton(final Activity activity) {
        // Overwrites any earlier reference, so only the most recently injected Activity can be
        // cleaned up through removeCloseButton.
        activityWeakReference = new WeakReference<Activity>(activity);

        FrameLayout decorView = activity.findViewById(android.R.id.content);
        closeView = new TextView(activity);
        closeView.setText("立即跳过");
        closeView.setBackgroundResource(R.drawable.round_conner_ad_skip);
        closeView.setSingleLine(true);
        closeView.setTextColor(Color.WHITE);
        closeView.setGravity(Gravity.CENTER);
        closeView.setTextSize(12);
        int padding = SystemUtils.INSTANCE.getScaleSize(activity, 2);
        // Replaces the background set a few lines above, so this drawable is the one shown.
        closeView.setBackgroundResource(R.drawable.round_half_tranks_bg2);
        closeView.setPadding(padding * 3, padding, padding * 3, padding);
        // The tag lets other code locate the label with findViewWithTag without holding this
        // static field.
        closeView.setTag(CLOSE_TAG);
        RelativeLayout closeViewRoot = new RelativeLayout(activity);

        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the strip a scaled 160 units below the content top; the right margin of 60 below
        // is scaled the same way through SystemUtils.
        rootParams.topMargin = SystemUtils.INSTANCE.getScaleSize(activity, 160);
        decorView.addView(closeViewRoot, rootParams);

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeParams.rightMargin = SystemUtils.INSTANCE.getScaleSize(activity, 60);
        // Removes the button before finishing so that the static fields are cleared while the
        // Activity is still reachable.
        closeView.setOnClickListener(new InterClickListener() {
            public void click(View v) {
                removeCloseButton();
                activity.finish();
            }});
        closeViewRoot.addView(closeView, closeParams);
    }

    public static void removeCloseButton() {
        if (closeView == null || activityWeakReference == null) {
            return;
        }
        FrameLayout decorView = activityWeakReference.get().findViewById(android.R.id.content);
        // 按钮位于外层容器中，移除整个容器
        decorView.removeView((View) closeView.getParent());
        // Clearing both fields sends later calls out at the guard, so removal happens at most once
        // per injection.
        activityWeakReference = null;
        closeView = null;
    }

    /**
     * Returns the stored label, or null when none is injected or it was already removed, rather
     * than searching the view hierarchy.
     */
    public static View findViewById() {
        return closeView;
    }


    public static void printViews(Activity activity) {

        FrameLayout decorView = activity.findViewById(android.R.id.content);
        collectViewsExt(activity, decorView);
    }

    /**
     * 递归打印所有View
     *
     * @param viewGroup
     */
    public static void collectViewsExt(Activity activity, View viewGroup) {
        // Each view prints before its children, so the output follows pre-order across the whole
        // tree.
        System.out.println("printViews：" + viewGroup.getClass().getName() + ", id = " + viewGroup.getId());
        if (viewGroup instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) viewGroup;
            int count = parentView.getChildCount();
            for (int i = 0; i < count; i++) {
                collectViewsExt(activity, parentView.getChildAt(i));
            }
        }
    }
}
