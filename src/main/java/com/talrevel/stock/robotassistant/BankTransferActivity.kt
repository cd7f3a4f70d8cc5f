/*
 * Bank-to-securities transfer screen. onCreate requests account info with code 885 and the
 * strategy token. On success it puts the securities name and account into the title, builds four
 * tab fragments from the login token and bank name, and binds them to a pager tied to the tab bar.
 * The pager is set up only after that data arrives, so the tabs stay empty until then and are
 * never built if the request fails. Changing tabs hides the keyboard.
 */
package com.talrevel.stock.robotassistant

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import android.view.ViewGroup
import kotterknife.bindView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RobotBankData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.robotassistant.fragment.BankQueryFragment
import com.talrevel.stock.robotassistant.fragment.BankToBrokerFragment
import com.talrevel.stock.robotassistant.fragment.BankTransferRecordFragment
import com.talrevel.stock.robotassistant.fragment.BrokerToBankFragment
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.NoTransViewPager
import com.talrevel.stock.ui.component.tabIndicator.TabSegment

class BankTransferActivity : SystemBasicSubActivity() {

    private val transferTabLayout by bindView<TabSegment>(R.id.transferTabLayout)
    private val bankTransfrrViewPager by bindView<NoTransViewPager>(R.id.bankTransfrrViewPager)


    private var bankData: RobotBankData? = null
    /**
     * The titles' order must match the indices in fragments, and getCount uses tabTitles.size, so
     * both must stay at four entries.
     */
    private val tabTitles = arrayOf("银行转证券", "证券转银行", "转账记录", "银行资金查询")
    /**
     * Filled only in setupPager; getItem dereferences each slot with !!, so the adapter is
     * attached only after all four slots are set.
     */
    val fragments = arrayOfNulls<Fragment>(4)

    override fun setLayout() {
        setContentView(R.layout.robot_bank_transfer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)

        quoteTitleName.text = "银证转账"
        loadBankData()

    }

    fun loadBankData() {
        val keyValueData = arrayListOf<KeyValueData>()
        keyValueData.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(this)))
        // The result is stored in bankData before updateAccountTitle reads it.
        val disposable = NetworkRequest.request(true, false, 885, keyValueData, false, RobotBankData::class.java, NetworkRequest.ResultCallback { data ->
            val result = data as RobotBankData
            if (result.error_no == 0) {
                bankData = result
                updateAccountTitle()
            } else {
                ToastTool.showToast(result.error_info)
            }

        }, BankTransferErrorCallback)
        mDisposables.add(disposable)
    }

    private fun updateAccountTitle() {
        bankData?.let {
            // The title reads "securityName(securityAccount)"; a null field appears as the text
            // "null" through the string template.
            quoteTitleInfo.text = "${it.data?.securityName}(${it.data?.securityAccount})"
            setupPager()
        }
    }

    private fun setupPager() {
        val bankData = bankData!!
        val securityId = bankData?.data?.securityId
        val bankName = bankData?.data?.bankName
        // The fragments get the login token from getToken, not the strategy token used for the
        // request.
        val token = UserManager.getToken(BankTransferActivity@this)
        // Index order follows tabTitles: bank to broker, broker to bank, record, query.
        fragments[0] = BankToBrokerFragment.FACTORY.createFragment(token, bankName)
        fragments[1] = BrokerToBankFragment.Factory.newInstance(token, bankName)
        fragments[2] = BankTransferRecordFragment.Factory.newInstance(token, bankName)
        fragments[3] = BankQueryFragment.FACTORY.createFragment(token, bankName)
        val adapter = MyPagerAdapter(supportFragmentManager)
        bankTransfrrViewPager.adapter = adapter
        // With four pages, a limit of 4 keeps every page's fragment attached once it has been
        // created.
        bankTransfrrViewPager.offscreenPageLimit = 4
        bankTransfrrViewPager.addOnPageChangeListener(PageChangeListener())
        transferTabLayout.setupWithViewPager(bankTransfrrViewPager)
        // Combined with POSITION_NONE in getItemPosition, this makes the pager re-instantiate
        // every page.
        adapter.notifyDataSetChanged()
    }

    override fun refreshData() {
    }

    private object BankTransferErrorCallback : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.printStackTrace()
            ToastTool.showToast("加载账户信息失败")
        }

    }

    inner class PageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            // Closes the soft keyboard each time another tab is selected.
            hideIputKeyboard(this@BankTransferActivity)
        }

    }

    inner class MyPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

        /**
         * position is always below getCount, so it stays within tabTitles.
         */
        override fun getPageTitle(position: Int): CharSequence = tabTitles[position]


        override fun getCount(): Int = tabTitles.size


        /**
         * Returns the fragment already built in setupPager rather than creating a new one.
         */
        override fun getItem(position: Int): Fragment = fragments[position]!!

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return super.instantiateItem(container, position)
        }

        /**
         * The empty body skips the superclass removal, so a page's fragment is not removed from
         * the container when it leaves the offscreen range.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }

        override fun getItemPosition(`object`: Any): Int {
            //必须重写该方法，不然 notifyDataSetChanged 时没有更新
            return POSITION_NONE
        }
    }

}
