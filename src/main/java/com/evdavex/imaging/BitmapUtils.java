/*
 * Decodes images into size-bounded bitmaps: createThumbnail builds thumbnails from files,
 * decodeBitmap fits image bytes to a target box, and readRotationDegrees with rotateBitmap applies
 * EXIF orientation. For thumbnails an integer media type selects a longest-side limit and a
 * pixel-count limit; calculateSampleSize turns those into a subsampling factor and
 * roundedSampleSize snaps it to a coarser step. For JPEG files decodeFileInto chooses between the
 * embedded EXIF thumbnail and the subsampled full image, and createThumbnail falls back to a
 * descriptor-based decode when that yields nothing. Sized decodes read only the bounds first, so
 * the sample size is known before pixels are decoded.
 */
package com.evdavex.imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.widget.ImageView;

import com.evdavex.core.log.Logger;
import com.evdavex.core.util.IoUtils;
import com.evdavex.core.util.StringUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public class BitmapUtils {

    /**
     * Picks the largest power of two not above the smaller source/target ratio, so the subsampled
     * image stays at least as large as the target on both sides. For example, 4000x3000 to
     * 1000x1000 gives ratios 4 and 3, so 2; a source no larger than the target gives 1.
     */
    private static int largestPowerOfTwo(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        double wr = (sourceWidth / (double) targetWidth);
        double hr = (sourceHeight / (double) targetHeight);
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        return (int) n;
    }

    /**
     * Returns the scaled dimension closest to the targeted dimension using the given scale options.
     */
    private static int scaledDimension(int targetWidth, int targetHeight, int width, int height, ImageView.ScaleType scaleType) {
        // Computes the width axis; decodeBitmap calls it again with width and height swapped to
        // get the height. Zero in both targets keeps the source size.
        if (targetWidth == 0 && targetHeight == 0) {
            return width;
        }
        if (scaleType == null) {
            scaleType = ImageView.ScaleType.CENTER;
        }
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            return targetWidth == 0 ? width : targetWidth;
        }
        // With only a height given, the width follows the aspect ratio; a 400x300 source with
        // target height 200 gives 266.
        if (targetWidth == 0) {
            return (int) (width * ((double) targetHeight / height));
        }
        if (targetHeight == 0) {
            // With only a width given, it is used as is; the swapped call for the height then
            // takes the branch above and scales proportionally.
            return targetWidth;
        }
        double ratio = height / (double) width;
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // CENTER_CROP covers the box: a 400x200 source (ratio 0.5) in 100x100 gives 50 < 100,
            // so the width becomes 100/0.5 = 200, and the swapped call keeps the height at 100.
            return targetWidth * ratio < targetHeight ? (int) (targetHeight / ratio) : targetWidth;
        }
        // Every other scale type, CENTER included, fits inside the box: the same 400x200 source in
        // 100x100 gets width 100 and, from the swapped call, height 50.
        return targetWidth * ratio > targetHeight ? (int) (targetHeight / ratio) : targetWidth;
    }

    private static int roundedSampleSize(BitmapFactory.Options options, int maxSide, int maxPixelCount) {
        // Rounds the raw value up. Values up to 8 go to the next power of two (3 becomes 4, 5
        // becomes 8), larger ones to the next multiple of 8 (9 becomes 16), and 0 or 1 gives 1.
        int sampleSize = calculateSampleSize(options, maxSide, maxPixelCount);
        if (sampleSize <= 8) {
            int k = 1;
            while (k < sampleSize) {
                k <<= 1;
            }
            sampleSize = k;
        } else {
            sampleSize = (sampleSize + 7) / 8 * 8;
        }
        return sampleSize;
    }

    /**
     * Only the three pure rotations are mapped; normal or mirrored orientations, and any exception
     * while reading, give 0.
     */
    public static int readRotationDegrees(String filePath) {
        int degrees = 0;
        try {
            int attr = new ExifInterface(filePath)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
            switch (attr) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return degrees;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotationDegrees) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationDegrees);
            // The filter flag smooths the rotated pixels; on any exception the input bitmap is
            // returned unchanged.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
        }
        return bitmap;
    }

    public static Bitmap createThumbnail(String filePath, int mediaType) {
        // Media types 1 and 2 have their own limits; every other value gets the smallest ones.
        int maxSide = maxSideForType(mediaType);
        int maxPixelCount = maxPixelsForType(mediaType);
        Bitmap bitmap = null;
        DecodeResult decodeResult = new DecodeResult();
        FileInputStream fileInputStream = null;
        try {
            // Only a jpg or jpeg extension tries the EXIF route; other files, and a JPEG that
            // yields null there, go to the descriptor decode.
            if (isJpeg(filePath)) {
                decodeFileInto(filePath, maxSide, maxPixelCount, decodeResult);
                bitmap = decodeResult.bitmap;
            }
            if (bitmap == null) {
                try {
                    fileInputStream = new FileInputStream(filePath);
                    FileDescriptor fd = fileInputStream.getFD();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(fd, null, options);
                    // A cancelled bounds pass, or one that could not read the dimensions, returns
                    // null; the finally block still closes the stream.
                    if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
                        return null;
                    }
                    options.inSampleSize = roundedSampleSize(options, maxSide, maxPixelCount);
                    options.inJustDecodeBounds = false;
                    options.inDither = false;
                    // The final decode uses 32-bit colour without dithering.
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
                } catch (IOException e) {
                    // IO and out-of-memory failures are logged and leave bitmap null instead of
                    // propagating.
                    Logger.debug("BitmapUtils createImageThumbnail aborted: " + e.getMessage() + ". filePath" + filePath);
                } catch (OutOfMemoryError e) {
                    Logger.debug("BitmapUtils createImageThumbnail aborted: OutOfMemoryError. filePath: " + filePath);
                }
            }
            // Media type 3 is centre-cropped to 96x96 with OPTIONS_RECYCLE_INPUT, which recycles
            // the decoded source; other types return the sampled bitmap as decoded.
            return mediaType == 3 ? ThumbnailUtils.extractThumbnail(bitmap, 96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT) : bitmap;
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
    }

    public static Bitmap decodeBitmap(byte[] data, DecodeOptions options) {
        // usePreset overwrites the caller's width and height with the type-1 preset, 512x384,
        // before sizing.
        if (options.usePreset) {
            Size size = presetSize(1);
            options.width = size.width;
            options.height = size.height;
        }
        Bitmap bitmap = null;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // With any target dimension set, the data is decoded twice: first for bounds, then for
        // pixels subsampled by a power of two chosen from the desired size.
        if (options.width != 0 || options.height != 0) {
            decodeOptions.inJustDecodeBounds = true;
            BitmapDecoder.decode(data, decodeOptions);
            int bmpW = decodeOptions.outWidth;
            int bmpH = decodeOptions.outHeight;
            int desiredW = scaledDimension(options.width, options.height, bmpW, bmpH, options.scaleType);
            int desiredH = scaledDimension(options.height, options.width, bmpH, bmpW, options.scaleType);
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize = largestPowerOfTwo(bmpW, bmpH, desiredW, desiredH);
            bitmap = BitmapDecoder.decode(data, decodeOptions);
            // Power-of-two sampling can leave the image larger than desired, so it is rescaled
            // exactly and the intermediate bitmap is recycled.
            if (bitmap != null && (bitmap.getWidth() > desiredW || bitmap.getHeight() > desiredH)) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, desiredW, desiredH, true);
                bitmap.recycle();
                bitmap = scaledBitmap;
            }
        } else {
            // Without a target, only the requested config is applied and the image is decoded at
            // full size.
            decodeOptions.inPreferredConfig = options.config;
            bitmap = BitmapDecoder.decode(data, decodeOptions);
        }
        return bitmap;
    }

    public static final Size presetSize(int type) {
        // Type 3 gives 96x96, type 2 gives 1024x786, and type 1 or any other value gives 512x384.
        if (type == 3) {
            return new Size(96, 96);
        } else if (type == 2) {
            return new Size(1024, 786);
        } else if (type == 1) {
            return new Size(512, 384);
        }
        return new Size(512, 384);
    }

    /**
     * Filled by decodeFileInto. data, width and height are set only when the EXIF thumbnail was
     * decoded, and then hold that thumbnail's unsampled bounds.
     */
    static class DecodeResult {
        public byte[] data;

        public Bitmap bitmap;

        public int width, height;
    }

    /**
     * Neither limit function returns -1, so calculateSampleSize applies both limits to every
     * thumbnail.
     */
    private static int maxSideForType(int type) {
        if (type == 1) {
            return 320;
        } else if (type == 2) {
            return 720;
        }
        return 96;
    }

    private static int maxPixelsForType(int type) {
        if (type == 1) {
            return 512 * 384;
        } else if (type == 2) {
            return 1024 * 786;
        }
        return 160 * 120;
    }

    private static void decodeFileInto(String path, int maxSide, int maxPixelCount,
                                       DecodeResult dest) {

        // A null path leaves dest untouched, so the caller sees a null bitmap and uses its
        // fallback.
        if (path == null) {
            return;
        }

        byte[] thumbData = null;
        try {
            // If EXIF cannot be read, the IOException is ignored and the embedded thumbnail is
            // skipped.
            ExifInterface exif = new ExifInterface(path);
            thumbData = exif.getThumbnail();
        } catch (IOException e) {
        }

        BitmapFactory.Options exifOptions = new BitmapFactory.Options();
        BitmapFactory.Options fileOptions = new BitmapFactory.Options();

        int exifThumbWidth = 0;
        if (thumbData != null) {
            exifOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length, exifOptions);
            exifOptions.inSampleSize = roundedSampleSize(exifOptions, maxSide, maxPixelCount);
            // The width after sampling serves only to compare the two candidates.
            exifThumbWidth = exifOptions.outWidth / exifOptions.inSampleSize;
        }

        fileOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, fileOptions);
        fileOptions.inSampleSize = roundedSampleSize(fileOptions, maxSide, maxPixelCount);
        int fileThumbWidth = fileOptions.outWidth / fileOptions.inSampleSize;

        // The EXIF thumbnail is chosen when its sampled width is at least the file's; ties go to
        // the EXIF thumbnail.
        if (thumbData != null && exifThumbWidth >= fileThumbWidth) {
            int width = exifOptions.outWidth;
            int height = exifOptions.outHeight;
            exifOptions.inJustDecodeBounds = false;
            dest.bitmap =
                    BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length, exifOptions);
            // If the embedded thumbnail fails to decode, dest.bitmap stays null and the full file
            // is not tried here; createThumbnail's fallback handles it.
            if (dest.bitmap != null) {
                dest.data = thumbData;
                dest.width = width;
                dest.height = height;
            }
        } else {
            fileOptions.inJustDecodeBounds = false;
            dest.bitmap = BitmapFactory.decodeFile(path, fileOptions);
        }
    }

    private static boolean isJpeg(String path) {
        // The extension is the text after the last dot, lowercased; a path with no dot, or an
        // empty extension such as "photo.", is not JPEG.
        int lastDot = path.lastIndexOf('.');
        if (lastDot < 0) {
            return false;
        }
        String ext = path.substring(lastDot + 1).toLowerCase(Locale.ROOT);
        return !StringUtils.isEmpty(ext) && (ext.equals("jpg") || ext.equals("jpeg"));
    }

    /**
     * 计算图片缩放比例
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int maxSide, int maxPixelCount) {
        // A limit of -1 disables it. lowerBound is the smallest factor that brings the pixel count
        // under maxPixelCount, and upperBound the largest that keeps both sides at least maxSide.
        double w = options.outWidth;
        double h = options.outHeight;

        // For example, 4000x3000 with maxSide 320 and 512*384 pixels gives lowerBound
        // ceil(sqrt(61.03)) = 8 and upperBound min(12, 9) = 9, so 9 is returned and
        // roundedSampleSize makes it 16.
        int lowerBound = (maxPixelCount == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxPixelCount));
        int upperBound = (maxSide == -1) ? 128 : (int) Math.min(Math.floor(w / maxSide),
                Math.floor(h / maxSide));

        // When the limits conflict, the pixel bound wins; an image narrower than maxSide has
        // upperBound 0 and returns lowerBound.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        // With both limits disabled the factor is 1; with only maxSide disabled it is the pixel
        // bound; otherwise it is the side bound.
        if ((maxPixelCount == -1) && (maxSide == -1)) {
            return 1;
        } else if (maxSide == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

}
