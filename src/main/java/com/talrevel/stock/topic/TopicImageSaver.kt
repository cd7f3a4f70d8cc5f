/*
 * Draws the web view's full page into a bitmap, inserts the bitmap into the gallery through
 * MediaStore, and reports the result in a toast.
 */
package com.talrevel.stock.topic

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.provider.MediaStore
import android.webkit.WebView
import com.talrevel.stock.tool.ToastTool

/**
 * Saves the whole topic page (the web view's full content height) as a picture in the gallery.
 */
object TopicImageSaver {

    @Suppress("DEPRECATION")
    fun save(activity: Activity, webView: WebView) {
        // contentHeight is in CSS pixels, so it is multiplied by the scale to get screen pixels,
        // and the result is never smaller than the visible height.
        val height = (webView.contentHeight * webView.scale).toInt().coerceAtLeast(webView.height)
        if (webView.width <= 0 || height <= 0) {
            ToastTool.showNewToast("保存失败")
            return
        }
        // RGB_565 has no alpha, and the white fill gives transparent parts of the page a white
        // background.
        val bitmap = Bitmap.createBitmap(webView.width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        webView.draw(canvas)
        // insertImage returns null on failure, and that picks the failure toast.
        val uri = MediaStore.Images.Media.insertImage(activity.contentResolver, bitmap, "topic_" + System.currentTimeMillis(), null)
        bitmap.recycle()
        ToastTool.showNewToast(if (uri != null) "已保存到相册" else "保存失败")
    }
}
