/*
 * Hosts two strategy pages, square and follow, in a pager driven by a row of text tabs, all set up
 * when onFirstVisible runs. A tab click moves the pager, and the pager's selection callback
 * restyles the tabs, so the order of the tab row's children must match the order of the fragments
 * list. Tabs after the first are gated by a login check. A guide page also highlights the
 * push-setting button, which opens the push settings screen.
 */
package com.talrevel.stock.strategy

import android.graphics.Typeface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.talrevel.stock.R
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.ui.component.NoTransViewPager
import com.talrevel.stock.util.StatusBarUtil

class StrategyFragment : BaseLazyLoadFragment() {

    companion object {
        fun newInstance(): StrategyFragment = StrategyFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_strategy

    /**
     * Page order is fixed by insertion in onFirstVisible: index 0 is the square page and index 1
     * is the follow page, matching the tab children.
     */
    private val fragments = ArrayList<Fragment>()

    override fun initView(v: View?) {
        super.initView(v)
        v?.findViewById<ImageView>(R.id.pushSettingBtn)?.setOnClickListener {
            baseActivity?.moveNextActivity(StrategyPushSettingActivity::class.java, null)
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()

        // view!! throws if the fragment has no view yet, so this setup relies on being called
        // after the view exists.
        StatusBarUtil.setStatusBarPadding(view!!.findViewById<RelativeLayout>(R.id.titleLayout), context)

        fragments.add(StrategySquareFragment.newInstance())
        fragments.add(StrategyFollowFragment.create())

        view!!.findViewById<NoTransViewPager>(R.id.vpContent).setNoScroll(true)
        // The adapter reads the fragments list live, so getCount tracks however many pages were
        // added above.
        view!!.findViewById<NoTransViewPager>(R.id.vpContent).adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size

            // POSITION_NONE makes the pager treat every item as changed whenever
            // notifyDataSetChanged is called, so it asks getItem again.
            override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

            // Because super is not called, the state adapter never removes or saves these
            // fragments, so each page keeps its own instance.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // Pages are kept alive; nothing is destroyed here.
            }
        }

        view!!.findViewById<NoTransViewPager>(R.id.vpContent).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Every tab child is reset first, so only the selected tab ends up disabled and bold;
            // this assumes each child of llCenter is a TextView and that position is below
            // childCount.
            override fun onPageSelected(position: Int) {
                for (i in 0 until view!!.findViewById<LinearLayout>(R.id.llCenter).childCount) {
                    view!!.findViewById<LinearLayout>(R.id.llCenter).getChildAt(i).isEnabled = true
                    (view!!.findViewById<LinearLayout>(R.id.llCenter).getChildAt(i) as TextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }

                // A disabled view does not fire its click listener, so tapping the current tab
                // again does nothing.
                view!!.findViewById<LinearLayout>(R.id.llCenter).getChildAt(position).isEnabled = false
                (view!!.findViewById<LinearLayout>(R.id.llCenter).getChildAt(position) as TextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        })

        // The loop index i doubles as the page index, which is why the tab children and the pages
        // must line up one to one.
        for (i in 0 until view!!.findViewById<LinearLayout>(R.id.llCenter).childCount) {
            view!!.findViewById<LinearLayout>(R.id.llCenter).getChildAt(i).setOnClickListener {
                // Only tab 0 skips the check; for example, tapping tab 1 while needLogin returns
                // true leaves the pager on page 0.
                if(i != 0 && UserManager.needLogin(activity!!)) {
                    return@setOnClickListener
                }
                view!!.findViewById<NoTransViewPager>(R.id.vpContent).currentItem = i
            }
        }

        NewbieGuide.with(activity)
                .setLabel("strategypushsetting")
                .addGuidePage(GuidePage.newInstance().addHighLight(view?.findViewById<ImageView>(R.id.pushSettingBtn)!!,HighLight.Shape.CIRCLE,-15)
                .setLayoutRes(R.layout.view_guide_strategy_pushsetting)
                )
                .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
