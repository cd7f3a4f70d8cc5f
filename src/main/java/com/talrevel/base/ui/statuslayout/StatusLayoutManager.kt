/*
 * Swaps the content view in its parent for a loading, empty or error view and back, keeping the
 * same index and layout params. currentLayout records the view now in the tree. Each status view
 * is built on its first show and reused after that. Creation reads the Builder's fields at that
 * moment, and the click listeners look up the Builder's listeners at click time. The content view
 * must already have a parent when a swap is made, or the call does nothing.
 */
package com.talrevel.base.ui.statuslayout

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.talrevel.base.R

/**
 * Swaps the content view, in its parent and at its place, for a loading, empty or error layout and
 * back. The status layouts are built on first use with the builder's texts and colours.
 */
class StatusLayoutManager private constructor(private val builder: Builder) {

    private val contentLayout: View = builder.contentLayout
    /**
     * Starts as the content view, which is assumed to be attached to a parent.
     */
    private var currentLayout: View = builder.contentLayout
    private var loadingLayout: View? = null
    private var emptyLayout: View? = null
    private var errorLayout: View? = null
    private var errorTextView: TextView? = null
    /**
     * Copied from the builder so setErrorText can change it before the error view exists;
     * createErrorLayout then uses the latest value.
     */
    private var errorText: String? = builder.errorText

    fun showContentLayout() = replaceLayout(contentLayout)

    /**
     * Created once, cached and then reused, so later Builder text changes don't reach a layout
     * already built.
     */
    fun showLoadingLayout() = replaceLayout(loadingLayout ?: createLoadingLayout().also { loadingLayout = it })

    fun showEmptyLayout() = replaceLayout(emptyLayout ?: createEmptyLayout().also { emptyLayout = it })

    fun showErrorLayout() = replaceLayout(errorLayout ?: createErrorLayout().also { errorLayout = it })

    fun showContent() = showContentLayout()

    fun showLoading() = showLoadingLayout()

    fun showEmpty() = showEmptyLayout()

    fun showError() = showErrorLayout()

    fun setErrorText(text: String?) {
        errorText = text
        // Before the error view is built, errorTextView is null; only the stored text changes and
        // is shown at creation.
        errorTextView?.text = text
    }

    fun setErrorMessage(message: String?) {
        // A null or empty message keeps the current text, while setErrorText(null) clears it.
        if (!message.isNullOrEmpty()) {
            setErrorText(message)
        }
    }

    private fun replaceLayout(layout: View) {
        // Showing the layout already in place is a no-op, so repeated calls don't re-add it.
        if (layout === currentLayout) {
            return
        }
        // If the current view is detached, nothing is swapped and currentLayout stays as it was.
        val parent = currentLayout.parent as? ViewGroup ?: return
        val index = parent.indexOfChild(currentLayout)
        // The incoming view gets the outgoing view's params, so it fills the same slot, such as
        // match_parent or a weight.
        val params = currentLayout.layoutParams
        parent.removeViewAt(index)
        (layout.parent as? ViewGroup)?.removeView(layout)
        parent.addView(layout, index, params)
        currentLayout = layout
    }

