/*
 * Callers configure the dialog through its setters before show, because initViewCreated reads
 * items and selectedItem once to build the list adapter. A child click on a row closes the dialog
 * and then calls the listener with the row's position and its text. The values are held only in
 * fields, not in arguments.
 */
package com.calveren.mvp.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calveren.R
import com.calveren.base.dialog.BaseCoroutineDialogFragment
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.ui.adapter.CommonSelectListAdapter

/** A list of texts to pick one from, the current one marked; the pick goes to the listener with its position. */
class CommonSelectDialog : BaseCoroutineDialogFragment<BaseCoroutinePresenter<*>, CommonSelectDialog>() {
    private var items = ArrayList<String>()
    private var selectedItem = ""
    /**
     * Does nothing by default, so a dialog without a listener still closes on a pick.
     */
    private var listener: (Int, String) -> Unit = { _, _ -> }

    fun setItems(items: ArrayList<String>) {
        this.items = items
    }

    fun setSelectedItem(selectedItem: String) {
        this.selectedItem = selectedItem
    }

    fun setOnItemSelectedListener(listener: (Int, String) -> Unit) {
        this.listener = listener
    }

    /** Slides in from the bottom when true, else fades in. */
    fun setShowAnimation(slide: Boolean) {
        animationStyle = if (slide) R.style.BottomDialogAnimationStyle else R.style.AlphaDialogAnimationStyle
    }

    fun show(manager: FragmentManager) {
        showIn(manager)
    }

    override fun getLayoutId(): Int = R.layout.dialog_common_select

    override fun initViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.initViewCreated(view, savedInstanceState)
        // The adapter gets the same list that the click handler later indexes, so the positions
        // match.
        val adapter = CommonSelectListAdapter(items, selectedItem)
        adapter.setOnItemChildClickListener { _, _, position ->
            dismiss()
            // The text is read from items at the clicked position. For example, a pick at position
            // 2 of [A, B, C] calls listener(2, "C").
            listener(position, items[position])
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = LinearLayoutManager(mContext)
            this.adapter = adapter
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): CommonSelectDialog = CommonSelectDialog()
    }
}
