package com.evdavex.imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image bytes with the given options (null with inJustDecodeBounds, which fills in the
 * bounds only).
 */
public class BitmapDecoder {

    public static Bitmap decode(byte[] data, BitmapFactory.Options options) {
        // The whole array is decoded. A null array throws before BitmapFactory is reached.
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
