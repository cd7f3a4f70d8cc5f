/*
 * Shows a bottom-sliding menu of three options. The caller gets an instance from newInstance and
 * assigns the two callback fields. A tap on either of the first two options closes the dialog and
 * runs that option's callback. Every listener is wrapped in ViewClickThrottle.
 */
package com.calveren.mvp.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.ui.click.ViewClickThrottle
import com.calveren.R
import com.calveren.base.dialog.BaseCoroutineDialogFragment
import com.calveren.base.presenter.BaseCoroutinePresenter

class SelectPhotoDialog : BaseCoroutineDialogFragment<BaseCoroutinePresenter<*>, SelectPhotoDialog>() {
    /**
     * Both callbacks default to empty lambdas, so a tap with nothing assigned only closes the
     * dialog.
     */
    var takePhotoUnit: () -> Unit = {}
    var selectAlbumUnit: () -> Unit = {}

    companion object {
        @JvmStatic
        fun newInstance(): SelectPhotoDialog {
            return SelectPhotoDialog()
        }
    }

    override fun onStart() {
        animationStyle = R.style.BottomDialogAnimationStyle
        super.onStart()
    }

    override fun initViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.initViewCreated(view, savedInstanceState)
        // The dialog is dismissed before the callback runs. The field is read at tap time, so
        // reassigning it after the view exists still takes effect.
        requireView().findViewById<AppCompatTextView>(R.id.take_photo_actv).setOnClickListener(ViewClickThrottle(View.OnClickListener {
            dismiss()
            takePhotoUnit.invoke()
        }))
        requireView().findViewById<AppCompatTextView>(R.id.select_album_actv).setOnClickListener(ViewClickThrottle(View.OnClickListener {
            dismiss()
            selectAlbumUnit.invoke()
        }))
        // Cancel only dismisses, and no callback runs.
        requireView().findViewById<AppCompatTextView>(R.id.cancel_actv).setOnClickListener(ViewClickThrottle(View.OnClickListener { dismiss() }))
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_select_photo
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
