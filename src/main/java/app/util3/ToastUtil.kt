/*
 * Builds and shows Android toasts with a custom layout made of a frame drawable, an optional icon
 * and colored text. Every make and show method ends in buildToast, which first cancels the toast
 * held in currentToast, so building a new toast cancels the one before it. The success, error,
 * cancel and info families differ only in icon and frame tint. The neutral family uses an untinted
 * frame. Overloads without a Context use ContextProvider.appContext, and the make methods return
 * the toast without showing it.
 */
package app.util3

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.NinePatchDrawable
import android.os.Build
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.CheckResult
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import com.talrevel.base.R
import com.talrevel.base.provider.ContextProvider
import app.cache.log.CacheLog

/**
 * 改变显示方式的Toast
 */

object ToastUtil {

    /**
     * Text color for every predefined style; parsed once when the object is initialized.
     */
    @JvmField
    @ColorInt
    val COLOR_WHITE = Color.parseColor("#FFFFFF")
    /**
     * Frame tint of cancel toasts.
     */
    @JvmField
    @ColorInt
    val COLOR_RED = Color.parseColor("#FD4C5B")
    /**
     * Frame tint of info toasts.
     */
    @JvmField
    @ColorInt
    val COLOR_BLUE = Color.parseColor("#3F51B5")
    /**
     * Used only as the frame tint of success toasts, not as a text color.
     */
    @JvmField
    @ColorInt
    val COLOR_TEXT = Color.parseColor("#333333")
    /**
     * Frame tint of error toasts.
     */
    @JvmField
    @ColorInt
    val COLOR_AMBER = Color.parseColor("#FFA900")

    /**
     * Read by every buildToast call through Typeface.create, so a change affects only toasts built
     * afterwards.
     */
    @JvmField
    var typefaceName = "sans-serif-condensed"

    /**
     * The toast built most recently; buildToast cancels it and then replaces it.
     */
    @JvmField
    var currentToast: Toast? = null

    /**
     * Uses the theme-aware Context.getDrawable on API 21 and later and Resources.getDrawable
     * before that; the nullable result is checked by buildToast only when an icon is required.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun getIconDrawable(context: Context, @DrawableRes resId: Int): Drawable? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.getDrawable(resId)
        } else {
            context.resources.getDrawable(resId)
        }
    }

    private fun createFrameDrawable(context: Context, @ColorInt frameColor: Int): Drawable {
        // A frame resource that does not resolve throws NullPointerException here.
        val frameDrawable = getIconDrawable(context, R.drawable.base_toast_frame)!!
        // Only gradient and nine-patch frames are tinted; SRC_IN keeps the frame's shape and
        // transparency but replaces its color with frameColor. Any other drawable type is returned
        // as loaded.
        if (frameDrawable is GradientDrawable || frameDrawable is NinePatchDrawable) {
            frameDrawable.colorFilter = PorterDuffColorFilter(frameColor, PorterDuff.Mode.SRC_IN)
        }
        return frameDrawable
    }

    fun setViewBackground(view: View, background: Drawable?) {
        view.background = background
    }

    /**
     * 默认显示文本时长：[Toast.LENGTH_SHORT]
     */
    @CheckResult
    fun makeToast(context: Context, message: String?): Toast? {
        return makeSuccessToast(context, message, Toast.LENGTH_SHORT, true)
    }

    @CheckResult
    fun makeToast(context: Context, message: String?, duration: Int): Toast? {
        return makeSuccessToast(context, message, duration, true)
    }

    /**
     * Success style: check icon, white text, frame tinted with COLOR_TEXT; with withIcon true the
     * icon resource must resolve or buildToast throws.
     */
    @CheckResult
    fun makeSuccessToast(context: Context, message: String?, duration: Int, withIcon: Boolean): Toast? {
        return buildToast(context, message, getIconDrawable(context, R.drawable.base_ic_check_white_48dp), COLOR_WHITE, COLOR_TEXT, duration, withIcon, true)
    }

    /**
     * Uses the application context and returns buildToast's non-null result directly.
     */
    fun makeSuccessToast(message: String?, duration: Int, withIcon: Boolean): Toast {
        return buildToast(ContextProvider.appContext, message, getIconDrawable(ContextProvider.appContext, R.drawable.base_ic_check_white_48dp), COLOR_WHITE, COLOR_TEXT, duration, withIcon, true)
    }

    /**
     * For example showSuccess("Saved") calls makeSuccessToast with LENGTH_SHORT and the icon,
     * buildToast cancels any earlier toast, and the new one is shown.
     */
    fun showSuccess(message: String?) {
        makeSuccessToast(ContextProvider.appContext, message, Toast.LENGTH_SHORT, true)!!.show()
    }

    fun showSuccess(message: String?, duration: Int) {
        makeSuccessToast(ContextProvider.appContext, message, duration, true)!!.show()
    }

