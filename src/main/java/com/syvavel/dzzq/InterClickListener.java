package com.syvavel.dzzq;

import android.view.View;

/**
 * Click listener whose subclasses handle the click in click(View).
 */
public abstract class InterClickListener implements View.OnClickListener {

    public abstract void click(View v);

    @Override
    public void onClick(View v) {
        click(v);
    }
}
