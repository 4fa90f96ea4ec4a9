/*
 * Builds a single shared SoundPool for game-type sonification sounds.
 */
package com.syvavel.dzzq.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

public class SoundPlayUtils {
    private static SoundPool sSoundPool;

    /** Builds the app's SoundPool once. */
    public static void init(Context ctx) {
        // Later calls keep the first pool and ignore their context.
        if (sSoundPool != null) return;
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // At most 4 sounds play at once. Starting a fifth stops one of them.
        sSoundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(attrs).build();
    }
}
