/*
 * Shows the user's nickname, phone and avatar, fetching them from the presenter on every resume
 * and storing each result in UserSession before filling the views. Tapping the avatar opens
 * SelectPhotoDialog, whose two callbacks start either the camera or the album picker for a result.
 * onActivityResult gives the chosen image's Uri to the presenter's setUserHead, with a callback
 * that fetches the user again so the new avatar is shown.
 */
package com.calveren.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.chart.UserSession
import com.module.common.image.ImageLoader
import com.calveren.R
import com.calveren.base.activity.BaseCoroutineActivity
import com.calveren.mvp.model.entity.UserInfoEntity
import com.calveren.mvp.presenter.UserInfoPresenter
import com.calveren.mvp.ui.dialog.SelectPhotoDialog
import com.module.mvp.annotation.RequiresPresenter

/** The user's profile: the avatar (a photo taken or picked from the album, compressed and uploaded), the nickname, the phone. */
@RequiresPresenter(UserInfoPresenter::class)
class UserInfoActivity : BaseCoroutineActivity<UserInfoPresenter>() {
    /**
     * Set just before the camera starts and read in onActivityResult for REQUEST_CAMERA, because
     * the capture is read from this Uri, not from the returned Intent.
     */
    private var cameraUri: android.net.Uri? = null

    override fun getLayoutId(): Int = R.layout.activity_user_info

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.return_aciv).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.title_actv).setText(R.string.s_title_user_info)
        findViewById<View>(R.id.nickname_actv).setOnClickListener { AlertNickNameActivity.start(mContext) }
        findViewById<View>(R.id.head_aciv).setOnClickListener {
            SelectPhotoDialog.newInstance().apply {
                // Each tap reuses camera.jpg in the app's external pictures folder, so only the
                // latest capture is kept. Its Uri goes to the camera through EXTRA_OUTPUT.
                takePhotoUnit = {
                    val photo = java.io.File(this@UserInfoActivity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "camera.jpg")
                    cameraUri = app.image.FileUtil2.getUriForFile(this@UserInfoActivity, photo)
                    this@UserInfoActivity.startActivityForResult(Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraUri), REQUEST_CAMERA)
                }
                selectAlbumUnit = {
                    this@UserInfoActivity.startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM)
                }
            }.showIn(supportFragmentManager)
        }
    }

    override fun onResume() {
        super.onResume()
        // The user is fetched again on every resume, so a nickname changed in
        // AlertNickNameActivity is shown when the user comes back.
        presenter.getUserInfo { show(it) }
    }

    private fun show(info: UserInfoEntity) {
        UserSession.setUserInfo(info)
        findViewById<AppCompatTextView>(R.id.nickname_actv).text = info.nickname
        findViewById<AppCompatTextView>(R.id.phone_actv).text = info.enPhone
        ImageLoader.loadUrl(mContext, info.headpicUrl, findViewById<AppCompatImageView>(R.id.head_aciv))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera results take the stored cameraUri. Any other request, such as the album, takes
        // the Uri in the returned Intent, which is null when the picker returned nothing.
        val uri = if (requestCode == REQUEST_CAMERA) cameraUri else data?.data
        if (resultCode == RESULT_OK && uri != null) {
            // The upload runs only on RESULT_OK with a Uri. Fetching the user afterwards replaces
            // the old avatar URL with the new one.
            presenter.setUserHead(uri) { presenter.getUserInfo { show(it) } }
        }
    }

    companion object {
        private const val REQUEST_CAMERA = 1
        private const val REQUEST_ALBUM = 2

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, UserInfoActivity::class.java))
        }
    }
}
