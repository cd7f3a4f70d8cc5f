/*
 * Loads the user's profile and status from the user service and uploads a new avatar picked from
 * the device. Each public method hands launch a suspending block plus callbacks. The two getters
 * pass data on only when the response reports success, and otherwise toast its message. Uploading
 * first copies the picked image, rotated to its saved angle, into a file in the app's external
 * pictures folder. It then compresses that file with Luban, Base64-encodes the result and sends it
 * to setHeadpic.
 */
package com.calveren.mvp.presenter

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.chart.LoadingDialogHelper
import app.network.http.NetWorkCfdManager
import com.zentalia.futures.util.ToastUtils
import app.library.base.utils.bitmap.MyBitmaps
import app.util2.codec.MyBase64
import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.UserInfoEntity
import com.calveren.mvp.model.entity.UserStatusEntity
import com.calveren.mvp.ui.activity.UserInfoActivity
import java.io.File
import java.io.FileOutputStream
import top.zibin.luban.Luban

class UserInfoPresenter : BaseCoroutinePresenter<UserInfoActivity>() {

    /**
     * 选完相册后，需要保存到外部存储指定path，然后再压缩
     * 保存目前处于Bitmap型，需要转为流，然后使用file来保存
     * 外部存储不可用时返回空字符串
     */
    private fun buildTempFile(context: Context, uri: Uri): String {
        // getExternalFilesDir gives null when external storage is unavailable, so the elvis makes
        // the method return "" instead of a path.
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.let {
            val path = "${it.absolutePath}/temp.jpg"
            //创建临时文件
            val fileTemp = File(path)
            // The name is fixed, so each call replaces the previous temp image.
            if (fileTemp.exists()) {
                fileTemp.delete()
            }

            //有些图片需要按旋转角度旋转之后，才是想要的方向
            val degree = MyBitmaps.getDegree(context, uri)
            val originalBitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
            val newBitmap = MyBitmaps.rotaingBitmap(originalBitmap, degree)

            // PNG is lossless, so the quality argument of 100 has no effect; shrinking the file is
            // left to Luban.
            val fos = FileOutputStream(fileTemp)
            newBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.close()
            if (!originalBitmap.isRecycled) {
                originalBitmap.recycle()
            }
            if (!newBitmap.isRecycled) {
                newBitmap.recycle()
            }
            // The returned path is what Luban loads next in setUserHead.
            path
        } ?: ""
    }

    /**
     * The caller's response runs only when isSuccess is true; on failure the server message is
     * toasted and response is not called.
     */
    fun getUserInfo(response: (UserInfoEntity) -> Unit = {}) = launch(
            block = { NetWorkCfdManager.getNetWorkCfdManager().userService.getUserInfo() },
            success = {
                if (it.isSuccess) {
                    response(it.data)
                } else {
                    ToastUtils.show(it.message)
                }
            }, showLoading = true
    )

    fun getUserStatus(response: (UserStatusEntity) -> Unit = {}) = launch(
            block = { NetWorkCfdManager.getNetWorkCfdManager().userService.getUserStatus() },
            success = {
                if (it.isSuccess) {
                    response(it.data)
                } else {
                    ToastUtils.show(it.message)
                }
            }, showLoading = true
    )

    /**
     * Luban's get() compresses synchronously, and ignoreBy(100) leaves files under 100 KB
     * uncompressed; files[0] is the single loaded file. The block uses viewContext!!, so it
     * expects the view to still be attached.
     */
    fun setUserHead(headUri: Uri, response: () -> Unit = {}) = launch(
            before = {
                viewContext?.let {
                    LoadingDialogHelper.show(it.supportFragmentManager)
                }
            }, block = {
        //选取的图片先保存到path缓存中，然后压缩
        val path = buildTempFile(viewContext!!, headUri)

        //同步获取压缩后的文件
        val files = Luban.with(viewContext!!)
                .load(path)
                .ignoreBy(100)
                .get()
        val headUrl = MyBase64.fileToBase64(files[0])
        NetWorkCfdManager.getNetWorkCfdManager().userService.setHeadpic(headUrl)

    }, success = {
        ToastUtils.show(it.message)
        if (it.isSuccess) {
            // Toasts the server message first, then calls response only when the upload succeeded.
            response()
        }

    }, error = {
        viewContext?.let { mContext ->
            ToastUtils.show(mContext.getString(R.string.s_network_error_go_setting))

        }
    }, complete = {
        if (viewContext != null) {
            LoadingDialogHelper.dismiss()

        }
    })


}
