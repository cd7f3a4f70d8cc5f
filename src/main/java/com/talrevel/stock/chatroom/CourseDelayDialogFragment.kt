/*
 * Shows a non-cancelable dialog whose title, body, button label, target url and close-icon
 * visibility come from the bundle filled by Factory.create. The view is inflated once, lazily, and
 * returned from onCreateView. The confirm button fires a background GET, logs the result and
 * dismisses, while the close icon finishes the host activity. After show, a delayed check of the
 * scroll view's measured height decides whether vShape appears.
 */
package com.talrevel.stock.chatroom

import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.stock.R
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class CourseDelayDialogFragment : DialogFragment() {

    /**
     * Built on first access, from onCreateView or the delayed check in show, then reused, so both
     * see the same view; arguments must be set before that access.
     */
    private val contentView: View by lazy {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_course_delay, null)

        view.findViewById<TextView>(R.id.tvTitle).text = arguments?.getString("title")
        view.findViewById<TextView>(R.id.tvContent).text = arguments?.getString("content")
        view.findViewById<TextView>(R.id.tvConfirm).text = arguments?.getString("button")
        view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // The request runs on its own thread because Android rejects network calls on the main
            // thread; dismiss in finally closes the dialog at once, without waiting for the
            // response.
            try {
                // Sends a GET request to the given url in the background and logs the response
                Thread(Runnable {
                    try {
                        val url = URL(arguments?.getString("url"))
                        val urlConnection : HttpURLConnection = url.openConnection() as HttpURLConnection
                        try {
                            urlConnection.requestMethod = "GET"
                            urlConnection.connect()
                            val responseCode = urlConnection.responseCode
                            Log.d("tab","result============="+responseCode.toString())
                            // The body is read and logged only for a 200 response; other codes log
                            // just the number.
                            if(responseCode == HttpURLConnection.HTTP_OK){
                                val ims = urlConnection.inputStream
                                Log.d("tab","result============="+readStream(ims))
                            }
                        } finally {
                            urlConnection.disconnect()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }).start()
            }catch (e:Exception){
                e.printStackTrace()
            }finally {
                dismiss()
            }
        }
        view.findViewById<ImageView>(R.id.ivClose).visibility = if (arguments?.getBoolean("showClose", false) == true) VISIBLE else INVISIBLE
        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            activity?.finish()
            dismiss()
        }
        view
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then decodes with the platform
     * default charset; returns null if a read inside the loop throws, and closes both streams
     * either way.
     */
    private fun readStream(inputStream: InputStream):String?{
        val outSteam =  ByteArrayOutputStream()
         var len  = 0
        val bufferSize = 1024
        val buffer = ByteArray(bufferSize)
        len = inputStream.read(buffer)
        try {
            while (len != -1) {
                 outSteam.write(buffer, 0, len)
                len = inputStream.read(buffer)
            }
            return outSteam.toString()
        }catch (e: IOException){
            e.printStackTrace()
        }finally {
            try {
                inputStream.close()
                outSteam.close()
            }catch (e: IOException){
                e.printStackTrace()
            }
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot dismiss the dialog; only the confirm button or
        // close icon do.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return contentView
    }

    override fun onStart() {
        super.onStart()
        // Fixes the width at 295dp, e.g. 590 px at density 2.0, with height wrapping the content.
        dialog?.window?.setLayout(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 295f, activity!!.resources.displayMetrics).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        super.show(manager, tag)
        // Waits 200 ms so the views are laid out before measuredHeight is read; 270dp equals the
        // scroll view's default cap, so vShape shows only once content reaches that cap.
        Handler().postDelayed({
            val maxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270f, activity!!.resources.displayMetrics).toInt()
            val shapeView = contentView.findViewById<View>(R.id.vShape)
            val scrollView = contentView.findViewById<MaxHeightScrollView>(R.id.svContent)

            shapeView.visibility = if (scrollView.measuredHeight < maxHeight) INVISIBLE else VISIBLE
        }, 200)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object Factory {
        /**
         * These keys are the ones contentView reads back.
         */
        fun create(title: String, content: String, button: String, url: String, showClose: Boolean): CourseDelayDialogFragment {
            val fragment = CourseDelayDialogFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("content", content)
            args.putString("button", button)
            args.putString("url", url)
            args.putBoolean("showClose", showClose)
            fragment.arguments = args
            return fragment
        }
    }
}
