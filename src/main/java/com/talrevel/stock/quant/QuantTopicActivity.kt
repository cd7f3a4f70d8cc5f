/*
 * Sets up a titled screen and, on each onCreate, adds a TopicFragment to contentLayout. The
 * fragment is built from initRequest.type and false, and the only content comes from that
 * fragment.
 */
package com.talrevel.stock.quant

import android.os.Bundle
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.quant.fragment.TopicFragment

/**
 * Quant专题
 */
class QuantTopicActivity : SystemBasicSubActivity(){

    override fun setLayout() {
        setContentView(R.layout.activity_fragmentcontent_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text = "相关文章"
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.contentLayout, TopicFragment.newInstance(initRequest.type,false))
        transaction.commit()
    }

    override fun refreshData() {
    }

}