    /**
     * Error family: same flow as success but with the error-outline icon and an amber-tinted
     * frame.
     */
    @CheckResult
    fun makeErrorToast(context: Context, message: String?): Toast? {
        return makeErrorToast(context, message, Toast.LENGTH_SHORT, true)
    }

    @CheckResult
    fun makeErrorToast(context: Context, message: String?, duration: Int): Toast? {
        return makeErrorToast(context, message, duration, true)
    }

    @CheckResult
    fun makeErrorToast(context: Context, message: String?, duration: Int, withIcon: Boolean): Toast? {
        return buildToast(context, message, getIconDrawable(context, R.drawable.base_ic_error_outline_white_48dp), COLOR_WHITE, COLOR_AMBER, duration, withIcon, true)
    }

    fun makeErrorToast(message: String?, duration: Int, withIcon: Boolean): Toast {
        return buildToast(ContextProvider.appContext, message, getIconDrawable(ContextProvider.appContext, R.drawable.base_ic_error_outline_white_48dp), COLOR_WHITE, COLOR_AMBER, duration, withIcon, true)
    }

    fun showError(message: String?) {
        makeErrorToast(ContextProvider.appContext, message, Toast.LENGTH_SHORT, true)!!.show()
    }

    fun showError(message: String?, duration: Int) {
        makeErrorToast(ContextProvider.appContext, message, duration, true)!!.show()
    }


    /**
     * Any icon resource and colors; shouldTint false leaves the frame untinted and ignores
     * frameColor, and withIcon true needs customIcon to resolve.
     */
    @CheckResult
    fun makeCustomToast(context: Context, message: String?, @DrawableRes customIcon: Int, @ColorInt textColor: Int, @ColorInt frameColor: Int,
                        duration: Int, withIcon: Boolean, shouldTint: Boolean): Toast? {
        return buildToast(context, message, getIconDrawable(context, customIcon), textColor, frameColor, duration, withIcon, shouldTint)
    }

