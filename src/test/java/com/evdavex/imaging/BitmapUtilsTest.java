/*
 * Robolectric tests of BitmapUtils that run with native graphics. They cover thumbnails per media
 * type, decoding to a target with DecodeOptions, preset sizes, reading the EXIF rotation and
 * rotating a bitmap. Each image is made in memory by encoding a solid blue bitmap and is written
 * into a temporary folder owned by the test. One helper builds by hand a JPEG whose EXIF block
 * carries its own thumbnail, to check which files take the EXIF path.
 */
package com.evdavex.imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// Native graphics: BitmapFactory decodes the real bytes the test encodes.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {

    /**
     * Gives each test an empty directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Quality 90 affects only JPEG; the PNG encoder ignores it.
     */
    private static byte[] encode(int width, int height, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    private String write(String name, byte[] data) throws IOException {
        File file = new File(dir.getRoot(), name);
        Files.write(file.toPath(), data);
        return file.getPath();
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        // Comparing "WxH" strings makes a failure show both dimensions at once.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /** The JPEG with an EXIF block whose IFD1 holds the thumbnail, put right after SOI. */
    private static byte[] withExifThumbnail(byte[] jpeg, byte[] thumb) {
        // Big-endian TIFF with magic 42 and IFD0 at offset 8. IFD0 has one Orientation entry
        // (0x112, SHORT, value 1, stored in the high half of the 4-byte field) and points to IFD1
        // at 8+2+12+4 = 26. IFD1's two entries give the thumbnail's offset and length; 26+2+24+4 =
        // 56 is where the thumbnail bytes start.
        ByteBuffer tiff = ByteBuffer.allocate(56 + thumb.length)
                .put(new byte[]{'M', 'M', 0, 42}).putInt(8)
                .putShort((short) 1).putShort((short) 0x112).putShort((short) 3).putInt(1).putInt(1 << 16)
                .putInt(26).putShort((short) 2)
                .putShort((short) 0x201).putShort((short) 4).putInt(1).putInt(56)
                .putShort((short) 0x202).putShort((short) 4).putInt(1).putInt(thumb.length)
                .putInt(0).put(thumb);
        // The APP1 length counts its own 2 bytes, the 6 bytes of "Exif\0\0" and the TIFF data.
        int length = 8 + tiff.capacity();
        // Size check: 4 marker bytes, 2 length bytes, 6 header bytes, the TIFF data and the JPEG
        // minus its 2-byte SOI add up to jpeg.length + length + 2.
        ByteBuffer out = ByteBuffer.allocate(jpeg.length + length + 2)
                .put(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1})
                .putShort((short) length).put("Exif\0\0".getBytes()).put(tiff.array());
        // Copies the JPEG from offset 2, because the new buffer already starts with an SOI.
        return out.put(jpeg, 2, jpeg.length - 2).array();
    }

    @Test
    public void thumbnailPerMediaType() throws IOException {
        // 2000x1600: type 1 samples by 5, raised to 8; type 2 by 2; type 3 is cropped to 96x96.
        for (Bitmap.CompressFormat format : new Bitmap.CompressFormat[]{Bitmap.CompressFormat.JPEG, Bitmap.CompressFormat.PNG}) {
            String path = write("photo." + format.name().toLowerCase(), encode(2000, 1600, format));
            // 2000/8 = 250 and 1600/8 = 200.
            assertSize(250, 200, BitmapUtils.createThumbnail(path, 1));
            // 2000/2 = 1000 and 1600/2 = 800.
            assertSize(1000, 800, BitmapUtils.createThumbnail(path, 2));
            assertSize(96, 96, BitmapUtils.createThumbnail(path, 3));
        }
    }

    @Test
    public void thumbnailErrorsAndJpegByExtension() throws IOException {
        // A .jpg name holding bytes that are not an image gives null for types 1 and 3, just as a
        // missing file does.
        String junk = write("junk.jpg", "not an image".getBytes());
        assertNull(BitmapUtils.createThumbnail(junk, 1));
        assertNull(BitmapUtils.createThumbnail(junk, 3));
        assertNull(BitmapUtils.createThumbnail(dir.getRoot() + "/missing.png", 1));
        // Only a .jpg name takes the EXIF path, which uses the 300x100 thumbnail (as wide as
        // the sampled 250).
        byte[] jpeg = withExifThumbnail(encode(2000, 1600, Bitmap.CompressFormat.JPEG),
                encode(300, 100, Bitmap.CompressFormat.JPEG));
        // An upper-case extension still takes the EXIF path, so the extension match ignores case.
        assertSize(300, 100, BitmapUtils.createThumbnail(write("exif.JPG", jpeg), 1));
        // With no extension the full image is decoded and sampled by 8 to 250x200, and the
        // embedded thumbnail is ignored.
        assertSize(250, 200, BitmapUtils.createThumbnail(write("exif", jpeg), 1));
    }

    private static Bitmap decode(byte[] data, int width, int height, ImageView.ScaleType scaleType, boolean usePreset) {
        DecodeOptions options = new DecodeOptions();
        options.width = width;
        options.height = height;
        options.scaleType = scaleType;
        options.usePreset = usePreset;
        // RGB_565 is set so the test can check that the decoder keeps the requested config.
        options.config = Bitmap.Config.RGB_565;
        return BitmapUtils.decodeBitmap(data, options);
    }

    @Test
    public void decodeBitmapToTarget() {
        byte[] data = encode(800, 600, Bitmap.CompressFormat.JPEG);
        // FIT_CENTER takes the smaller ratio: min(400/800, 400/600) = 0.5, which gives 400x300.
        assertSize(400, 300, decode(data, 400, 400, ImageView.ScaleType.FIT_CENTER, false));
        // CENTER_CROP takes the larger ratio, 400/600, so 800 becomes 533.3, given as 533, and 600
        // becomes 400.
        assertSize(533, 400, decode(data, 400, 400, ImageView.ScaleType.CENTER_CROP, false));
        // A width of 0 follows the aspect ratio: 150/600 = 0.25 gives 200x150.
        assertSize(200, 150, decode(data, 0, 150, null, false));
        // With usePreset the 100x100 request is ignored and the result matches the 512x384 preset
        // that the next test reads.
        assertSize(512, 384, decode(data, 100, 100, null, true));
        // With no target and no scale type, the image keeps its full size.
        Bitmap full = decode(data, 0, 0, null, false);
        assertSize(800, 600, full);
        assertEquals(Bitmap.Config.RGB_565, full.getConfig());
    }

    @Test
    public void unknownTypeTakesTypeOnesPreset() {
        Size size = BitmapUtils.presetSize(7);
        assertEquals("512x384", size.width + "x" + size.height);
    }

    @Test
    public void rotation() throws IOException {
        String path = write("tagged.jpg", encode(40, 20, Bitmap.CompressFormat.JPEG));
        assertEquals(0, BitmapUtils.readRotationDegrees(path));
        int[][] tags = {{ExifInterface.ORIENTATION_ROTATE_90, 90}, {ExifInterface.ORIENTATION_ROTATE_180, 180},
                {ExifInterface.ORIENTATION_ROTATE_270, 270}, {ExifInterface.ORIENTATION_FLIP_VERTICAL, 0}};
        for (int[] tag : tags) {
            // Each pass rewrites the tag in the same file through a new ExifInterface.
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(tag[0]));
            exif.saveAttributes();
            assertEquals(tag[1], BitmapUtils.readRotationDegrees(path));
        }
        // A missing file gives 0 rather than throwing.
        assertEquals(0, BitmapUtils.readRotationDegrees(dir.getRoot() + "/missing.jpg"));

        // Clockwise: the top-left pixel ends at the top right.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.RED);
        Bitmap rotated = BitmapUtils.rotateBitmap(bitmap, 90);
        assertSize(20, 40, rotated);
        // Rotating 90 degrees clockwise maps (x, y) to (height-1-y, x), so (0, 0) in a 40x20
        // bitmap lands at (19, 0).
        assertEquals(Color.RED, rotated.getPixel(19, 0));
    }
}
