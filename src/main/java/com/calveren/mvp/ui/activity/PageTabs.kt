/*
 * Binds up to three tab views of the shared page layout to titles and fragment factories. Clicking
 * a tab marks only that tab selected and replaces the page container's content with a freshly
 * built fragment.
 */
package com.calveren.mvp.ui.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.calveren.R

/** The two (or three) tabs of a second-program page (activity_second_page): tab i shows the fragment made for i. */
object PageTabs {
    fun setUp(activity: AppCompatActivity, titles: IntArray, fragment: (Int) -> Fragment) {
        // Only as many tab views as there are titles are used; the rest keep the visibility set by
        // the layout.
        val tabs = arrayOf(activity.findViewById<AppCompatTextView>(R.id.tab_1_actv), activity.findViewById(R.id.tab_2_actv),
            activity.findViewById(R.id.tab_3_actv)).take(titles.size)
        tabs.forEachIndexed { i, tab ->
            tab.setText(titles[i])
            tab.visibility = android.view.View.VISIBLE
            tab.setOnClickListener {
                tabs.forEach { it.isSelected = it === tab }
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.page_container, fragment(i)).commitNow()
            }
        }
        // Selects the first tab at once, so the caller's factory runs for index 0 before setUp
        // returns.
        tabs[0].performClick()
    }
}
