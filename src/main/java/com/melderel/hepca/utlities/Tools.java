package com.melderel.hepca.utlities;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tools {

    /**
     * JPEG at full quality, Base64 with default flags (as the app decodes it). Returns
     * the literal "memory error" when the image is too large to encode.
     */
    public static String bitmapTobase64(Bitmap bitmap) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (OutOfMemoryError e) {
            return "memory error";
        }
    }

    /** Two-digit day of month of epoch milliseconds, e.g. "07", in the device's time zone. */
    public static String getDayOfMonthFromMS(long milliSeconds) {
        return new SimpleDateFormat("dd").format(new Date(milliSeconds));
    }

    /** Short weekday name of epoch milliseconds in the default locale, e.g. "Mon". */
    public static String getDayoOfWeekFromMS(long milliSeconds) {
        return new SimpleDateFormat("EEE").format(new Date(milliSeconds));
    }
}
