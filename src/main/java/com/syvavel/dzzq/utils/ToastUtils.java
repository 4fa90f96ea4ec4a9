/*
 * Shows short toasts, either plain text or a centered view built in code with an icon and text.
 */
package com.syvavel.dzzq.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

public class ToastUtils {
    /**
     * The plain system toast, at its default position.
     */
    public static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    /** A toast showing the icon left of the text. */
    public static void showToast(Context ctx, @DrawableRes int icon, String msg) {
        // Sizes are given in dp and scaled by density. At density 3, pad is 12 × 3 = 36 px.
        float density = ctx.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // An alpha of 0xCC is 204 out of 255, so the background is black at about 80% opacity.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        ImageView image = new ImageView(ctx);
        image.setImageResource(icon);
        // The icon is a 24 dp square, which is 72 px at density 3.
        layout.addView(image, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        TextView text = new TextView(ctx);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        // Only a left gap of half the padding, 18 px at density 3, separates the text from the
        // icon.
        text.setPadding(pad / 2, 0, 0, 0);
        layout.addView(text);
        Toast toast = new Toast(ctx);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Centers the toast with no offset, replacing the default placement.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
