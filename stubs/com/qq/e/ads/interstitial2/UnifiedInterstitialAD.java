// Stand-in for the Tencent GDT ad SDK (not served by any registry): no ad is fetched.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnifiedInterstitialAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UnifiedInterstitialADListener listener;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setMinVideoDuration(int ms) {}
    public void setMaxVideoDuration(int ms) {}

    public void loadAD() {
        handler.post(() -> {
            valid = true;
            listener.onADReceive();
        });
    }

    public boolean isValid() { return valid; }

    public void show(Activity activity) {
        handler.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
        });
    }
}
