/*
 * Shows three alert-list pages (沪深, 港股, 美股) in a pager that cannot be swiped, switched through a
 * tab segment, with a search shortcut and an edit toggle in the title bar. initFragments fills the
 * fragments list before the adapter is attached, and the adapter serves pages from that list. When
 * the FragmentManager hands back an instance, the adapter writes it into the list, so the title
 * button always reaches the live fragment. The button only asks the current page to enter or exit
 * edit mode; the label and the editing flag change only through setEditing.
 */
package com.talrevel.stock

import kotterknife.bindView
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.core.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.fragment.UserAlertListFragment
import com.talrevel.stock.ui.component.NoTransViewPager
import com.talrevel.stock.ui.component.tabIndicator.TabSegment

class UserAlertListActivity : SystemBasicSubActivity() {
    private val searchMaskBtn: TextView by bindView(R.id.searchMaskBtn)
    private val titleRightBtn: TextView by bindView(R.id.titleRightBtn)
    private val tabSegment: TabSegment by bindView(com.talrevel.stock.app2.R.id.tabSegment)
    private val container: NoTransViewPager by bindView(R.id.container)
    private lateinit var pagerAdapter: UserAlertPagerAdapter

    override fun setLayout() {
        setContentView(R.layout.activity_user_alert_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        mainTitleLine.setVisibility(View.GONE)
        searchMaskBtn.setOnClickListener {
            openLocalSearch()
        }




        //主标题
        titleNameView.setText("管理")
        titleRightBtn.setVisibility(View.VISIBLE)
        titleRightBtn.setText("编辑")
        titleRightBtn.setOnClickListener {
            // The index is safe because the pager has exactly three pages and the list holds
            // exactly three fragments.
            val fragment = fragments[container.currentItem]
            if (editing) {
                fragment.exitEditMode()
            } else {
                fragment.enterEditMode()
            }
        }

        pagerAdapter = UserAlertPagerAdapter(supportFragmentManager)
        // This must run before setAdapter, because getItem reads from fragments and would throw
        // IndexOutOfBoundsException on an empty list.
        initFragments()

        //预加载
        container.setNoScroll(true)
        container.setAdapter(pagerAdapter)
        // There are only three pages, so a limit of 3 creates all of them up front and keeps them
        // alive.
        container.setOffscreenPageLimit(3)

        tabSegment.addTab(TabSegment.TabItem(ContextCompat.getDrawable(this, R.drawable.hushen), null, "沪深", false, true, 8))
        tabSegment.addTab(TabSegment.TabItem(ContextCompat.getDrawable(this, R.drawable.ganggu), null, "港股", false, true, 8))
        tabSegment.addTab(TabSegment.TabItem(ContextCompat.getDrawable(this, R.drawable.meigu), null, "美股", false, true, 8))
        tabSegment.setupWithViewPager(container, false)
    }

    /**
     * 打开搜索
     */
    private fun openLocalSearch() {
        val context = ActivityRequestContext()
        context.requestID = -1
        context.type = 1
        moveNextActivity(LocalSearchActivity::class.java, context)
    }

    /**
     * Property initializers run at construction, so this list exists before onCreate, even though
     * it is declared below it.
     */
    private val fragments = ArrayList<UserAlertListFragment>()

    private fun initFragments() {
        fragments.add(UserAlertListFragment.newInstance(1))
        fragments.add(UserAlertListFragment.newInstance(2))
        fragments.add(UserAlertListFragment.newInstance(3))
    }

    private var editing = false
    fun setEditing(editing: Boolean) {

        titleRightBtn.setText(if (editing) "完成" else "编辑")
        this.editing = editing
    }

    override fun refreshData() {

    }

    private inner class UserAlertPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as UserAlertListFragment
            // After recreation the FragmentManager may return a restored fragment instead of
            // calling getItem, so the list entry is replaced to point at the attached instance.
            fragments[position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            // This must match the size of fragments and the number of tabs added in onCreate.
            return 3
        }

    }

}
