/*
 * Shows a fixed-width, non-cancelable dialog with a title and two buttons whose labels and actions
 * can come from server-side dialog actions. The layout is inflated in the constructor, so
 * setDialogActions and the title delegate can change views before the dialog is shown. onCreate
 * then attaches the view and wires both buttons. A click runs the stored listener, if one was set,
 * and then always dismisses. That listener either fires a background GET request or opens a web
 * page, depending on the action type.
 */
package com.talrevel.stock.ui.component.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.chatroom.model.entity.DataAuthEntity.DialogAction
import com.talrevel.stock.data.manager.UserManager
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * 服务评价邀请弹框
 */
class LiveCommentDialog(mContext: Context) : Dialog(mContext) {
    private val context: Context
    /**
     * Built in init rather than onCreate, so DialogTitleObservable and setDialogActions can reach
     * child views before show() is called.
     */
    internal val rootView: View
    /**
     * Optional; the click handlers check isInitialized, so a button with no listener just
     * dismisses.
     */
    private lateinit var confirmClickListener: View.OnClickListener
    private lateinit var cancelClickListener: View.OnClickListener
    private val titleDelegate = DialogTitleObservable("为更好的提升我们服务质量,\n“牛人用户名”投研团队诚挚邀请\n您对我们服务进行评价。", "为更好的提升我们服务质量,\n“牛人用户名”投研团队诚挚邀请\n您对我们服务进行评价。",this)
    /**
     * The setter is private, so only this class can retitle the dialog; each assignment also
     * updates tvTitle through the delegate.
     */
    var dialogTitle: String by titleDelegate
        private set

    init {
        context = mContext
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_live_comment, null)
        // Back press and outside touches cannot close it; only the two buttons dismiss the dialog.
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(rootView)
        // The width is 280dp converted to pixels, for example 560 px at density 2.0; the height
        // wraps the content.
        window!!.setLayout(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280.0f, context.resources.displayMetrics).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        // Alpha 00 makes the window background fully transparent, so only the layout's own
        // background is visible.
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00FFFFFF")))
        bindButtons()
    }

    private fun bindButtons() {
        // Reapplies the current title here, because the delegate only writes on change and the
        // initial value was never pushed to the view.
        rootView.findViewById<TextView>(R.id.tvTitle).text = dialogTitle
        rootView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            if (::confirmClickListener.isInitialized) {

                confirmClickListener.onClick(it)
            }
            dismiss()
        }
        rootView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            if (::cancelClickListener.isInitialized) {
                cancelClickListener.onClick(it)
            }
            dismiss()
        }
    }

    fun setConfirmClickListener(listener: View.OnClickListener) {
        this.confirmClickListener = listener
    }

    fun setCancelClickListener(listener: View.OnClickListener) {
        this.cancelClickListener = listener

    }

    /**
     * Actions with Agree true go to the confirm button and all others to cancel. If several share
     * a side, the last one in the list sets the text and listener.
     */
    fun setDialogActions(dialogActions: List<DialogAction>) {
        for (dialogAction in dialogActions) {
            if (dialogAction.Agree) {
                rootView.findViewById<TextView>(R.id.tvConfirm).text = dialogAction.Text
                setConfirmClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        performAction(dialogAction)
                    }
                })
            } else {
                rootView.findViewById<TextView>(R.id.tvCancel).text = dialogAction.Text
                setCancelClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        performAction(dialogAction)
                    }
                })
            }
        }
    }

    private fun performAction(dialogAction: DialogAction) {
        if (dialogAction.Type == 0) {
            // Type 0 runs a network GET, so it runs on a new thread to keep I/O off the main
            // thread. The result is only logged, and failures are printed rather than rethrown.
            Thread(Runnable {
                var connection: HttpURLConnection? = null
                try {
                    val url = URL(dialogAction.Url)
                    connection = url.openConnection() as HttpURLConnection
                    connection.requestMethod = "GET"
                    connection.connect()

                    val responseCode = connection.responseCode
                    Log.d("tab", "result=============$responseCode")

                    // The body is read only for a 200 response; any other code is logged and
                    // ignored.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        val inputStream = connection.inputStream
                        val result = readStreamAsString(inputStream)
                        Log.d("tab", "result=============$result")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    connection?.disconnect()
                }
            }).start()
        } else if (dialogAction.Type == 1) {
            val context = ActivityRequestContext()
            context.setRequestID(-1)
            // Appends the token with "&", so the action URL is expected to already carry a query
            // string.
            context.setUrl(dialogAction.Url + "&usertoken=" + UserManager.getUserToken())
            // Navigation only happens when the dialog was created with a SystemBasicSubActivity;
            // any other context, or any other Type value, makes the click do nothing beyond
            // dismissing.
            if (this.context is SystemBasicSubActivity) {
                this.context.moveNextActivity(WebActivity::class.java, context)
            }
        }
    }

    private fun readStreamAsString(inputStream: InputStream): String? {
        val outputStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        // This first read sits outside the try, so its IOException goes to the caller rather than
        // returning null.
        var length = inputStream.read(buffer)
        try {
            while (length != -1) {
                outputStream.write(buffer, 0, length)
                length = inputStream.read(buffer)
            }
            // Decodes the bytes with the platform default charset.
            return outputStream.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream.close()
                outputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Reached only when the copy loop threw an IOException.
        return null
    }
}
