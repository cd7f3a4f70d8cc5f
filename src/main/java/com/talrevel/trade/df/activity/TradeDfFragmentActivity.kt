/*
 * Shows one trade fragment, picked by an integer type, inside a shared screen with an optional
 * title bar. start() puts the type and an optional Bundle into Intent extras, and initView() reads
 * them back under the same two keys. It then finds the matching TradeDfFragmentType entry, shows
 * or hides the title bar, and adds that entry's fragment to fragment_container together with the
 * Bundle.
 */
package com.talrevel.trade.df.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.talrevel.base.base.BaseActivity
import com.talrevel.trade.R
import com.talrevel.trade.df.DfAccountManager
import kotlin.properties.Delegates

class TradeDfFragmentActivity: BaseActivity() {

    companion object {
        /**
         * A null context starts nothing; when bundle is omitted, getBundleExtra later returns null
         * and the fragment is added with no arguments.
         */
        fun start(context: Context?, type: TradeDfFragmentType, bundle: Bundle? = null) {
            context?.let {
                val intent = Intent(it, TradeDfFragmentActivity::class.java)
                bundle?.let {
                    intent.putExtra("BUNDLE_FRAGMENT_DATA", it)
                }
                intent.putExtra("BUNDLE_FRAGMENT_TYPE", type.type)
                it.startActivity(intent)
            }
        }
    }

    private lateinit var tradeTopTitleBackBtn: View
    private lateinit var tv_tradeTopTitle: TextView
    private lateinit var tv_account: TextView
    private lateinit var tradeTopTitleLayout: View
    /**
     * Delegates.notNull throws if this is read before initView assigns it.
     */
    private var type: Int by Delegates.notNull()


    override val layoutId = R.layout.trade_activity_trade_hx_fragment

    override fun initView(savedInstanceState: Bundle?) {
        tradeTopTitleBackBtn = findViewById(R.id.tradeTopTitleBackBtn)
        tv_tradeTopTitle = findViewById(R.id.tv_tradeTopTitle)
        tv_account = findViewById(R.id.tv_account)
        tradeTopTitleLayout = findViewById(R.id.tradeTopTitleLayout)

        // A missing extra yields -1; if no entry's type equals the value, firstOrNull returns null
        // and no title or fragment is set up.
        type = intent.getIntExtra("BUNDLE_FRAGMENT_TYPE", -1)
        val fragmentType = TradeDfFragmentType.values().firstOrNull { it.type == type }
        fragmentType?.let { a ->
            tradeTopTitleLayout.visibility = if (a.isShowTitle) View.VISIBLE else View.GONE
            // Title text, account text and the back action are only set when the bar is visible.
            if (a.isShowTitle) {
                tv_tradeTopTitle.text = a.titleStr
                tv_account.text = DfAccountManager.getAccountText()
                tradeTopTitleBackBtn.setOnClickListener { finish() }
            }

            addFragment(
                supportFragmentManager,
                a.fragment,
                R.id.fragment_container,
                intent.getBundleExtra("BUNDLE_FRAGMENT_DATA")
            )
        }
    }

    override fun requestData() {

    }

}
