/*
 * Builds the parts of a message dialog in code, with no layout XML. A caller creates a card, then
 * adds to it a title and/or message, a horizontal divider and a row made by buttonRow from buttons
 * made by button. Every size goes through dp, which reads the system display density, so none of
 * these helpers needs a Context to convert sizes.
 */
package com.talrevel.base.dialog

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talrevel.base.R

/**
 * View pieces shared by the message dialogs, built in code: a rounded white card, a title, a
 * message and a row of buttons.
 */
internal object DialogViews {

    /**
     * Adds 0.5 before truncating, so the result is rounded to the nearest pixel: 3dp at density
     * 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
     */
    fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /**
     * Full display width in pixels from the system metrics, not the width of a window or view.
     */
    fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun card(context: Context, radiusDp: Int = 8): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = dp(radiusDp).toFloat()
            }
        }
    }

    fun title(context: Context, text: CharSequence?): TextView {
        return TextView(context).apply {
            this.text = text
            textSize = 17f
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color.Base_NC1))
            // There is no bottom padding because a message placed below adds its own top padding
            // of 20dp.
            setPadding(dp(20), dp(20), dp(20), 0)
            // A null or empty title is GONE, so it takes no space or padding in the card.
            visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        }
    }

    fun message(context: Context, text: CharSequence?): TextView {
        return TextView(context).apply {
            this.text = text
            textSize = 15f
            gravity = Gravity.CENTER
            setLineSpacing(0f, 1.2f)
            setTextColor(ContextCompat.getColor(context, R.color.Base_NC4))
            setPadding(dp(20), dp(20), dp(20), dp(20))
            visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        }
    }

    /**
     * The thickness is 1 pixel, not 1dp. A vertical divider spans the row height, a horizontal one
     * the card width.
     */
    fun divider(context: Context, vertical: Boolean): View {
        return View(context).apply {
            setBackgroundColor(Color.parseColor("#EEEEEE"))
            layoutParams = if (vertical) LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT)
            else LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
        }
    }

    fun button(context: Context, text: CharSequence, color: Int, onClick: (View) -> Unit): TextView {
        return TextView(context).apply {
            this.text = text
            textSize = 16f
            gravity = Gravity.CENTER
            setTextColor(color)
            // Width 0 with weight 1 makes the buttons share the row equally, each 48dp high.
            layoutParams = LinearLayout.LayoutParams(0, dp(48), 1f)
            setOnClickListener(onClick)
        }
    }

    /**
     * The buttons side by side under a line; a null button is left out.
     */
    fun buttonRow(context: Context, vararg buttons: TextView?): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // Nulls are dropped before indexing, so separators go only between buttons that
            // remain: (a, null, b) gives a | b.
            buttons.filterNotNull().forEachIndexed { index, button ->
                if (index > 0) addView(divider(context, true))
                addView(button)
            }
        }
    }
}
