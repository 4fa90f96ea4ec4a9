/*
 * Writes a bitmap to a file as JPEG. It lowers the quality in steps to bring the data under 1 MB,
 * then writes the final bytes in one pass.
 */
package com.syvavel.dzzq.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /** Writes the bitmap to the file as JPEG, lowering quality until it is under 1 MB. */
    public static void compressImage(Bitmap bitmap, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Starts at quality 100 and drops by 10 per pass, so there are at most 9 passes, down to
        // quality 10. A bitmap still at least 1 MB at quality 10 is written as it is.
        while (baos.size() >= 1024 * 1024 && quality > 10) {
            quality -= 10;
            // Clears the previous attempt, so only the last encoding is kept.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // An IOException is printed and not thrown, and the file may be left empty or partial.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            baos.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
