/*
 * Everything the dialog needs is in the arguments Bundle that newInstance builds: the level id and
 * duration for the coupon request, and the coupon already chosen, which the adapter marks. The
 * list starts empty and fills when getCouponList answers. A row click and the no-coupon text both
 * close the dialog before calling selectUnit, with the row's coupon or with null.
 */
package com.calveren.mvp.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calveren.R
import com.calveren.base.dialog.BaseCoroutineDialogFragment
import com.calveren.mvp.model.entity.CouponItemEntity
import com.calveren.mvp.presenter.SelectCouponPresenter
import com.calveren.mvp.ui.adapter.SelectCouponListAdapter
import com.module.mvp.annotation.RequiresPresenter

/** The user's unused coupons for a VIP level and duration; ticking one hands it to selectUnit, or none. */
@RequiresPresenter(SelectCouponPresenter::class)
class SelectCouponDialog : BaseCoroutineDialogFragment<SelectCouponPresenter, SelectCouponDialog>() {
    /**
     * A plain property that does nothing by default. It is not part of the arguments, so each new
     * instance needs it set.
     */
    var selectUnit: (CouponItemEntity?) -> Unit = {}

    override fun getLayoutId(): Int = R.layout.dialog_select_coupon

    override fun initViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.initViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // The current coupon may be null, meaning no coupon has been chosen yet.
        val adapter = SelectCouponListAdapter(arrayListOf(), args.getSerializable("coupon") as CouponItemEntity?)
        adapter.setOnItemChildClickListener { _, _, position ->
            dismiss()
            // Reads the adapter's current data, so the coupon passed on is the one the server
            // returned for that row.
            selectUnit(adapter.data[position])
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = LinearLayoutManager(mContext)
            this.adapter = adapter
        }
        requireView().findViewById<AppCompatTextView>(R.id.title_actv).setText(R.string.s_select_coupon)
        requireView().findViewById<AppCompatTextView>(R.id.no_use_actv).run {
            setText(R.string.s_no_use_coupon)
            setOnClickListener {
                dismiss()
                selectUnit(null)
            }
        }
        // The !! holds for dialogs made through newInstance, which always puts both strings.
        presenter.getCouponList(args.getString("levelId")!!, args.getString("duration")!!, { adapter.setNewData(it.coupons) })
    }

    companion object {
        @JvmStatic
        fun newInstance(levelId: String, duration: String, coupon: CouponItemEntity?): SelectCouponDialog {
            return SelectCouponDialog().apply {
                arguments = Bundle().apply {
                    putString("levelId", levelId)
                    putString("duration", duration)
                    putSerializable("coupon", coupon)
                }
            }
        }
    }
}
