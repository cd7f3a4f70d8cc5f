/*
 * Renders a short, non-scrolling list as a vertical LinearLayout, with one child view per data
 * item and an optional bold header TextView above them. Item views come from one of three sources:
 * a layout-based adapter with a bind callback, a view-creating adapter, or an adapter class named
 * in XML and created by reflection. Adapters and the click listener can be set through the setters
 * or through the param builder. Nothing is drawn until setNewData or notifyDataSetChanged runs,
 * which clears all children and rebuilds them, so adapters and the listener should be set before
 * the data.
 */
package com.talrevel.base.ui.listview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import app.ui.holder.ViewHolderHelper
import com.talrevel.base.ui.onClick
import app.util.android.dpIntToPxRounded
import com.talrevel.base.R
import com.talrevel.base.ui.layout.bold
import com.talrevel.base.ui.layout.dp
import com.talrevel.base.ui.layout.matchParent
import com.talrevel.base.ui.layout.toLayoutId
import com.talrevel.base.ui.layout.wrapContent

class CommonListView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The inflater is created only on the first inflate, so lists built only through adapterEx
     * never create one.
     */
    private val layoutInflaterLazy = lazy { LayoutInflater.from(context) }

    private val layoutInflater by layoutInflaterLazy

    private var datas: List<T>? = null

    private var adapter: CommonViewAdapter<T>? = null

    private var adapterEx: CommonViewAdapterEx<T>? = null

    private var onItemClickListener: OnItemClickListener<T>? = null

    /**
     * Read from XML and used only when no adapter was set in code; the named class is created with
     * its no-argument constructor.
     */
    private var listAdapterClazzName: String? = null

    private var headerText: String? = null

    interface OnItemClickListener<T> {
        fun onItemClick(item: T, view: View)
    }

    interface CommonViewAdapter<T> {

        @LayoutRes
        fun getLayoutRes(): Int

        fun bindView(item: T, holder: ViewHolderHelper)

    }

    interface CommonViewAdapterEx<T> {
        fun createView(item: T, position: Int, context: Context): View
    }

    /**
     * Collects the lambdas given to param; a layoutRes of -1 means no layout was given.
     */
    class CommonViewAdapterClass<T> {
        @LayoutRes
        var layoutRes = -1

        var bindFunction: ((T, ViewHolderHelper) -> Unit)? = null

        var createFunction: ((T, Int, Context) -> View)? = null

        var clickFunction: ((T, View) -> Unit)? = null
    }

    init {
        initAttrs(attrs)
    }

    /**
     * Orientation is forced to vertical even when attrs is null. The typed array is recycled in
     * finally, so it is released even if reading a string throws.
     */
    fun initAttrs(attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.CommonListView, 0, 0
            )
            try {
                listAdapterClazzName = a.getString(R.styleable.CommonListView_list_adapter)
                headerText = a.getString(R.styleable.CommonListView_header_view_text)
            } finally {
                a.recycle()
            }

        }
        orientation = VERTICAL
    }

    /**
     * Returns 0 for both a null list and an empty list.
     */
    fun getItemCount(): Int {
        return if (datas.isNullOrEmpty()) 0 else datas!!.size
    }

    fun notifyDataSetChanged() {

        removeAllViews()

        // Instantiate the adapter class named in the layout attributes, if none was set in code
        if (adapter == null && !TextUtils.isEmpty(listAdapterClazzName)) {

            // Class.forName throws if the name does not resolve. An instance that is not a
            // CommonViewAdapter leaves adapter null, and the next check then returns early.
            val adapterClazz = Class.forName(listAdapterClazzName!!).newInstance()
            if (adapterClazz is CommonViewAdapter<*>) {
                @Suppress("UNCHECKED_CAST")
                adapter = adapterClazz as CommonViewAdapter<T>?
            }

        }

        // Returns with the children already removed, so an empty or null list, or having no usable
        // adapter, leaves the view blank.
        if (datas.isNullOrEmpty() || ((adapter == null || adapter!!.getLayoutRes() == -1) && adapterEx == null)) return

        // The number of header views placed ahead of the items, which shifts each item's child
        // index.
        var offset = 0

        if (!TextUtils.isEmpty(headerText)) {

            val view = TextView(context)

            // Only positive results are passed through dp, so negative special size values are
            // kept unchanged.
            var widthLengthTemp = matchParent()
            if (widthLengthTemp > 0) {
                widthLengthTemp = widthLengthTemp.dp
            }
            view.layoutParams =
                ViewGroup.MarginLayoutParams(
                    widthLengthTemp,
                    view.layoutParams?.height ?: 0
                )

            var heightLengthTemp = wrapContent()
            if (heightLengthTemp > 0) {
                heightLengthTemp = heightLengthTemp.dp
            }
            // This replaces the params set just above and carries their width over, so the header
            // ends up with both the width value and the height value.
            view.layoutParams =
                ViewGroup.MarginLayoutParams(
                    view.layoutParams?.width ?: 0,
                    heightLengthTemp
                )

            view.setPadding(
                15.dpIntToPxRounded(),
                15.dpIntToPxRounded(),
                0,
                5.dpIntToPxRounded()
            )

            view.setTextSize(16.0f)
            view.setTextColor(ContextCompat.getColor(view.context, R.color.Base_NC1))
            view.setTypeface(view.typeface, bold())

            view.text = headerText

            addView(view)

            // Item views are placed after the header view
            offset++

        }

        for (position in datas!!.indices) {

            var childView: View

            // When both adapters are set, the layout-based adapter wins and adapterEx is ignored,
            // unless its layout resource is -1.
            if (adapter == null || adapter!!.getLayoutRes() == -1) {
                childView = adapterEx!!.createView(datas!![position], position, context)
            } else {
                childView = layoutInflater.inflate(adapter!!.getLayoutRes(), this@CommonListView, false)
                adapter?.bindView(datas!![position], ViewHolderHelper(childView, position))
            }

            // With a header, offset is 1, so item 0 goes to child index 1 and item 2 goes to index
            // 3.
            addView(childView, offset + position)

            if (onItemClickListener != null) {

                // A generated id is given only to views that have none, and only when a click
                // listener is present.
                if (childView.id == View.NO_ID) {
                    childView.id = "commonListItemView".toLayoutId()
                }

                // The lambda reads datas at click time using the captured position, so it reports
                // the item from the list that was current when the views were built.
                childView.onClick {
                    onItemClickListener!!.onItemClick(datas!![position], childView)
                }

            }
        }

    }

    /**
     * Each call overwrites adapter, adapterEx and onItemClickListener, setting each one to null
     * when its function is missing. The layout adapter needs both layoutRes and bindFunction.
     * Nothing is rendered here, and the method returns this so the call can be chained.
     */
    fun param(param: CommonViewAdapterClass<T>.() -> Unit): CommonListView<T> {

        val adapterClass = CommonViewAdapterClass<T>().apply(param)

        adapter =
            if (adapterClass.layoutRes == -1 || adapterClass.bindFunction == null) null else {
                object : CommonViewAdapter<T> {
                    override fun getLayoutRes(): Int {
                        return adapterClass.layoutRes
                    }

                    override fun bindView(item: T, holder: ViewHolderHelper) {
                        adapterClass.bindFunction?.invoke(
                            item,
                            holder
                        )
                    }
                }
            }

        adapterEx =
            if (adapterClass.createFunction == null) null else {
                object : CommonViewAdapterEx<T> {
                    override fun createView(item: T, position: Int, context: Context): View {
                        return adapterClass.createFunction!!.invoke(
                            item,
                            position,
                            context
                        )
                    }
                }
            }

        onItemClickListener =
            if (adapterClass.clickFunction == null) null else {
                object : OnItemClickListener<T> {
                    override fun onItemClick(item: T, view: View) {
                        adapterClass.clickFunction?.invoke(
                            item,
                            view
                        )
                    }
                }
            }

        return this

    }

    /**
     * Takes effect only at the next rebuild triggered by setNewData or notifyDataSetChanged.
     */
    fun setAdapter(adapter: CommonViewAdapter<T>) {
        this.adapter = adapter
    }

    fun setAdapterEx(adapterEx: CommonViewAdapterEx<T>) {
        this.adapterEx = adapterEx
    }

    /**
     * Stores the given list reference and rebuilds the children at once.
     */
    fun setNewData(datas: List<T>?) {
        this.datas = datas
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        this.onItemClickListener = listener
    }

}
