/*
 * Hosts the tab screens as fragments tagged "tab" plus the index. Each is added on first selection
 * and afterwards only shown or hidden, so it keeps its state. Pop-ups are fetched once at start
 * and handed to the strategy tab, either straight away if that tab exists or when selectTab
 * creates it. start() reuses a running instance, whose new extras reach selectTab through
 * onNewIntent.
 */
package com.calveren.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.mvp.core.presenter.Presenter
import app.network.http.NetWorkCfdManager
import com.calveren.R
import com.calveren.base.activity.BaseActivity
import com.calveren.manager.PublicRequestManager
import com.calveren.mvp.model.entity.PopupItemEntity
import com.calveren.mvp.ui.fragment.MineFragment
import com.calveren.mvp.ui.fragment.StrategyFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The second program's main screen: its tabs by the indexes its callers pass (1 strategy market,
 * 3 mine; the screens of 0 and 2 are not in the tree), the one shown chosen by the "index"
 * parameter of start().
 */
class MainActivity : BaseActivity<Presenter<Any>>() {
    /**
     * Insertion order fixes the order the tabs are walked, and the keys are the only indexes
     * indexOf accepts.
     */
    private val tabIds = linkedMapOf(1 to R.id.tab_strategy_actv, 3 to R.id.tab_mine_actv)
    /**
     * -1 matches no tab, so the first selectTab always runs.
     */
    private var currentIndex = -1
    /**
     * Pop-ups fetched before the strategy tab exists wait here until newTab hands them over.
     */
    private val popups = ArrayList<PopupItemEntity>()

    override fun getLayoutId(): Int = R.layout.activity_second_main

    override fun initView(savedInstanceState: Bundle?) {
        // The tab screens set up their views once they exist (they hold banner and list state).
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                when (f) {
                    is StrategyFragment -> f.lazyInitAfterHomeVisible()
                    is MineFragment -> f.lazyInitAfterHomeVisible()
                }
            }
        }, false)
        // Each tab button selects its own index.
        tabIds.forEach { (index, id) -> findViewById<View>(id).setOnClickListener { selectTab(index) } }
        // The first tab comes from the launching intent; an absent, non-numeric or unknown index
        // falls back to 1.
        selectTab(indexOf(intent))
        PublicRequestManager.requestAppUpdate()
        requestPopup()
    }

    /** The user's pop-ups, for the strategy tab (closing one reports it shown: PopupDialog). */
    private fun requestPopup() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val entity = withContext(Dispatchers.IO) { NetWorkCfdManager.getNetWorkCfdManager().newsService.getPopupDisplay() }
                // GlobalScope outlives the activity, so the isDestroyed check keeps a late reply
                // from touching the fragment manager of a finished screen.
                if (entity.isSuccess && !isDestroyed) {
                    // If the strategy tab has not been created yet, the pop-ups stay in the list
                    // for newTab.
                    popups.addAll(entity.data.list)
                    (supportFragmentManager.findFragmentByTag("tab1") as StrategyFragment?)?.let { queuePopups(it) }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Queues the pop-ups on the strategy tab, which shows its queue on its lazy init: still to come
     * for a tab not shown yet, run again here for one already shown.
     */
    private fun queuePopups(tab: StrategyFragment) {
        popups.forEach { tab.addPopup(it) }
        // Clearing the list stops a later call from queuing the same pop-ups twice.
        popups.clear()
        if (tab.isLazyInited) tab.initLazyInitView(null)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest launch.
        setIntent(intent)
        selectTab(indexOf(intent))
    }

    override fun onResume() {
        super.onResume()
        PublicRequestManager.refreshMessages()
    }

    /**
     * "3" gives 3, while "2", "x" or no extra give 1, because 2 is not a key of tabIds.
     */
    private fun indexOf(intent: Intent): Int = intent.getStringExtra("index")?.toIntOrNull()?.takeIf { it in tabIds } ?: 1

    fun selectTab(index: Int) {
        // Reselecting the current tab does nothing.
        if (index == currentIndex) return
        val transaction = supportFragmentManager.beginTransaction()
        tabIds.forEach { (i, id) ->
            val tag = "tab$i"
            var fragment = supportFragmentManager.findFragmentByTag(tag)
            if (i == index) {
                if (fragment == null) {
                    fragment = newTab(i)
                    transaction.add(R.id.main_container, fragment, tag)
                } else {
                    transaction.show(fragment)
                }
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
            findViewById<AppCompatTextView>(id).isSelected = i == index
        }
        // commitNow applies the change at once, so findFragmentByTag sees the new tab right after
        // this call.
        transaction.commitNow()
        currentIndex = index
    }

    /**
     * Only index 1 builds a StrategyFragment, which receives any waiting pop-ups before it is
     * added. Every other index builds a MineFragment.
     */
    private fun newTab(index: Int): Fragment =
        if (index == 1) StrategyFragment.newInstance().also { queuePopups(it) } else MineFragment.newInstance()

    fun getCurrentIndex(): Int = currentIndex

    /**
     * Tab 3 must have been selected at least once. Before that the tag finds nothing and the cast
     * throws.
     */
    fun getMineFragment(): MineFragment = supportFragmentManager.findFragmentByTag("tab3") as MineFragment

    companion object {
        @JvmStatic
        fun start(context: Context) {
            start(context, null)
        }

        @JvmStatic
        fun start(context: Context, params: Map<out String?, String?>?) {
            val intent = Intent(context, MainActivity::class.java)
            // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity, which then gets
            // onNewIntent instead of being created again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // A context that is not an activity needs NEW_TASK to start an activity.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Each param becomes a string extra; for example, "index" mapped to "3" opens the mine
            // tab.
            params?.forEach { (key, value) -> intent.putExtra(key, value) }
            context.startActivity(intent)
        }
    }
}
