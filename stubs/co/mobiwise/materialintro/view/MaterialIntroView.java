// Stand-in for the MaterialIntroView guide library (not served by any registry): a mask with the info text near the target; a touch dismisses it; shape, focus, icon and animation options are accepted and not drawn.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.prefs.PreferencesManager;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;

public class MaterialIntroView extends FrameLayout {
    private final TextView info;
    private View target;
    private MaterialIntroListener listener;
    private String usageId;
    private boolean performClick;
    private int delayMillis, padding, maskColor = 0xB0000000;

    public MaterialIntroView(Activity activity) {
        super(activity);
        info = new TextView(activity);
        info.setTextColor(Color.BLACK);
        info.setBackgroundColor(Color.WHITE);
        info.setPadding(24, 24, 24, 24);
        setClickable(true);
        setOnClickListener(v -> dismiss());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) performClick();
        return true;
    }

    private void show(Activity activity) {
        if (usageId != null && new PreferencesManager(activity).isDisplayed(usageId)) return;
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        content.postDelayed(() -> {
            if (activity.isFinishing() || getParent() != null) return;
            setBackgroundColor(maskColor);
            int[] t = new int[2], c = new int[2];
            content.getLocationInWindow(c);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            if (target != null) {
                target.getLocationInWindow(t);
                int top = t[1] - c[1] - padding, bottom = t[1] - c[1] + target.getHeight() + padding;
                if (top + target.getHeight() / 2 < content.getHeight() / 2) {
                    lp.gravity |= Gravity.TOP;
                    lp.topMargin = bottom;
                } else {
                    lp.gravity |= Gravity.BOTTOM;
                    lp.bottomMargin = content.getHeight() - top;
                }
            } else {
                lp.gravity = Gravity.CENTER;
            }
            addView(info, lp);
            content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }, delayMillis);
    }

    private void dismiss() {
        if (getParent() == null) return;
        ((ViewGroup) getParent()).removeView(this);
        if (usageId != null) new PreferencesManager(getContext()).setDisplayed(usageId);
        if (listener != null) listener.onUserClicked(usageId);
        if (performClick && target != null) target.performClick();
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialIntroView v;

        public Builder(Activity activity) {
            this.activity = activity;
            v = new MaterialIntroView(activity);
        }

        public Builder enableDotAnimation(boolean b) { return this; }
        public Builder setFocusGravity(FocusGravity g) { return this; }
        public Builder setFocusType(Focus f) { return this; }
        public Builder setShape(ShapeType s) { return this; }
        public Builder setDelayMillis(int ms) { v.delayMillis = ms; return this; }
        public Builder enableIcon(boolean b) { return this; }
        public Builder setTextColor(int color) { v.info.setTextColor(color); return this; }
        public Builder enableFadeAnimation(boolean b) { return this; }
        public Builder performClick(boolean b) { v.performClick = b; return this; }
        public Builder setTarget(View target) { v.target = target; return this; }
        public Builder setMaskColor(int color) { v.maskColor = color; return this; }
        public Builder setInfoText(CharSequence text) { v.info.setText(text); return this; }
        public Builder dismissOnTouch(boolean b) { return this; }
        public Builder setTargetPadding(int p) { v.padding = p; return this; }
        public Builder setListener(MaterialIntroListener l) { v.listener = l; return this; }
        public Builder setUsageId(String id) { v.usageId = id; return this; }

        public MaterialIntroView show() {
            v.show(activity);
            return v;
        }
    }
}
