/*
 * Builds a centered popup with a title, an optional message and an optional confirm button. When a
 * phone number is given, the number replaces the "{0}" placeholder in the message. Its first
 * occurrence is then colored and made tappable to dial through StringUtils.callPhone. onCreate
 * reads the views of base_notice_phone_dialog, getColorSpanReg builds the colored text and
 * TextClickSpan adds the tap handling over the same character range.
 */
package com.talrevel.base.dialog

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talrevel.stock.tool.DisplayUtils
import com.talrevel.base.ui.onClick
import app.util3.StringUtils
import com.module.common.widget.superview.SuperButton
import com.lxj.xpopup.core.CenterPopupView
import com.talrevel.base.R
import java.util.regex.Pattern

class NoticeMsgWithPhoneDialog(context: Context,
                               private var title: String?,
                               private var content: String?,
                               private var okBtnText: String?,
                               private var tel: String?,
                               action: ((Boolean) -> Unit)? = null
) : CenterPopupView(context), View.OnClickListener {
    /**
     * Stored callback, which this code invokes only with true from the confirm button.
     */
    private var actionEx: ((Boolean) -> Unit)? = action

    override fun initPopupContent() {
        super.initPopupContent()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<SuperButton>(R.id.base_ok_btn).onClick {
            dismiss()
            actionEx?.invoke(true)
        }
        findViewById<TextView>(R.id.base_dialog_title).text = title
        // Null or empty content hides the message view, and null or empty button text hides the
        // button.
        if (TextUtils.isEmpty(content)) {
            findViewById<TextView>(R.id.base_dialog_content).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.base_dialog_content).visibility = View.VISIBLE
            findViewById<TextView>(R.id.base_dialog_content).text = content
        }
        if (!TextUtils.isEmpty(okBtnText)) {
            findViewById<SuperButton>(R.id.base_ok_btn).visibility = View.VISIBLE
            findViewById<SuperButton>(R.id.base_ok_btn).text = okBtnText
        } else {
            findViewById<SuperButton>(R.id.base_ok_btn).visibility = View.GONE
        }
        // This branch replaces the message shown above with the substituted, styled text. For
        // example, content "Call {0} now" with tel "123" becomes "Call 123 now", and both spans
        // cover characters 5 to 8.
        if (!TextUtils.isEmpty(tel)) {
            content = content!!.replace("{0}", tel!!)
            val string =
                getColorSpanReg(content!!, tel!!, R.color.Base_NC13)
            val clickSpan = TextClickSpan(object : View.OnClickListener {
                override fun onClick(v: View) {
                    StringUtils.callPhone(context, tel!!)
                }
            })
            // A case-sensitive search for the first occurrence, the same one getColorSpanReg
            // colors, so the color and the click cover the same range, with the end index
            // exclusive.
            val telStart = content!!.indexOf(tel!!, 0, false)
            if (telStart >= 0) {
                string.setSpan(
                    clickSpan,
                    telStart,
                    telStart + tel!!.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            findViewById<TextView>(R.id.base_dialog_content).movementMethod =
                LinkMovementMethod.getInstance()
            findViewById<TextView>(R.id.base_dialog_content).text = string
        }
    }

    /**
     * Clears the tapped view's background, then forwards the tap to the wrapped listener. It
     * serves as both a span and a View.OnClickListener through one onClick.
     */
    class TextClickSpan(private val mListener: View.OnClickListener) : ClickableSpan(),
        View.OnClickListener {
        override fun onClick(view: View) {
            view.setBackgroundColor(Color.TRANSPARENT)
            mListener.onClick(view)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Fixed link color with no underline, in place of the default link style from super.
            ds.color = -0xb6700e
            ds.isUnderlineText = false
        }
    }

    /**
     * The second argument is matched as literal text, and its presence is checked literally. Only the
     * first match is colored. Empty source gives an empty string, and a source without the literal
     * text gives an unstyled copy.
     */
    fun getColorSpanReg(
        srcStr: String, regularExpression: String,
        resColor: Int
    ): SpannableString {
        if (TextUtils.isEmpty(srcStr)) {
            return SpannableString("")
        }
        if (!TextUtils.isEmpty(regularExpression) && srcStr.contains(regularExpression)) {
            val spannableString = SpannableString(srcStr)
            val pattern = Pattern.compile(Pattern.quote(regularExpression))
            val matcher = pattern.matcher(srcStr)

            // matcher.start()、matcher.end()获取的是字符序号
            var first = false
            while (matcher.find()) {
                if (regularExpression == "") {
                    break
                }
                if (first) {
                    break
                }
                if (matcher.start() >= 0) {
                    spannableString.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                getContext(), resColor
                            )
                        ),
                        matcher.start(),
                        matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                first = true
            }
            return spannableString
        }

        return SpannableString(srcStr)
    }

    /**
     * The layout must contain base_ok_btn, base_dialog_title and base_dialog_content, which
     * onCreate looks up.
     */
    override fun getImplLayoutId(): Int = R.layout.base_notice_phone_dialog

    override fun getPopupWidth(): Int {
        // 80% of the screen width, truncated. A 1080-pixel screen gives 864.
        return (DisplayUtils.getScreenWidth(context) * 0.8f).toInt()
    }

    override fun onClick(p0: View?) {
    }

    /**
     * Sets plain text without the phone span, and does nothing if the view lookup returns null.
     */
    fun setMessage(message: String) {
        findViewById<TextView>(R.id.base_dialog_content)?.let {
            it.text = message
        }
    }
}
