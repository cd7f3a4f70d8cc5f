/*
 * Shows a non-cancelable waiting dialog with a message and an animated GIF, and closes it after
 * one full play of that GIF. The message comes in through newInstance arguments and is read in
 * onCreate, before onCreateView puts it on the text view. Once Glide has decoded the GIF, its
 * frame delays are added up and TimerHelper is started for that long; on timeout the dialog
 * dismisses itself and calls the listener. The confirm and close buttons end it early through
 * dismissAndNotify, which stops the timer first. The listener is held only in a field set by the
 * caller.
 */
package com.talrevel.stock

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.talrevel.stock.util.TimerHelper
import java.util.HashMap

class PayWaitingDialogFragment : DialogFragment() {
        //倒计时结束的回调
        private var listener: OnCountDownOverListener? = null

        /**
         * Null when the fragment has no arguments, and then the message view is given null text.
         */
        private var content: String? = null
        private var cache: HashMap<*, *>? = null

        companion object {
                /**
                 * Keeps the message in the arguments Bundle under "DIALOG_CONTENT" so onCreate can
                 * read it back, including when the system recreates the fragment.
                 */
                fun newInstance(content: String): PayWaitingDialogFragment {
                        val args = Bundle()
                        args.putString("DIALOG_CONTENT", content)
                        val fragment = PayWaitingDialogFragment()
                        fragment.arguments = args
                        return fragment
                }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                setStyle(DialogFragment.STYLE_NO_TITLE, com.talrevel.stock.R.style.dialog)
                content = arguments?.getString("DIALOG_CONTENT")
                // Back press and outside touches do not close the dialog, so it closes only
                // through the timer or the two buttons.
                isCancelable=false
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
                val view = inflater.inflate(com.talrevel.stock.R.layout.layout_pay_wating_dialog, container, false)
                val downCountImg = view?.findViewById<ImageView>(com.talrevel.stock.R.id.downCountImg)

                // The listener is used only to learn the GIF's length once it is decoded; the
                // target's loop count of 1 plays the animation once, which matches a timer set to
                // one pass.
                Glide.with(activity).load(com.talrevel.stock.R.drawable.pay_wating_gif).listener(object : RequestListener<Int, GlideDrawable> {
                        override fun onException(e: Exception?, model: Int?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                                // Returning false leaves the failure to Glide's default handling;
                                // no timer starts, so only a button can close the dialog.
                                return false
                        }

                        override fun onResourceReady(drawable: GlideDrawable?, model: Int?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                                // Precondition: the resource must decode as a GIF, or this cast
                                // throws.
                                val gDrawable = drawable as GifDrawable
                                val decoder = gDrawable.decoder

                                // Sum of the per-frame delays in milliseconds, e.g. 20 frames of
                                // 100 ms give 2000; with no decoder it stays 0 and the timer still
                                // starts with 0.
                                var gifTotalDuration: Long = 0
                                if (decoder != null) {
                                        val frameCount = gDrawable.frameCount
                                        (0 until frameCount).forEach {
                                                gifTotalDuration += decoder.getDelay(it).toLong()
                                        }
                                }

                                // dismissAllowingStateLoss is used here because the timeout can
                                // arrive after the host has saved its state.
                                TimerHelper.start(gifTotalDuration, object : TimerHelper.TimerCallback<Long> {
                                        override fun onTimeout(t: Long?) {
                                                dismissAllowingStateLoss()
                                                listener?.overCount()
                                        }
                                })
                                // False lets the target show the drawable as usual.
                                return false
                        }
                }).into(GlideDrawableImageViewTarget(downCountImg, 1))


                val confirmBtn = view?.findViewById<Button>(com.talrevel.stock.R.id.confirmBtn)
                val closeView = view?.findViewById<ImageView>(com.talrevel.stock.R.id.close)
                val msgTextView = view?.findViewById<TextView>(com.talrevel.stock.R.id.msg)
                msgTextView?.text = content
                confirmBtn?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                                dismissAndNotify()
                        }

                })
                closeView?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                                TimerHelper.stop()
                                dismissAndNotify()
                        }

                })
                return view
        }

        /**
         * Stopping the timer before dismissing keeps a pending timeout from calling overCount a
         * second time after a button has already done so.
         */
        private fun dismissAndNotify() {
                TimerHelper.stop()
                dismiss()
                listener?.overCount()
        }

        interface OnCountDownOverListener {
                fun overCount()
        }

        fun setOnCountDownOverListener(listener: OnCountDownOverListener) {
                this.listener = listener
        }

        fun clearCache() {
                // Does nothing while cache is null.
                cache?.clear()
        }

        override fun onDestroyView() {
                super.onDestroyView()
                clearCache()
        }
}
