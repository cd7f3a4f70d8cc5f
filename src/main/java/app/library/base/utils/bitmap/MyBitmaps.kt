/*
 * Turns a picked picture's EXIF orientation into 0, 90, 180 or 270 degrees and rotates a bitmap by
 * such an angle through BitmapRotateUtil.
 */
package app.library.base.utils.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.media.ExifInterface
import android.net.Uri
import com.talrevel.stock.tool.BitmapRotateUtil

/** Picture helpers of the profile's avatar: the EXIF rotation of a picked picture, and turning it upright. */
object MyBitmaps {
    @JvmStatic
    fun getDegree(context: Context, uri: Uri): Int = try {
        // A null stream fails the !! check and, like any read error, lands in the catch, which
        // gives 0.
        context.contentResolver.openInputStream(uri)!!.use {
            // Mirrored orientations also fall to 0.
            when (ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        }
    } catch (e: Exception) {
        0
    }

    @JvmStatic
    fun rotaingBitmap(bitmap: Bitmap, degree: Int): Bitmap = BitmapRotateUtil.rotateBitmap(bitmap, degree)
}