    private fun newContainer(background: Int?): LinearLayout {
        val context = contentLayout.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // A background set for one layout wins over the default. If both are null, no
            // background is set.
            val color = background ?: builder.defaultBackgroundColor
            if (color != null) setBackgroundColor(color)
        }
    }

    private fun newText(text: String?, color: Int): TextView {
        return TextView(contentLayout.context).apply {
            this.text = text
            setTextColor(color)
            textSize = 14f
            gravity = Gravity.CENTER
        }
    }

    private fun createLoadingLayout(): View {
        val layout = newContainer(builder.loadingBackgroundColor)
        layout.addView(ProgressBar(contentLayout.context))
        layout.addView(newText(builder.loadingText, builder.defaultTextColor))
        // A tap anywhere on the loading view goes to the status click listener.
        layout.setOnClickListener { builder.onStatusClickListener?.onLoadingClick(it) }
        return layout
    }

    private fun createEmptyLayout(): View {
        val layout = newContainer(builder.emptyBackgroundColor)
        val image = ImageView(contentLayout.context)
        image.id = builder.emptyImageViewId
        image.setImageResource(builder.emptyImageRes)
        layout.addView(image)
        layout.addView(newText(builder.emptyText, builder.defaultTextColor))
        val click = newText(builder.emptyClickViewText, builder.defaultViewTextColor)
        click.id = R.id.status_layout_manager_bt_status_empty_click
        // Visibility is fixed when the empty view is first built.
        click.visibility = if (builder.emptyClickViewVisible) View.VISIBLE else View.GONE
        // A tap on the retry text goes to the retry listener. A tap elsewhere on the layout goes
        // to onEmptyClick.
        click.setOnClickListener { builder.onStatusRetryListener?.onEmptyRetry(it) }
        layout.addView(click)
        layout.setOnClickListener { builder.onStatusClickListener?.onEmptyClick(it) }
        return layout
    }

    private fun createErrorLayout(): View {
        val layout = newContainer(builder.errorBackgroundColor)
        // Kept so that setErrorText can update the view after it is built.
        errorTextView = newText(errorText, builder.defaultTextColor)
        layout.addView(errorTextView)
        val retry = newText(builder.errorClickViewText, builder.defaultViewTextColor)
        retry.setOnClickListener { builder.onStatusRetryListener?.onErrorRetry(it) }
        layout.addView(retry)
        layout.setOnClickListener { builder.onStatusClickListener?.onErrorClick(it) }
        return layout
    }

    /**
     * Holds texts, colours, ids and listeners for the manager. The setters return the builder for
     * chaining. build hands over this same instance, so later changes still affect layouts not yet
     * created and any click that comes afterwards.
     */
    class Builder(val contentLayout: View) {
        internal var loadingText: String = "加载中..."
        internal var emptyText: String = "暂无数据"
        internal var errorText: String? = "加载失败"
        internal var errorClickViewText: String = "点击重试"
        internal var emptyClickViewText: String? = "重试"
        internal var emptyClickViewVisible: Boolean = true
        /**
         * The id given to the empty image view, which setEmptyImageViewId can change.
         */
        internal var emptyImageViewId: Int = R.id.status_layout_manager_iv_status_empty_img
        internal var emptyImageRes: Int = R.drawable.base_status_layout_manager_ic_empty
        /**
         * A null colour means no background unless a per-layout colour is set.
         */
        internal var defaultBackgroundColor: Int? = null
        internal var loadingBackgroundColor: Int? = null
        internal var emptyBackgroundColor: Int? = null
        internal var errorBackgroundColor: Int? = null
        internal var defaultTextColor: Int = Color.parseColor("#999999")
        internal var defaultViewTextColor: Int = Color.parseColor("#666666")
        internal var onStatusRetryListener: OnStatusRetryListener? = null
        internal var onStatusClickListener: OnStatusClickListener? = null

        fun setEmptyClickViewVisible(visible: Boolean) = apply { emptyClickViewVisible = visible }

        fun setEmptyClickViewText(text: String?) = apply { emptyClickViewText = text }

        fun setEmptyImageViewId(id: Int) = apply { emptyImageViewId = id }

        fun setOnStatusRetryListener(listener: OnStatusRetryListener?) = apply { onStatusRetryListener = listener }

        fun setOnStatusClickListener(listener: OnStatusClickListener?) = apply { onStatusClickListener = listener }

        fun setDefaultLayoutsBackgroundColor(color: Int) = apply { defaultBackgroundColor = color }

        /**
         * Same as setDefaultLayoutsBackgroundColor.
         */
        fun setDefaultLayoutBackgroundColor(color: Int) = setDefaultLayoutsBackgroundColor(color)

        fun setLoadingLayoutBackgroundColor(color: Int) = apply { loadingBackgroundColor = color }

        fun setEmptyLayoutBackgroundColor(color: Int) = apply { emptyBackgroundColor = color }

        fun setDefaultTextColor(color: Int) = apply { defaultTextColor = color }

        fun setDefaultViewTextColor(color: Int) = apply { defaultViewTextColor = color }

        fun build(): StatusLayoutManager = StatusLayoutManager(this)
    }
}
