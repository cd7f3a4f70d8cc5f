/*
 * Shows a non-cancelable confirm/cancel dialog. Its text and layout are pushed into a single view,
 * inflated once, through observable properties, so values assigned before or after showing both
 * reach the view. onCreate sets that view as content at 80% of the screen width, and bindViews
 * then reapplies the current values and wires the buttons. Calling the plain show() throws, so
 * callers must use show(showId) or showWithId. The id passed there is stored and handed to
 * whichever listener fires, which lets one listener tell which showing the user answered.
 */
package com.talrevel.stock.strategy

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.stock.R
import kotlin.properties.Delegates

class StrategyDialog(mContext: Context) : Dialog(mContext) {

    /**
     * This holds the id from the latest showWithId call and is read when a button is clicked. It
     * is 0 until the dialog is first shown.
     */
    private var showId: Int = 0

    var onConfirmClickListener: OnDialogClickListener? = null

    var onCancelClickListener: OnDialogClickListener? = null

    val hostContext = mContext

    /**
     * The view is inflated at construction, so property observers can write into it before
     * onCreate has run.
     */
    private var rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_strategy, null)

    /**
     * Assigning any title, including an empty one, makes tvTitle visible.
     */
    var dialogTitle: CharSequence by Delegates.observable("", {
        _, old, new ->
        rootView.findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
        rootView.findViewById<TextView>(R.id.tvTitle).text = new
    })

    var dialogMessage: String by Delegates.observable("", {
        _, old, new ->
        rootView.findViewById<TextView>(R.id.tvMessage).text = new
    })

    var confirmButtomText: String by Delegates.observable("", {
        _, old, new ->
        rootView.findViewById<TextView>(R.id.tvConfirm).text = new
    })

    /**
     * The observer only runs on assignment. bindViews applies the initial false value.
     */
    var singleButton: Boolean by Delegates.observable(false, {
        _, old, new ->
        updateButtonVisibility(new)
    })

    /**
     * When true, a dismiss handler is attached to ivClose and the icon is shown. When false, the
     * icon is hidden.
     */
    var needClose: Boolean by Delegates.observable(false, {
        _, old, new ->
        rootView.findViewById<ImageView>(R.id.ivClose).apply {
            if(new){
                rootView.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                    dismiss()
                }
                visibility = View.VISIBLE
            }else{
                visibility = View.GONE
            }
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(rootView)
        // The width is derived from the screen width: a 1080 px wide screen gives 1080 × 0.8 = 864
        // px. The height wraps the content.
        window!!.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT)
        bindViews()
    }

    /**
     * Back presses and outside touches cannot close the dialog. Only the buttons or the close icon
     * can.
     */
    init {
        setCancelable(false)
    }

    private fun bindViews() {
        // This runs before the message check below. In single-button mode it hides tvMessage, but
        // the check that follows shows it again if dialogMessage is not empty.
        updateButtonVisibility(singleButton)
        rootView.findViewById<TextView>(R.id.tvTitle).text = dialogTitle
        rootView.findViewById<TextView>(R.id.tvMessage).text = dialogMessage

        if (TextUtils.isEmpty(dialogMessage)) {
            rootView.findViewById<TextView>(R.id.tvMessage).visibility = View.GONE
        } else {
            rootView.findViewById<TextView>(R.id.tvMessage).visibility = View.VISIBLE
        }

        // The listener receives the stored showId before the dialog is dismissed.
        rootView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            onConfirmClickListener?.onClick(showId)
            dismiss()
        }

        rootView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onCancelClickListener?.onClick(showId)
            dismiss()
        }
    }

    /**
     * The parameter shadows the property. Single-button mode hides both tvCancel and tvMessage.
     */
    private fun updateButtonVisibility(singleButton: Boolean) {
        if (singleButton) {
            rootView.findViewById<TextView>(R.id.tvMessage).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
        } else {
            rootView.findViewById<TextView>(R.id.tvMessage).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE
        }
    }

    override fun show() {
        throw RuntimeException("需调用show(showId)显示dialog")
    }

    fun show(showId: Int) = showWithId(showId)

    /**
     * The JvmName annotation avoids a JVM signature clash with the setter the compiler generates
     * for the singleButton property. The title, message and confirm-listener setters below use it
     * for the same reason.
     */
    @JvmName("applySingleButton")
    fun setSingleButton(single: Boolean) {
        singleButton = single
    }

    @JvmName("applyDialogTitle")
    fun setDialogTitle(title: CharSequence) {
        dialogTitle = title
    }

    @JvmName("applyDialogMessage")
    fun setDialogMessage(message: String) {
        dialogMessage = message
    }

    /**
     * No rename is needed here because the property is spelled confirmButtomText, so its generated
     * setter has a different name.
     */
    fun setConfirmButtonText(text: String) {
        confirmButtomText = text
    }

    @JvmName("applyOnConfirmClickListener")
    fun setOnConfirmClickListener(listener: OnDialogClickListener?) {
        onConfirmClickListener = listener
    }

    fun showWithId(showId: Int) {
        this.showId = showId
        super.show()

    }

    /**
     * The prefix is five characters long, so the span starts at index 5 and colors only the
     * reason. For example, a two-character reason gives a message of length 7, and the span covers
     * indices 5 to 7. The text goes to the title, not to the message.
     */
    fun showFailReason(reason: String) {
        val message = "失败原因：$reason"
        val spannableString = SpannableString(message)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF424A")), 5, message.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        dialogTitle = spannableString
    }

    companion object {

        /**
         * Declared as a fun interface, so a Kotlin lambda can be passed as the listener.
         */
        fun interface OnDialogClickListener {
            fun onClick(showId: Int)
        }
    }


}