    /**
     * Shared builder for every toast here. It does not show the toast, and because it always
     * replaces currentToast it cancels whichever toast was built before, even one not yet shown.
     */
    @CheckResult
    fun buildToast(context: Context, message: String?, icon: Drawable?, @ColorInt textColor: Int, @ColorInt frameColor: Int,
                   duration: Int, withIcon: Boolean, shouldTint: Boolean): Toast {

        // Logs whether the call runs on the main thread by comparing the main looper with the
        // current thread's looper.
        CacheLog.logDebug("ToastUtil", "是否主线程：${Looper.getMainLooper() == Looper.myLooper()}")
        currentToast?.cancel()
        currentToast = Toast(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent, since the layout becomes the toast's own view.
        val toastLayout = inflater.inflate(R.layout.base_toast_layout, null)

        val toastIcon = toastLayout.findViewById<ImageView>(R.id.toast_icon)
        val toastTextView = toastLayout.findViewById<TextView>(R.id.toast_text)

        // The untinted path loads the same frame resource with no color filter.
        val frameDrawable = if (shouldTint) createFrameDrawable(context, frameColor)
                            else getIconDrawable(context, R.drawable.base_toast_frame)
        setViewBackground(toastLayout, frameDrawable)

        // The icon is set as the ImageView's background rather than its image; without an icon the
        // view is GONE, so it takes no layout space.
        if (withIcon) {
            // A null icon, such as a resource that did not resolve, throws
            // IllegalArgumentException before any view is assigned.
            if (icon == null)
                throw IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true")
            setViewBackground(toastIcon, icon)
        } else toastIcon.visibility = View.GONE

        toastTextView.setTextColor(textColor)
        toastTextView.text = message
        toastTextView.typeface = Typeface.create(typefaceName, Typeface.NORMAL)

        // View and duration are set here; calling show() is left to the caller.
        currentToast!!.view = toastLayout
        currentToast!!.duration = duration


        return currentToast!!
    }

    /**
     * Frame color -1 is never used because shouldTint is false; the last parameter decides whether
     * the icon is shown.
     */
    @CheckResult
    fun makeIconToast(context: Context, message: String?, icon: Drawable?, @ColorInt textColor: Int, duration: Int, withIcon: Boolean): Toast? {
        return buildToast(context, message, icon, textColor, -1, duration, withIcon, false)
    }

    /**
     * Cancel family: clear icon and red-tinted frame.
     */
    @CheckResult
    fun makeCancelToast(context: Context, message: String?): Toast? {
        return makeCancelToast(context, message, Toast.LENGTH_SHORT, true)
    }

    @CheckResult
    fun makeCancelToast(context: Context, message: String?, duration: Int): Toast? {
        return makeCancelToast(context, message, duration, true)
    }

    @CheckResult
    fun makeCancelToast(context: Context, message: String?, duration: Int, withIcon: Boolean): Toast? {
        return buildToast(context, message, getIconDrawable(context, R.drawable.base_ic_clear_white_48dp), COLOR_WHITE, COLOR_RED, duration, withIcon, true)
    }

    fun makeCancelToast(message: String?, duration: Int, withIcon: Boolean): Toast {
        return buildToast(ContextProvider.appContext, message, getIconDrawable(ContextProvider.appContext, R.drawable.base_ic_clear_white_48dp), COLOR_WHITE, COLOR_RED, duration, withIcon, true)
    }

    fun showCancel(message: String?) {
        makeCancelToast(ContextProvider.appContext, message, Toast.LENGTH_SHORT, true)!!.show()
    }

    fun showCancel(message: String?, duration: Int) {
        makeCancelToast(ContextProvider.appContext, message, duration, true)!!.show()
    }

    @CheckResult
    fun makeInfoToast(context: Context, message: String?): Toast? {
        return makeInfoToast(context, message, Toast.LENGTH_SHORT, true)
    }

    @CheckResult
    fun makeInfoToast(context: Context, message: String?, duration: Int): Toast? {
        return makeInfoToast(context, message, duration, true)
    }

    /**
     * Info family: info-outline icon and blue-tinted frame.
     */
    @CheckResult
    fun makeInfoToast(context: Context, message: String?, duration: Int, withIcon: Boolean): Toast? {
        return buildToast(context, message, getIconDrawable(context, R.drawable.base_ic_info_outline_white_48dp), COLOR_WHITE, COLOR_BLUE, duration, withIcon, true)
    }

    fun makeInfoToast(message: String?, duration: Int, withIcon: Boolean): Toast {
        return buildToast(ContextProvider.appContext, message, getIconDrawable(ContextProvider.appContext, R.drawable.base_ic_info_outline_white_48dp), COLOR_WHITE, COLOR_BLUE, duration, withIcon, true)
    }

    fun showInfo(message: String?) {
        makeInfoToast(ContextProvider.appContext, message, Toast.LENGTH_SHORT, true)!!.show()
    }

    fun showInfo(message: String?, duration: Int) {
        makeInfoToast(ContextProvider.appContext, message, duration, true)!!.show()
    }

    @CheckResult
    fun makeNeutralToast(context: Context, message: String?): Toast? {
        // A null icon with false reaches buildToast as withIcon false, so the icon view is hidden
        // and no exception is thrown.
        return makeIconToast(context, message, Toast.LENGTH_SHORT, null, false)
    }

    @CheckResult
    fun makeNeutralToast(context: Context, message: String?, duration: Int): Toast? {
        return makeIconToast(context, message, duration, null, false)
    }

    @CheckResult
    fun makeNeutralIconToast(context: Context, message: String?, duration: Int, icon: Drawable): Toast? {
        // Passing true requires an icon, which the non-null Drawable parameter supplies.
        return makeIconToast(context, message, duration, icon, true)
    }

    /**
     * The boolean is forwarded as withIcon of the six-argument overload, so it controls whether
     * the icon is shown; the frame stays untinted either way.
     */
    @CheckResult
    fun makeIconToast(context: Context, message: String?, duration: Int, icon: Drawable?, shouldTint: Boolean): Toast? {
        return makeIconToast(context, message, icon, COLOR_WHITE, duration, shouldTint)
    }

    @CheckResult
    fun makeNeutralIconToast(context: Context, message: String?, icon: Drawable): Toast? {
        return makeIconToast(context, message, Toast.LENGTH_SHORT, icon, true)
    }

    /**
     * Passes withIcon straight through with the application context and white text.
     */
    fun makeNeutralIconToast(message: String?, duration: Int, icon: Drawable, withIcon: Boolean): Toast? {
        return makeIconToast(ContextProvider.appContext, message, icon, COLOR_WHITE, duration, withIcon)
    }

    /**
     * Neutral toast without icon: white text on an untinted frame, shown for LENGTH_SHORT.
     */
    fun showNeutral(message: String?) {
        makeIconToast(ContextProvider.appContext, message, Toast.LENGTH_SHORT, null, false)!!.show()
    }

    fun showNeutral(message: String?, duration: Int) {
        makeIconToast(ContextProvider.appContext, message, duration, null, false)!!.show()
    }

    /**
     * Shows the given icon on an untinted frame with white text.
     */
    fun showNeutralIcon(message: String?, duration: Int, icon: Drawable) {
        makeIconToast(ContextProvider.appContext, message, duration, icon, true)!!.show()
    }

    fun showNeutralIcon(message: String?, icon: Drawable) {
        makeIconToast(ContextProvider.appContext, message, Toast.LENGTH_SHORT, icon, true)!!.show()
    }
}
