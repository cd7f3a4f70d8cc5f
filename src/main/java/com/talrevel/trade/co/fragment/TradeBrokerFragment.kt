/*
 * Builds a two-tab screen whose radio-button header and ViewPager are kept in step. Checking a
 * button bolds it, returns the previously selected button to normal weight and moves the pager,
 * while swiping the pager checks the matching button, which runs through the same listener. The
 * check listener is registered before the first check so that tab one is bolded at start, and a
 * trade type argument of 1 then switches to the second tab. currentPosition holds the selected
 * index shared by both listeners.
 */
package com.talrevel.trade.co.fragment

import android.graphics.Typeface
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.talrevel.stock.util.StatusBarUtil
import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.hx.adapter.SimpleFragmentPagerAdapter
import com.talrevel.trade.R
import com.talrevel.trade.df.fragment.TradeFiniancingHomeFragment

class TradeBrokerFragment : BaseFragment() {

  /**
   * -1 means no tab has been bolded yet, so the first selection has no previous button to reset.
   */
  private var currentPosition = -1
  override fun getLayoutId() = R.layout.trade_activity_brokers

  private lateinit var mainTitleLayout: View

  override fun initView(view: View?) {

    view?.let {
      mainTitleLayout = view.findViewById(R.id.mainTitleLayout)
      StatusBarUtil.setTitlePadding(mainTitleLayout)

      view.findViewById<View>(R.id.tradeTopTitleBackBtn).setOnClickListener {
        activity?.finish()
      }

      val titleRadioGroup: RadioGroup = view.findViewById(R.id.titleRadiaGroup)
      val contentPager: ViewPager = view.findViewById(R.id.contentLayout)


      titleRadioGroup.setOnCheckedChangeListener { group, checkedId ->
        val position = if (checkedId == R.id.tab1Btn) 0 else 1
        // Re-checking the already selected tab does nothing, which ends the round trip from the
        // pager listener back into this one.
        if (currentPosition != position) {
          // Previously selected tab goes back to normal weight
          if (currentPosition != -1) {
            (titleRadioGroup.getChildAt(currentPosition) as RadioButton).typeface =
              Typeface.defaultFromStyle(Typeface.NORMAL)
          }
          // The position is used as the child index, so the two buttons must be the group's
          // children at indexes 0 and 1, in tab order.
          currentPosition = position
          (titleRadioGroup.getChildAt(currentPosition) as RadioButton).typeface =
            Typeface.defaultFromStyle(Typeface.BOLD)

          contentPager.currentItem = currentPosition
        }
      }

      titleRadioGroup.check(R.id.tab1Btn)

      contentPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

        override fun onPageSelected(position: Int) {
          // Any page other than 0 checks the second button.
          titleRadioGroup.check(if (position == 0) R.id.tab1Btn else R.id.tab2Btn)
        }
      })


      val list = ArrayList<Fragment>().apply {
        add(ChooseBrokerFragment())
        add(TradeFiniancingHomeFragment.newInstance(true, 0))
      }

      contentPager.adapter = SimpleFragmentPagerAdapter(childFragmentManager, list)


      // Trade type 1 opens on the second tab
      val tradeType: Int? = arguments?.getInt("BUNDLE_TRADE_TYPE")
      // Bundle.getInt gives 0 for a missing key, so only an explicit 1 switches tabs, and null
      // arises only when there are no arguments.
      if (tradeType != null && tradeType == 1) {
        titleRadioGroup.check(R.id.tab2Btn)
      }

    }
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }
}
