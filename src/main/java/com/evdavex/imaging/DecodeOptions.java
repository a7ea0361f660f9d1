package com.evdavex.imaging;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * What {@link BitmapUtils#decodeBitmap} is asked for: a target size (0 = none in that direction),
 * how to fit it, the type-1 preset instead, or the config used when no size is set.
 */
public class DecodeOptions {

    public int width;

    public int height;

    /**
     * How the image fits the target size, when one is set.
     */
    public ImageView.ScaleType scaleType;

    public boolean usePreset;

    public Bitmap.Config config;
}
