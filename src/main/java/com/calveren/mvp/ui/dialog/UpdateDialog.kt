/*
 * Shows an app-update prompt filled from an AppVersionEntity and sized from the screen width, then
 * downloads the package through FileDownloader when update is tapped. Download state lives in
 * static companion flags, so every instance shares it. changeStatus reads that state to switch
 * between the button row and the progress bar with its label. The download listener drives the
 * view: onStart, onError and onCancel flip the flag and redraw, onProgress moves the bar and its
 * label, and onSuccess closes the dialog and launches an install intent. appVersionEntity must be
 * set before the view is created, or no text is filled and changeStatus never runs.
 */
package com.calveren.mvp.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util2.AppUtils
import app.util2.FileDownloader
import app.ui.click.ViewClickThrottle
import com.calveren.R
import com.calveren.base.dialog.BaseCoroutineDialogFragment
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.manager.UpdateManager
import com.calveren.mvp.model.entity.AppVersionEntity
import com.module.common.util.DimenUtils
import com.module.common.view.ShadowLayout
import com.module.common.widget.round.RoundFrameLayout
import com.module.common.widget.round.RoundTextView
import com.module.common.widget.superview.SuperButton
import java.io.File

class UpdateDialog : BaseCoroutineDialogFragment<BaseCoroutinePresenter<*>, UpdateDialog>() {
    /**
     * This is read when the view is created and on each update tap. While it is null, the texts
     * and visibilities keep their layout defaults and the update button does nothing.
     */
    var appVersionEntity: AppVersionEntity? = null

    companion object {
        /**
         * Because the flag is static, it outlives a single dialog. A new instance opened
         * mid-download therefore shows the progress views instead of the buttons.
         */
        private var isDownloading: Boolean = false
        /**
         * Only the later button sets this, always to true, and nothing in this class reads it
         * back.
         */
        private var isDismissed: Boolean = false

        @JvmStatic
        fun newInstance(): UpdateDialog {
            return UpdateDialog()
        }

        fun isDownloading(): Boolean {
            return isDownloading
        }

        fun setDownloading(isDownloading: Boolean) {
            UpdateDialog.isDownloading = isDownloading
        }

        fun isDismissed(): Boolean {
            return isDismissed
        }

        fun setDismissed(isDismissed: Boolean) {
            UpdateDialog.isDismissed = isDismissed
        }
    }

    override fun onStart() {
        animationStyle = R.style.AlphaDialogAnimationStyle
        super.onStart()
    }

    override fun initViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.initViewCreated(view, savedInstanceState)

        // Every size scales with the screen width and each division truncates. For example, a 750
        // px screen gives a width of 606, a height of 918 and a top margin of 334.
        val updateLayoutWidth = DimenUtils.getScreenWidthPx() * 303 / 375
        val updateLayoutHeight = updateLayoutWidth * 459 / 303
        val updateLayoutPaddingTop = updateLayoutWidth * 167 / 303

        var layoutParams: ViewGroup.LayoutParams =
            requireView().findViewById<ConstraintLayout>(R.id.root_layout).layoutParams
        layoutParams.width = updateLayoutWidth
        layoutParams.height = updateLayoutHeight
        requireView().findViewById<ConstraintLayout>(R.id.root_layout).layoutParams = layoutParams

        // The variable is reused, now cast to MarginLayoutParams so that topMargin can be
        // assigned.
        layoutParams =
            requireView().findViewById<RoundFrameLayout>(R.id.content_layout).layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin =
            updateLayoutPaddingTop
        requireView().findViewById<RoundFrameLayout>(R.id.content_layout).layoutParams = layoutParams

