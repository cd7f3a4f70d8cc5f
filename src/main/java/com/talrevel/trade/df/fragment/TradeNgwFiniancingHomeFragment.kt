/*
 * Shows a financing home screen with its own layout and a compact header, and adds a
 * customer-service phone label and a work-time note. Tapping the label opens a confirm dialog
 * whose confirm action dials the customer phone number.
 */
package com.talrevel.trade.df.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.util3.StringUtils
import com.talrevel.trade.R
import com.talrevel.trade.df.dialog.TradeCustomerDialog
import com.talrevel.trade.util.TradeUtil
import com.lxj.xpopup.XPopup

class TradeNgwFiniancingHomeFragment : TradeFiniancingHomeFragment() {

  companion object {
    /**
     * Top padding goes into the arguments bundle under "bundle_padding_top", while isMargin is set
     * as a field on the instance rather than in the bundle.
     */
    fun newInstance(isMargin: Boolean, paddingTop: Int): TradeFiniancingHomeFragment {
      val fragment = TradeNgwFiniancingHomeFragment()
      val bundle = Bundle()
      bundle.putInt("bundle_padding_top", paddingTop)
      fragment.arguments = bundle
      fragment.isMargin = isMargin
      return fragment
    }
  }

  override fun getLayoutId(): Int
    = R.layout.fragment_trade_finiancing_home_view_for_ngw

  override fun initLoginStateViewMoudle(view: View): LoginStateViewMoudleListener {
    return FinancingHeaderCompactView(view, this)
  }

  override fun initView(view: View?) {
    super.initView(view)
    // Lookups are null-safe, so a null view or a missing telText or introText view just skips that
    // part.
    val telView: TextView? = view?.findViewById(R.id.telText)
    telView?.setOnClickListener {
      val builder = XPopup.Builder(context)
      val dialog = TradeCustomerDialog(context!!).apply {
        title = "客服热线"
        // Hyphens become spaces only for display, e.g. 400-123 shows as "400 123"; the dial action
        // passes the unchanged number.
        content = TradeUtil.instance.getAppCustomerPhoneMobile().replace("-", " ")
        cancelText = "取消"
        sureText = "拨打"
        sureUnit = {
          StringUtils.callPhone(this.context, TradeUtil.instance.getAppCustomerPhoneMobile())
        }
      }
      builder.asCustom(dialog).show()
    }
    telView?.text = "客服电话：${TradeUtil.instance.getAppCustomerPhoneMobile()}"
    val introView: TextView? = view?.findViewById(R.id.introText)
    introView?.text = TradeUtil.instance.getAppCustomerworkTimeIntroduce()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
