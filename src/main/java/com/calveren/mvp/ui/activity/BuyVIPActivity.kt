/*
 * Drives a VIP purchase through shared fields. levelId is fixed in initView, price and coupon
 * change as the user picks a duration or coupon, and payType comes from the first pay type the
 * server lists. pay() sends these to the presenter, which creates an order and then asks for an
 * Alipay order string. payByAlipay hands that string to Alipay off the main thread and, on
 * success, notifies the server and starts the order query.
 */
package com.calveren.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chart.UserSession
import com.alipay.sdk.app.PayTask
import com.calveren.R
import com.calveren.base.activity.BaseCoroutineActivity
import com.calveren.manager.PublicRequestManager
import com.calveren.mvp.model.entity.CouponItemEntity
import com.calveren.mvp.model.entity.PriceEntity
import com.calveren.mvp.presenter.BuyVIPPresenter
import com.calveren.mvp.ui.adapter.VipPriceListAdapter
import com.calveren.mvp.ui.dialog.SelectCouponDialog
import com.module.mvp.annotation.RequiresPresenter
import com.zentalia.futures.util.ToastUtils

/**
 * Buying a VIP level ("levelId", else the user's level or level 1): a duration, an optional coupon ("coupon"),
 * the pay type; the order goes to Alipay, and once Alipay reports it paid the order is queried every 1.5 s
 * until the server confirms the payment.
 */
@RequiresPresenter(BuyVIPPresenter::class)
class BuyVIPActivity : BaseCoroutineActivity<BuyVIPPresenter>() {
    /**
     * Default level only; initView always overwrites it before any request is made.
     */
    private var levelId = "1"
    /**
     * Pay type key sent with the order; it stays 0 until the pay-type request returns.
     */
    private var payType = 0
    /**
     * The selected duration's price; pay and the coupon button do nothing while it is null.
     */
    private var price: PriceEntity? = null
    private var coupon: CouponItemEntity? = null
    private val priceAdapter = VipPriceListAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.activity_buy_vip

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.return_aciv).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.title_actv).setText(R.string.s_title_buy_vip)
        coupon = intent.getSerializableExtra("coupon") as CouponItemEntity?
        val level = UserSession.getUserInfo()?.memberInfo?.level ?: 0
        // Precedence is the coupon's level, then the "levelId" extra, then the user's level if
        // above 0, else "1". With no coupon and no extra, level 2 gives "2" and level 0 gives "1".
        levelId = coupon?.levelId ?: intent.getStringExtra("levelId") ?: if (level > 0) "$level" else "1"
        findViewById<RecyclerView>(R.id.price_rv).run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = priceAdapter
        }
        // Clicking a row selects that duration, which may drop the current coupon.
        priceAdapter.setOnItemClickListener { _, _, position -> selectPrice(priceAdapter.data[position]) }
        findViewById<View>(R.id.coupon_actv).setOnClickListener {
            val duration = price?.duration ?: return@setOnClickListener
            // The dialog is offered this level, the selected duration and the current coupon; its
            // choice replaces the coupon through showCoupon.
            SelectCouponDialog.newInstance(levelId, duration, coupon).apply { selectUnit = { showCoupon(it) } }
                .showIn(supportFragmentManager)
        }
        findViewById<AppCompatTextView>(R.id.pay_actv).setText(R.string.s_pay_now)
        findViewById<View>(R.id.pay_actv).setOnClickListener { pay() }
        presenter.requestGetPayType {
            // Only the first listed pay type is used, and its key string is parsed to an Int.
            payType = it.list[0].key.toInt()
            findViewById<AppCompatTextView>(R.id.pay_type_actv).text = it.list[0].value
        }
        presenter.getVipCycle(levelId) { cycle ->
            findViewById<AppCompatTextView>(R.id.level_actv).text = cycle.levelName
            priceAdapter.setNewData(cycle.list)
            // Preselects the duration that matches the coupon's, so selectPrice keeps the coupon.
            // Otherwise the first duration is selected, and an empty list selects nothing.
            cycle.list.firstOrNull { it.duration == coupon?.duration }?.let { selectPrice(it) }
                ?: cycle.list.firstOrNull()?.let { selectPrice(it) }
        }
    }

    /** A coupon holds for one duration: another duration drops it. */
    private fun selectPrice(item: PriceEntity) {
        price = item
        // A coupon for duration 12 stays when 12 is picked and is cleared when 3 is picked.
        if (coupon != null && coupon?.duration != item.duration) coupon = null
        showCoupon(coupon)
    }

    private fun showCoupon(item: CouponItemEntity?) {
        coupon = item
        // A null coupon shows the select-coupon prompt instead of a name.
        findViewById<AppCompatTextView>(R.id.coupon_actv).text = item?.name ?: getString(R.string.s_select_coupon)
    }

    private fun pay() {
        val item = price ?: return
        // With no coupon an empty id is sent. The trailing lambda given to requestMemberOrder
        // clears the shown coupon.
        presenter.requestMemberOrder(levelId, item.id, coupon?.id ?: "", payType, { order ->
            presenter.requestAlipayApp(order.orderId) { payByAlipay(order.orderId, it.orderString) }
        }) { showCoupon(null) }
    }

    /** PayTask blocks until Alipay ends, so it runs on its own thread; "9000" is Alipay's paid. */
    private fun payByAlipay(orderId: String, orderString: String) {
        Thread {
            val result = PayTask(this).payV2(orderString, true)
            // Alipay's result is handled back on the UI thread, where the presenter calls and the
            // screen changes happen.
            runOnUiThread {
                if (result["resultStatus"] == "9000") {
                    // Only a payStatus of 1 cancels the query; any other status leaves it running.
                    // On success the user info is requested again, the VIP center opens and this
                    // screen closes.
                    presenter.requestAliPayNotify(orderId)
                    presenter.requestAlipayQuery(orderId, {
                        if (it.payStatus == 1) {
                            presenter.cancelAlipayQuery()
                            ToastUtils.show(getString(R.string.s_pay_success))
                            PublicRequestManager.requestUserInfo()
                            VIPCenterActivity.start(mContext)
                            finish()
                        }
                    })
                } else {
                    ToastUtils.show(getString(R.string.s_pay_cancel))
                }
            }
        }.start()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, BuyVIPActivity::class.java))
        }

        /** With the coupon to use. */
        @JvmStatic
        fun start(context: Context, coupon: java.io.Serializable) {
            context.startActivity(Intent(context, BuyVIPActivity::class.java).putExtra("coupon", coupon))
        }

        /** For a VIP level. */
        @JvmStatic
        fun start(context: Context, levelId: String) {
            context.startActivity(Intent(context, BuyVIPActivity::class.java).putExtra("levelId", levelId))
        }
    }
}
