/*
 * Builds a white title bar entirely in code, with no layout file. It has a back image at the left,
 * an 18sp black title centred, and a right image that stays hidden until setRightImage gives it a
 * picture. All sizes derive from one 12dp padding unit. Setters change the images, the title
 * colour, background transparency and click handling after construction.
 */
package com.syvavel.dzzq.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.syvavel.dzzq.R;

/** Title bar built in code: back image left, title centred, optional image right. */
public class CommonTitleView extends RelativeLayout {
    private final ImageView mLeft;
    private final ImageView mRight;
    private final TextView mTitle;

    /**
     * A click callback without arguments, which setCLickListener wraps into a View click listener.
     */
    public interface OnClickListener {
        void onCLick();
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp in pixels; at a density of 3 this is 36px, giving each image 36px of padding on
        // every side and the bar a 144px minimum height.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(4 * pad);
        mLeft = new ImageView(context);
        mLeft.setPadding(pad, pad, pad, pad);
        mLeft.setImageResource(R.drawable.btn_nav_back_b);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(mLeft, lp);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setTextColor(Color.BLACK);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitle, lp);
        mRight = new ImageView(context);
        mRight.setPadding(pad, pad, pad, pad);
        // Hidden and taking no space until setRightImage, so by default the bar shows only the
        // back image and the title.
        mRight.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(mRight, lp);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it against the view's context.
     */
    public void setTitleColor(@ColorRes int color) {
        mTitle.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * false restores the white that the constructor sets.
     */
    public void setTranslateBg(boolean translate) {
        setBackgroundColor(translate ? Color.TRANSPARENT : Color.WHITE);
    }

    public void setLeftResource(int res) {
        mLeft.setImageResource(res);
    }

    public void setRightImage(int res) {
        mRight.setImageResource(res);
        mRight.setVisibility(VISIBLE);
    }

    /**
     * Shares the right image's single click slot with setCLickListener, so whichever of the two is
     * called last decides what a tap does.
     */
    public void setRightImageClickListener(View.OnClickListener listener) {
        mRight.setOnClickListener(listener);
    }

    /** A null listener leaves that image's current click handling in place. */
    public void setCLickListener(OnClickListener left, OnClickListener right) {
        if (left != null) mLeft.setOnClickListener(v -> left.onCLick());
        if (right != null) mRight.setOnClickListener(v -> right.onCLick());
    }
}
