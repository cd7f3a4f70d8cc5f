/*
 * Static helpers for decoding images at reduced size, reading EXIF rotation, rotating, JPEG
 * recompression and saving to files. Size reduction runs as two decodes. A bounds-only decode
 * reads the width and height without pixels, and a second decode uses a sample size derived from
 * them. Saving picks the format from the path or from a caller argument and relies on FileUtil2 to
 * create the target file. rotateBitmap, and saveBitmapTo when asked, recycle the bitmap they are
 * given, so callers must not use it afterwards.
 */
package app.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    public static int calculateInSampleSize(
            int srcWidth, int srcHeight, int reqWidth, int reqHeight) {
        // A non-positive target makes both ratios 1, so the result is 1 and no down-sampling
        // happens.
        if (reqWidth <= 0 || reqHeight <= 0) {
            reqWidth = srcWidth;
            reqHeight = srcHeight;
        }

        float widthRatio = (float) srcWidth / (float) reqWidth;
        float heightRatio = (float) srcHeight / (float) reqHeight;
        // The larger ratio is rounded. For example, 4000x3000 to 1000x1000 gives ratios 4.0 and
        // 3.0, so the result is 4. 1500x1000 to 1000x1000 gives 1.5, which rounds to 2.
        return widthRatio < 0 && heightRatio < 0 ? 1 : widthRatio > heightRatio ? Math.round(widthRatio) : Math.round(heightRatio);
    }

    /**
     * Returns 0, 90, 180 or 270 degrees. Other orientation values, a missing tag and read errors
     * all give 0.
     */
    public static int readExifOrientation(String file) {

        try {
            ExifInterface exif = new ExifInterface(file);
            int result = 0;

            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    result = 0;
                    break;
            }

            return result;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static Bitmap loadScaledBitmap(Activity activity, Uri uri) throws FileNotFoundException, IOException {
        InputStream inputStream = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true; // 只读边,不读内容
        opts.inDither = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(inputStream, null, opts);
        inputStream.close();
        int width = opts.outWidth;
        int height = opts.outHeight;
        int scale = 1;
        float setWidth = 480f;
        float setHeight = 800f;

        // A bounds decode that cannot read the image leaves -1 in the size fields, so the method
        // returns null.
        if (width == -1 || height == -1) {
            return null;
        } else {
            // A landscape image wider than 480 uses (int)(width/480), so 1200x900 gives 2. A
            // portrait image taller than 800 uses (int)(height/800), so 900x2000 gives 2. Square
            // images, and images within the bounds, keep scale 1.
            if (width > height && width > setWidth) {
                scale = (int) (width / setWidth);
            } else if (width < height && height > setHeight) {
                scale = (int) (height / setHeight);
            }
        }

        if (scale <= 0) {
            scale = 1;
        }

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = scale;
        decodeOptions.inDither = true;
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The stream is reopened because the bounds decode consumed and closed the first one.
        inputStream = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
        inputStream.close();
        return compressToLimit(bitmap);
    }

    /**
     * Re-encodes as JPEG at falling quality until the size in whole kilobytes is at most 100 or
     * the quality passes 0. The qualities tried are 100, 100, 90 and so on down to 0. The result
     * is a new bitmap decoded from the last JPEG bytes, and the input is not recycled.
     */
    public static Bitmap compressToLimit(Bitmap bitmap) {
        int quality = 100;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        while (stream.toByteArray().length / 1024 > 100 && quality >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            quality -= 10; // 每次都减少10
        }
        ByteArrayInputStream fis = new ByteArrayInputStream(stream.toByteArray());
        Bitmap result = BitmapFactory.decodeStream(fis, null, null);
        return result;
    }

    static public Bitmap rotateBitmap(Bitmap src, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap result = null;
        try {
            // If memory runs out, the unrotated source is returned instead of failing.
            result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            result = null;
        }
        if (null == result) {
            result = src;
        }
        // The source is recycled only when a different bitmap was produced, so callers must switch
        // to the returned one.
        if (src != result) {
            src.recycle();
        }
        return result;
    }

    /**
     * 按比例缩放
     */
    public static Bitmap decodeScaledFile(File file, int reqWidth, int reqHeight) {
        return decodeScaledPath(file.getAbsolutePath(), reqWidth, reqHeight);
    }

    public static Bitmap decodeScaledPath(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        int[] size = getImageSize(path);
        // The sample size comes from the file's bounds compared with the requested size; see
        // calculateInSampleSize.
        options.inSampleSize = BitmapUtils.calculateInSampleSize(size[0], size[1], reqWidth, reqHeight);
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 解码YUV数据流为JPEG格式的数据流
     */
    public static Bitmap decodeYuv(byte[] data, int width, int height) {
        YuvImage image = new YuvImage(data,
                ImageFormat.NV21,
                width,
                height,
                null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream(data.length);
        // data must be NV21 bytes for width x height. The whole frame is encoded at quality 100,
        // and null is returned if the encoding fails.
        if (image.compressToJpeg(new Rect(0, 0, width, height), 100, stream)) {
            byte[] jdata = stream.toByteArray();
            return BitmapFactory.decodeByteArray(jdata, 0, jdata.length);
        }
        return null;
    }

    public static boolean saveBitmap(Bitmap bitmap, File file, int quality) throws IOException {
        if (file == null || bitmap == null) {
            return false;
        }
        if (!file.exists()) {
            FileUtil2.createOrExistsFile(file);
        }

        Bitmap.CompressFormat format = null;
        // The format is matched by substring anywhere in the path, and .png is checked first, so
        // "a.png.jpg" saves as PNG. A path with neither extension returns false and writes
        // nothing.
        if (file.getPath().indexOf(".png") > -1) {
            format = Bitmap.CompressFormat.PNG;
        } else if (file.getPath().indexOf(".jpg") > -1 || file.getPath().indexOf(".jpeg") > -1) {
            format = Bitmap.CompressFormat.JPEG;
        } else {
            return false;
        }
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(format, quality, out);
        out.close();
        return true;
    }

    public static boolean saveBitmapTo(Bitmap bitmap, File file, Bitmap.CompressFormat format, boolean recycle) {
        // A null or zero-size bitmap, or a file that cannot be created, returns false. Otherwise
        // the quality is fixed at 50.
        if (isEmpty(bitmap) || !FileUtil2.createOrExistsFile(file)) {
            return false;
        } else {
            System.out.println(bitmap.getWidth() + ", " + bitmap.getHeight());
            BufferedOutputStream outputStream = null;
            boolean success = false;
            try {
                outputStream = new BufferedOutputStream(new FileOutputStream(file));
                success = bitmap.compress(format, 50, outputStream);
                // Recycling happens after compressing, so with recycle true the caller's bitmap is
                // unusable once this returns.
                if (recycle && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileUtil2.closeQuietly(outputStream);
            }
            return success;
        }
    }

    public static boolean saveBitmapToPath(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return saveBitmapTo(bitmap, FileUtil2.getFileByPath(path), format, false);
    }

    /**
     * 压缩文件
     */
    public static boolean compressImageFile(File srcFile, File dstFile, int width, int height,
                                            int quality) throws IOException {
        Bitmap bitmap = null;
        int[] size = getImageSize(srcFile.getAbsolutePath());
        // 以原始图像的长宽方向作为长边.
        if (size[0] > size[1]) {
            bitmap = decodeScaledFile(srcFile, width, height);
        } else {
            bitmap = decodeScaledFile(srcFile, height, width);
        }
        boolean saved = saveBitmap(bitmap, dstFile, quality);
        if (null != bitmap) {
            bitmap.recycle();
        }
        return saved;
    }

    public static boolean isEmpty(Bitmap src) {
        if (null == src || src.getWidth() == 0 || src.getHeight() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns {width, height} without decoding pixels; an unreadable file yields the decoder's -1
     * values.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        return new int[]{options.outWidth, options.outHeight};
    }

}