        // Scrolling movement lets long update text scroll inside the fixed-size text view.
        requireView().findViewById<AppCompatTextView>(R.id.content_actv)
            .setMovementMethod(ScrollingMovementMethod.getInstance())
        requireView().findViewById<SuperButton>(R.id.later_sb)
            .setOnClickListener(ViewClickThrottle(View.OnClickListener {
                setDismissed(true)
                dismiss()
            }))
        requireView().findViewById<SuperButton>(R.id.update_sb)
            .setOnClickListener(ViewClickThrottle(View.OnClickListener {
                val apkDownloadPath =
                    UpdateManager.getSavePath(mContext)
                // TextUtils.isEmpty is true for both null and empty, so either one ends the tap
                // with no download and no message.
                if (TextUtils.isEmpty(apkDownloadPath)) {
                    return@OnClickListener
                }
                appVersionEntity?.let {
                    download(apkDownloadPath, it.downloadLink)
                }

            }))
        appVersionEntity?.let {
            requireView().findViewById<RoundTextView>(R.id.version_actv).text = it.versionNo
            requireView().findViewById<AppCompatTextView>(R.id.content_actv).text =
                it.updateContent
            // This runs only when an entity exists, so otherwise every button and progress view
            // keeps its layout visibility.
            changeStatus()
        }

    }

    /**
     * When idle, the progress views are hidden and the update button is shown. The later button is
     * shown only when isForced() is not 1, so isForced() == 1 leaves just the update button. The
     * idle branch changes the buttons only when appVersionEntity is non-null. While downloading,
     * both buttons are hidden and the bar and label are shown.
     */
    private fun changeStatus() {
        if (!isDownloading) {
            requireView().findViewById<AppCompatTextView>(R.id.progress_actv).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            appVersionEntity?.let {
                if (it.isForced() == 1) {
                    requireView().findViewById<SuperButton>(R.id.later_sb).visibility = View.GONE
                } else {
                    requireView().findViewById<SuperButton>(R.id.later_sb).visibility = View.VISIBLE
                }
                requireView().findViewById<ShadowLayout>(R.id.update_layout).visibility =
                    View.VISIBLE
            }
        } else {
            requireView().findViewById<SuperButton>(R.id.later_sb).visibility = View.GONE
            requireView().findViewById<ShadowLayout>(R.id.update_layout).visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.progress_actv).visibility =
                View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        }

    }

    /**
     * Configures the FileDownloader singleton with the save path, URL and listener, then starts
     * it. All later view changes arrive through this listener.
     */
    private fun download(filePath: String, downloadUrl: String) {
        FileDownloader.getInstance().setSavePath(filePath).setUrl(downloadUrl)
            .setListener(object : FileDownloader.DownloadListener2 {
                override fun onStart() {
                    // The flag is set before changeStatus so that the redraw takes the downloading
                    // branch.
                    setDownloading(true)
                    changeStatus()
                }

                @SuppressLint("SetTextI18n")
                override fun onProgress(progress: Int) {
                    requireView().findViewById<ProgressBar>(R.id.progress_bar).progress = progress
                    requireView().findViewById<AppCompatTextView>(R.id.progress_actv).text =
                        "$progress%"

                    // Centre the percentage label over the progress position, without passing the bar's end
                    requireView().findViewById<AppCompatTextView>(R.id.progress_actv).post {
                        val progressActvWidth =
                            requireView().findViewById<AppCompatTextView>(R.id.progress_actv).width
                        // Bar position minus half the label width, clamped at the right end only.
                        // With a 600 px bar and a 60 px label, 50% gives 300 - 30 = 270. At 100%
                        // the result would be 570, which exceeds 600 - 60 = 540, so it is clamped
                        // to 540.
                        var progressActvStartPadding = (1f * progress / 100
                                * requireView().findViewById<ProgressBar>(R.id.progress_bar).width).toInt() - progressActvWidth / 2
                        if (progressActvStartPadding > requireView().findViewById<ProgressBar>(R.id.progress_bar).width - progressActvWidth) {
                            progressActvStartPadding =
                                requireView().findViewById<ProgressBar>(R.id.progress_bar).width - progressActvWidth
                        }
                        val lp =
                            requireView().findViewById<AppCompatTextView>(R.id.progress_actv).layoutParams as ViewGroup.MarginLayoutParams
                        lp.leftMargin = progressActvStartPadding
                        requireView().findViewById<AppCompatTextView>(R.id.progress_actv).layoutParams =
                            lp
                    }
                }

                override fun onSuccess(apkFilePath: String) {
                    // Clears the shared flag and forces the bar full whatever progress was last
                    // reported, then closes the dialog.
                    setDownloading(false)
                    requireView().findViewById<ProgressBar>(R.id.progress_bar).progress = 100
                    dismiss()
                    val apkFile = File(apkFilePath)
                    // The install intent is built and started with the application context, after
                    // the dialog has been dismissed.
                    val installIntent =
                        UpdateManager.createInstallIntent(AppUtils.getAppContext(),
                            "com.example.stock.app2.fileprovider", apkFile)
                    AppUtils.getAppContext().startActivity(installIntent)
                }

                // Error and cancel both reset the flag and redraw. This brings back the update
                // button, and the later button unless the update is forced, so the user can try
                // again.
                override fun onError(message: String) {
                    setDownloading(false)
                    changeStatus()
                }

                override fun onCancel() {
                    setDownloading(false)
                    changeStatus()
                }

            }).download()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_update
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
