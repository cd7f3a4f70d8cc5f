/*
 * Shows an automatic reverse-repurchase screen with two tabs. Each tab holds a
 * ReverseRepurchaseListFragment, with index 0 on the first tab and index 1 on the second, inside a
 * ViewPager that a TabSegment controls. initView builds the pager and the tabs. bindView shows a
 * popup that is built once on first use.
 */
package com.talrevel.trade.hx.fragment

import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.lxj.xpopup.core.BasePopupView
import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.hx.adapter.SimpleFragmentPagerAdapter
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.trade.R
import com.talrevel.trade.hx.dialog.AutoReversePurchaseDialog
import singleton.trade.style.BottomBarStyle
import com.lxj.xpopup.XPopup

/**
 * @Description 逆回购分页：逆回购品种 / 我的逆回购
 */
class ReverseRepurchasePagerFragment : BaseFragment(), BottomBarStyle {

    override fun getLayoutId() = R.layout.fragment_create_condition_sheet_view_pager

    private val dialog: BasePopupView by lazy {
        // The popup is built the first time bindView reads it. If the fragment has no context at
        // that moment, context!! throws.
        XPopup.Builder(context).moveUpToKeyboard(true).autoOpenSoftInput(true).isDestroyOnDismiss(true).asCustom(AutoReversePurchaseDialog(context!!))
    }

    override fun getTitle(): String {
        return "自动逆回购"
    }

    override fun initView(view: View?) {
        view?.apply {
            val viewPager = findViewById<ViewPager>(R.id.viewPager)
            val tabLayout = findViewById<TabSegment>(R.id.tabLayout)

            // The two pages differ only by their index argument. The order must match titles
            // below, because the adapter pairs each fragment with the title at the same position.
            val fragments = listOf(ReverseRepurchaseListFragment.newInstance(0),ReverseRepurchaseListFragment.newInstance(1))
            val titles = arrayOf("逆回购品种","我的逆回购")
            viewPager.adapter = SimpleFragmentPagerAdapter(childFragmentManager, fragments, titles)
            tabLayout.setMode(1)
            tabLayout.setIndicatorDrawable(ContextCompat.getDrawable(this@ReverseRepurchasePagerFragment.context!!,R.drawable.trade_sale_indicator_drawable_16))
            tabLayout.setTypefaceProvider(TabTypefaceProvider())
            // This runs after the adapter is assigned, so the pager already holds both pages when
            // the tabs are linked to it.
            tabLayout.setupWithViewPager(viewPager)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun bindView(v: View) {
        dialog.show()
    }

    /**
     * Selected tabs are drawn in a normal weight and unselected tabs in bold.
     */
    class TabTypefaceProvider : TabSegment.TypefaceProvider{
        override fun isSelectedTabBold(): Boolean {
            return false
        }

        override fun isNormalTabBold(): Boolean {
            return true
        }

    }
}
