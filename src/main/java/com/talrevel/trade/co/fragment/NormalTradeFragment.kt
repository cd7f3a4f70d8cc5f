/*
 * Hosts an account page for the broker given in its arguments, inside a FrameLayout made in code
 * whose id is kept across recreation.
 */
package com.talrevel.trade.co.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.hx.fragment.TradeHuaXinAccountWrapperFragment

/**
 * Normal trade with one broker ("BUNDLE_BROKER_TYPE"; "10" is Huaxin): hosts that broker's
 * account page (login, then assets and orders) in a container built in code.
 */
class NormalTradeFragment : BaseFragment() {

    /**
     * A fresh id each time, saved and restored so the recreated container has the same id as
     * before.
     */
    private var containerId = View.generateViewId()
    private var restored = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            containerId = savedInstanceState.getInt(KEY_CONTAINER_ID, containerId)
            // Marks a recreation, in which initView does not add the account page again.
            restored = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    override fun getLayoutId(): Int = 0

    override fun inflaterView(inflater: LayoutInflater, container: ViewGroup?): View =
        FrameLayout(inflater.context).apply { id = containerId }

    override fun initView(contentView: View?) {
        // Only broker type "10" gets a page; other or missing types leave the container empty.
        if (!restored && arguments?.getString("BUNDLE_BROKER_TYPE") == "10") {
            addFragment(TradeHuaXinAccountWrapperFragment::class.java, containerId, null)
        }
    }

    private companion object {
        const val KEY_CONTAINER_ID = "normal_trade_container_id"
    }
}
