/*
 * Shows a pull-to-refresh list of stocks whose rows expand into detail lists, plus a block list
 * that a radio group switches between industries, concepts and territories. onCreate binds the
 * views, sets up the stock list and the listeners, then asks request 952 for an agreement dialog
 * and calls refreshData. refreshData sends requests 893 and 894 independently. The stock response
 * replaces stocks and rebinds the service and renewal views. The block response stores blockData
 * and builds a fresh BlockAdapter, which the radio listener later refills. A pull gesture, or a
 * renewal payment that returns code 0, runs refreshData again.
 */
package com.talrevel.stock.quant

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.PayResultCallBack
import com.talrevel.stock.data.entity.kotlinData.AgreementQuantBean
import com.talrevel.stock.data.entity.kotlinData.Block
import com.talrevel.stock.data.entity.kotlinData.BlockData
import com.talrevel.stock.data.entity.kotlinData.CloseDatails
import com.talrevel.stock.data.entity.kotlinData.CloseStock
import com.talrevel.stock.data.entity.kotlinData.CloseStockBean
import com.talrevel.stock.data.entity.kotlinData.CloseStockData
import com.talrevel.stock.data.entity.kotlinData.Productmisc
import com.talrevel.stock.data.manager.PayManager
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.quant.fragment.AgreementDialogFragment
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.ui.component.ExpandableLayout
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CloseOrderFundingActivity : SystemBasicSubActivity(), AgreementDialogFragment.CloseListener {

	private var refreshLayout: SmartRefreshLayout? = null
	private var listView: RecyclerView? = null
	private var blocksListView: RecyclerView? = null
	private var blockGroup: RadioGroup? = null
	private var warnText: TextView? = null
	private var telLayout1: ConstraintLayout? = null
	private var telLayout2: ConstraintLayout? = null
	private var phoneText1: TextView? = null
	private var phoneText2: TextView? = null
	private var renewalLayout: LinearLayout? = null
	private var validDateText : TextView? = null
	/**
	 * Stays null until the first block response arrives, and is replaced on every later one.
	 */
	private var blockAdapter: BlockAdapter? = null
	lateinit private var stockAdapter: StockAdapter
	/**
	 * Holds the latest block response so the radio listener can switch lists without a new
	 * request.
	 */
	private var blockData: BlockData? = null
	/**
	 * StockAdapter takes this list when it is built, which is at first the empty list. Each stock
	 * response swaps in a new list and passes it on through setNewData.
	 */
	private var stocks: ArrayList<CloseStock> = arrayListOf()
	/**
	 * Created on the first successful agreement response and reused by later ones.
	 */
	lateinit var agreementDialog: AgreementDialogFragment


	override fun setLayout() {
		setContentView(R.layout.quant_close_order_funding)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		translatedStatusBar()
		setStatusBarPaddingAndHeight(mainTitleLayout)
		quoteTitleName.text = "尾盘抢筹"
		quoteTitleInfo.setTextColor(ContextCompat.getColor(this, R.color.NC1))
		// initList must run before refreshData, because the stock callback uses the lateinit
		// stockAdapter and would throw UninitializedPropertyAccessException if it were not set.
		initViews()
		initList()
		initListeners()
		requestAgreement("4446")
		refreshData()
	}

	override fun onResume() {
		super.onResume()
	}

	private fun initViews() {
		listView = findViewById<RecyclerView>(R.id.listView)
		blocksListView = findViewById<RecyclerView>(R.id.blocksListView)
		refreshLayout = findViewById(com.hz.hkus.R.id.refreshLayout)
		blockGroup = findViewById<RadioGroup>(R.id.blockGroup)
		warnText = findViewById<TextView>(R.id.warnText)
		telLayout1 = findViewById<ConstraintLayout>(R.id.tellayout1)
		telLayout2 = findViewById<ConstraintLayout>(R.id.tellayout2)
		phoneText1 = findViewById<TextView>(R.id.tel1)
		phoneText2 = findViewById<TextView>(R.id.tel2)
		renewalLayout = findViewById<LinearLayout>(R.id.renewalLayout)
		validDateText = findViewById<TextView>(R.id.validDate)
	}

	private fun initList() {
		stockAdapter = StockAdapter()
		var manager: LinearLayoutManager = LinearLayoutManager(this)
		listView?.layoutManager = manager
		listView?.adapter = stockAdapter
		// Draws a divider of height 2 between rows, inset 16dp on each side after conversion to
		// pixels.
		listView?.addItemDecoration(ItemDecorationBuilder(this).
				setDividerHeight(2).setLeftMargin(DensityUtil.dp2px(16)).setRightMargin(DensityUtil.dp2px(16)).build())
		// The empty view is set only when listView was found. The adapter shows it while the list
		// has no data.
		stockAdapter.emptyView = listView?.let { createEmptyView(it) }
	}

	private fun createEmptyView(view: RecyclerView): View {
		val emptyView: View = layoutInflater.inflate(R.layout.ngw_list_empty, view, false)
		var img = emptyView.findViewById<ImageView>(R.id.emptyImg)
		img.setImageResource(R.drawable.quant_emptyview)
		val lp = emptyView.layoutParams
		lp.width = ScreenSize.width
		// The division is integer division done before the multiply, so a height of 1000 gives 166
		// * 2 = 332 rather than 333.
		lp.height = ScreenSize.height / 6 * 2
		return emptyView
	}

	private fun initListeners() {
		refreshLayout?.setOnRefreshListener(com.scwang.smart.refresh.layout.listener.OnRefreshListener {
			refreshData()
		})

		// Only refills an adapter that already exists, so taps made before the first block
		// response change nothing. blockData is assigned before blockAdapter, so a non-null
		// adapter always has data to read. Ids other than the three buttons are ignored.
		blockGroup?.setOnCheckedChangeListener { _radiogroup, _radioId ->
			when(_radioId) {
				R.id.radioBlock1 -> {
					blockAdapter?.setNewData(blockData?.data?.industries)
				}
				R.id.radioBlock2 -> {
					blockAdapter?.setNewData(blockData?.data?.concepts)
				}
				R.id.radioBlock3 -> {
					blockAdapter?.setNewData(blockData?.data?.territories)
				}
			}
		}

	}

	/**
	 * Sends the token and course id to request 952. A response whose success flag is false shows
	 * nothing.
	 */
	fun requestAgreement(productId: String) {
		val params = ArrayList<KeyValueData>()
		params.add(KeyValueData("usertoken", UserManager.getToken()))
		params.add(KeyValueData("courseId", productId))
		mDisposables.add(NetworkRequest.request(952, params, AgreementQuantBean::class.java, NetworkRequest.ResultCallback {
			result ->
			val agreementData = result as AgreementQuantBean
			if(agreementData.success) {
				// If the dialog is already on screen, the callback returns without showing it a
				// second time.
				if(::agreementDialog.isInitialized) {
					if(agreementDialog.dialog != null && agreementDialog.dialog!!.isShowing) {
						return@ResultCallback
					}
				}else {
					agreementDialog = AgreementDialogFragment.newInstance(agreementData)
					agreementDialog.setOnCloseListener(this)
				}
				agreementDialog.show(supportFragmentManager, "agreementdialog")
			}
		}))
	}

	/**
	 * The two requests finish in any order, and both success callbacks end the refresh animation,
	 * so the first one to return stops the spinner. A stock failure ends the refresh as failed. A
	 * block failure goes to BlockErrorHandler alone.
	 */
	override fun refreshData() {
		val params = ArrayList<KeyValueData>()
		params.add(KeyValueData("usertoken", UserManager.getToken()))
		mDisposables.add(NetworkRequest.request(false, false,
				893, params, false, CloseStockBean::class.java,
				NetworkRequest.ResultCallback { result: Any ->
					val data = result as CloseStockBean
					refreshLayout?.finishRefresh()
					stocks = data.data.stocks
					quoteTitleInfo.text = data.data.quotetime
					stockAdapter.setNewData(stocks)
					// The click listeners are bound again on each refresh, so they capture the
					// phone numbers and product id of the latest response.
					bindServiceInfo(data.data.productmisc)
					bindRenewal(data.data)
					stockAdapter.notifyDataSetChanged()
				}, NetworkRequest.ErrorCallback { throwable ->
					refreshLayout?.finishRefresh(false)
					CloseStockErrorHandler.onError(throwable)
				}
		))
		mDisposables.add(NetworkRequest.request(false, false,
				894, null, false, BlockData::class.java,
				NetworkRequest.ResultCallback { result: Any ->
					val data = result as BlockData
					refreshLayout?.finishRefresh()
					blockData = data
					// checkedRadioButtonId is -1 when no button is checked. That case,
					// radioBlock1, and a null blockGroup all fall to industries. For example, with
					// radioBlock3 checked the adapter starts with territories.
					val blocks: ArrayList<Block> = when(blockGroup?.checkedRadioButtonId) {
						R.id.radioBlock2 -> data.data.concepts
						R.id.radioBlock3 -> data.data.territories
						else -> data.data.industries
					}
					// A new adapter is built on every refresh and starts from the blocks of the
					// checked radio button.
					blockAdapter = BlockAdapter(blocks)
					blockAdapter?.setTitles("抢筹量比", "今日涨幅")
					var layoutManager: LinearLayoutManager = LinearLayoutManager(this@CloseOrderFundingActivity)
					blocksListView?.layoutManager = layoutManager
					blocksListView?.adapter = blockAdapter
					blockAdapter?.notifyDataSetChanged()
				}, BlockErrorHandler
		))
	}

	/**
	 * Shows the expiry time. A tap starts a payment for this response's product id, and a result
	 * code of 0 reloads both lists so the new expiry appears.
	 */
	private fun bindRenewal(data: CloseStockData) {
		validDateText?.text = data.expirytime
		renewalLayout?.setOnClickListener {
			PayManager.pay(this@CloseOrderFundingActivity, data.productid, PayResultCallBack {
				packageCode, data ->
				if(packageCode == 0) {
					refreshData()
				}
			})
		}
	}

	/**
	 * Fills in the risk tip and both phone numbers. Each phone row dials the number shown in it.
	 */
	private fun bindServiceInfo(misc: Productmisc) {
		warnText?.text = misc.dangertip
		phoneText1?.text = misc.servicephone
		phoneText2?.text = misc.supervisephone
		telLayout1?.setOnClickListener {
			StringUtils.callPhone(this@CloseOrderFundingActivity, misc.servicephone)
		}
		telLayout2?.setOnClickListener {
			StringUtils.callPhone(this@CloseOrderFundingActivity, misc.supervisephone)
		}
	}

	/**
	 * Closing the agreement dialog ends the whole screen.
	 */
	override fun onClose() {
		finish()
	}

	/**
	 * The class is inner so that it can read stocks, and it takes the list reference as it stands
	 * when the adapter is built.
	 */
	private inner class StockAdapter() :
			BaseQuickAdapter<CloseStock, BaseViewHolder>(R.layout.item_close_orderfunding_stock, stocks) {

		override fun convert(helper: BaseViewHolder, item: CloseStock) {
			convertStock(helper, item)
		}

		/**
		 * Rows are recycled, so a row is collapsed and its arrow reset to down before binding.
		 * Otherwise a reused row could show another stock's expanded details.
		 */
		private fun convertStock(helper: BaseViewHolder, item: CloseStock) {
			val detailsLayout = helper.getView<ExpandableLayout>(R.id.detailsLayout)
			val operateBtn = helper.getView<TextView>(R.id.operateBtn)
			val detailsListView = helper.getView<RecyclerView>(R.id.detailsListView)
			if(detailsLayout.isExpanded()) {
				detailsLayout.collapse()
			}
			operateBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CloseOrderFundingActivity, R.drawable.arrow_blue_down), null)
			helper.setText(R.id.stockName, item.stockname)
			helper.setText(R.id.stockcode, item.stockcode)
			helper.setText(R.id.qiangchouliangbi, item.tradeqrr)
			helper.setTextColor(R.id.qiangchouliangbi, ColorUtil.getRatioColor(item.tradeqrr))
			helper.setText(R.id.value3, item.tradeamount)
			helper.setText(R.id.value4, item.updownrate)
			helper.setTextColor(R.id.value4, ColorUtil.getRiseFallColor(item.updownrate))
			// A tap on the row passes the stock's inner code, code, name and market to
			// moveToStock.
			helper.itemView.setOnClickListener {
				moveToStock(item.innercode, item.stockcode, item.stockname, item.market)
			}
			// A tap on expanded details collapses and hides them and resets the arrow. A tap while
			// collapsed does nothing.
			detailsLayout.setOnClickListener {
				if(detailsLayout.isExpanded()) {
					detailsLayout.collapse()
					detailsLayout.visibility = View.GONE
					if(operateBtn!=null) {
						operateBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CloseOrderFundingActivity, R.drawable.arrow_blue_down), null)
					}
				}
			}

			// Toggles the details. Each expand builds a new DetailAdapter with its own empty view
			// and loads this item's details into it.
			helper.getView<TextView>(R.id.value5).setOnClickListener {
				if(detailsLayout.isExpanded()) {
					detailsLayout.collapse()
					if(operateBtn!=null) {
						operateBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CloseOrderFundingActivity, R.drawable.arrow_blue_down), null)
					}
				}else {
					detailsLayout.expand()
					if(operateBtn!=null) {
						operateBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CloseOrderFundingActivity, R.drawable.arrow_blue_up), null)
					}
					val details = item.details
					val detailAdapter = DetailAdapter()
					var detailManager = LinearLayoutManager(this@CloseOrderFundingActivity)
					detailsListView.layoutManager = detailManager
					detailsListView.adapter = detailAdapter
					val emptyView: View = layoutInflater.inflate(R.layout.ngw_list_empty, detailsListView, false)
					var img = emptyView.findViewById<ImageView>(R.id.emptyImg)
					img.setImageResource(R.drawable.quant_emptyview)
					detailAdapter.emptyView = emptyView
					detailAdapter.setNewData(details)
					// a tap on the details list toggles the expanded layout
					detailsListView.setOnTouchListener { v, event ->
						if(event.action == MotionEvent.ACTION_UP) {
							detailsLayout.performClick()
						}
						false
					}
				}
			}
		}
	}

	/**
	 * Starts with no data; convertStock fills it through setNewData.
	 */
	private inner class DetailAdapter() :
			BaseQuickAdapter<CloseDatails, BaseViewHolder>(R.layout.item_close_orderfunding_stock_details) {
		override fun convert(helper: BaseViewHolder, item: CloseDatails) {
			convertDetail(helper, item)
		}

		private fun convertDetail(helper: BaseViewHolder, item: CloseDatails) {
			helper.setText(R.id.time, item.time)
			helper.setText(R.id.price, item.price)
			helper.setText(R.id.value, item.tradeamount)
			helper.setText(R.id.volumeRatio, item.tradeqrr)
			// The istrade flag chooses between the two status images.
			if(item.istrade) {
				helper.setImageResource(R.id.statusImg, R.drawable.status_right)
			}else {
				helper.setImageResource(R.id.statusImg, R.drawable.status_notright)
			}
		}
	}

}
