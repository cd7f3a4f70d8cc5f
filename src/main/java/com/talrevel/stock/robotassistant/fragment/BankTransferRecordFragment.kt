/*
 * Shows a paged list of robot transfer records between a start and an end date, which the user
 * picks in date dialogs. The text of the two date labels, in yyyy-MM-dd form, is the single source
 * of the query dates: requestData reads it, sends it with the page number and a page size of 20,
 * and the result callback either replaces the list on page 1 or appends later pages.
 * Pull-to-refresh resets both labels to today and the page to 1. The query button and every resume
 * also restart at page 1 but keep the chosen dates. calendar is created only in setupDatePickers
 * on first visibility, and formatToday and the start picker's fallback depend on it.
 */
package com.talrevel.stock.robotassistant.fragment

import android.app.DatePickerDialog
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RobotTransferRecordData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.dialog.CustomDialogFragment
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.Calendar

class BankTransferRecordFragment : BaseLazyLoadFragment() {

    companion object Factory {
        /**
         * userId and bankName travel through the arguments bundle and are read back in initView;
         * setInflateLazy(true) is applied before the instance is returned.
         */
        fun newInstance(userId: String, bankName: String?): BankTransferRecordFragment {
            BankTransferRecordFragment().also { instance ->
                instance.arguments = Bundle().apply {
                    putString("userId", userId)
                    putString("bankName", bankName)
                }
                instance.setInflateLazy(true)
                return instance
            }
        }
    }

    private var refreshLayout: SmartRefreshLayout? = null
    private var startTimeView: TextView? = null
    private var endTimeView: TextView? = null
    private var queryButton: TextView? = null

    private var recordRecyclerView: RecyclerView? = null
    private var adapter: RecordAdapter? = null

    private var emptyView: View? = null

    /**
     * Set only by applyPickedDate, in compact yyyyMMdd form with no dashes; requestData sends the
     * label text instead.
     */
    private var startDate: String? = null
    private var endDate: String? = null

    /**
     * Captured once by Calendar.getInstance in setupDatePickers. Every later "today" is the date
     * it holds, and the !! dereferences need onFirstVisible to have run first.
     */
    private var calendar: Calendar? = null

    /**
     * Seed date for whichever DatePickerDialog opens next, shared by both pickers; the month is
     * zero-based, as DatePickerDialog expects.
     */
    private var startYear: Int = 0
    private var startMonth: Int = 0
    private var startDay: Int = 0

    /**
     * Passed to the adapter's constructor as its backing list.
     */
    private var records = ArrayList<RobotTransferRecordData.Record>()

    /**
     * 1：选择开始日期
     * 2：选择结束日期
     */
    private var pickingMode = 1

    private var userId: String? = ""
    private var bankName: String? = ""
    /**
     * One-based page index. Refresh, query and resume reset it to 1 and load-more increments it.
     */
    private var page = 1


    /**
     * DatePicker reports a zero-based month, so adding 1 gives the calendar month the formatters
     * expect, e.g. 0 becomes 1.
     */
    private val dateSetListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
            applyPickedDate(year, month + 1, day)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_robot_transfer_record
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(mView: View?) {
        bankName = arguments?.getString("bankName")
        userId = arguments?.getString("userId")

        refreshLayout = mView?.findViewById<SmartRefreshLayout>(com.hz.hkus.R.id.refreshLayout)

        startTimeView = mView?.findViewById<TextView>(R.id.startTime)
        endTimeView = mView?.findViewById<TextView>(R.id.endTime)
        queryButton = mView?.findViewById<TextView>(R.id.queryRecordBtn)
        recordRecyclerView = mView?.findViewById<RecyclerView>(R.id.transferRecordRecyclerView)

        adapter = RecordAdapter()
        recordRecyclerView?.run {
            layoutManager = LinearLayoutManager(baseActivity)
            setAdapter(this@BankTransferRecordFragment.adapter)
            addItemDecoration(createItemDecoration())
        }

        // Inflated against the RecyclerView with attachToRoot false, so it gets fitting layout
        // params while the adapter alone decides when to show it.
        emptyView = LayoutInflater.from(baseActivity).inflate(R.layout.ngw_list_empty, recordRecyclerView, false).also {
            adapter?.emptyView = it
        }
        emptyView?.run {
            this.findViewById<ImageView>(R.id.emptyImg)?.setImageResource(R.drawable.robot_empty)
            this.findViewById<TextView>(R.id.description)?.run {
                setText("暂无数据")
                setTextColor(baseActivity.getResColor(R.color.NC4))
            }
        }

        adapter?.run {
            setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    // The page is incremented before the request, so the callback sees page > 1
                    // and appends instead of replacing.
                    page++
                    requestData()
                }
            }, recordRecyclerView)
        }

        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                // Resets both labels to the calendar's date, so a refresh always loads that single
                // day from the first page.
                page = 1
                startTimeView?.text = formatToday()
                endTimeView?.text = formatToday()
                requestData()
            }
        })

        queryButton?.run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Keeps whatever dates the labels show and restarts at page 1, so the result
                    // replaces the list.
                    page = 1
                    requestData()
                }
            })
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The pickers and calendar are set up here, not in initView, so they exist only once the
        // fragment has first become visible.
        setupDatePickers()
    }

    /**
     * Writes today into both labels, then attaches click handlers that parse the current label
     * text to seed each dialog.
     */
    private fun setupDatePickers() {
        calendar = Calendar.getInstance()
        startTimeView?.run {
            text = formatToday()
        }
        endTimeView?.run {
            text = formatToday()
        }

        startTimeView?.run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    pickingMode = 1
                    try {
                        // Splits yyyy-MM-dd on dashes and lowers the month by one for the dialog,
                        // e.g. a month part of 03 becomes 2.
                        startTimeView?.text.toString().split("-").let {
                            var year: String
                            var month: String
                            var day: String
                            it.let {
                                year = it[0]
                                month = it[1]
                                day = it[2]
                            }
                            startYear = year.toInt()
                            startMonth = month.toInt() - 1
                            startDay = day.toInt()
                        }
                    } catch (e: Exception) {
                        // Reached when the label does not split into three numeric parts; the
                        // dialog then opens on the calendar's date.
                        startYear = calendar!!.get(Calendar.YEAR)
                        startMonth = calendar!!.get(Calendar.MONTH)
                        startDay = calendar!!.get(Calendar.DAY_OF_MONTH)
                    }
                    DatePickerDialog(baseActivity, dateSetListener,
                            startYear,
                            startMonth,
                            startDay).show()
                }
            })
        }

        endTimeView?.run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    pickingMode = 2
                    // Unlike the start picker there is no fallback: destructuring needs at least
                    // three parts and each must parse as an Int. The result is stored in the
                    // shared start* seed fields.
                    endTimeView?.text.toString().split("-").let {

                        var (year, month, day) = it

                        startYear = year.toInt()
                        startMonth = month.toInt() - 1
                        startDay = day.toInt()
                    }
                    DatePickerDialog(baseActivity, dateSetListener,
                            startYear,
                            startMonth,
                            startDay).show()
                }
            })
        }

    }


    // 将选中的日期写入开始或结束日期，开始日期不得晚于结束日期
    private fun applyPickedDate(year: Int, month: Int, day: Int) {
        // The candidate is formatted to yyyy-MM-dd first, so it has the same shape as the label it
        // is compared with. A rejected date shows a toast and leaves both labels and both compact
        // dates unchanged.
        if (pickingMode == 1) {
            val temp = formatDate(year, month, day)
            if (!StringUtils.isDateNotAfter(temp, endTimeView!!.text.toString())) {
                ToastTool.showToast("开始日期不能大于结束日期")
                return
            }
            startTimeView!!.text = formatDate(year, month, day)

            // Both compact dates are refreshed together: the picked one is built from the numbers,
            // and the other is taken from its label with dashes removed. For example, month 3 and
            // day 5 give the suffix "0305".
            startDate = year.toString() + padTwoDigits(month) + padTwoDigits(day)
            endDate = endTimeView!!.text.toString()
            endDate = endDate!!.replace("-", "")
        } else if (pickingMode == 2) {
            val temp = formatDate(year, month, day)
            if (!StringUtils.isDateNotAfter(startTimeView!!.text.toString(), temp)) {
                ToastTool.showToast("开始日期不能大于结束日期")
                return
            }
            endTimeView!!.text = formatDate(year, month, day)

            // Mirror of the start branch: the end comes from the numbers and the start from its
            // label.
            endDate = year.toString() + padTwoDigits(month) + padTwoDigits(day)
            startDate = startTimeView?.text.toString()
            startDate = startDate!!.replace("-", "")
        }
    }


    private fun formatToday(): String {
        // Calendar.MONTH is zero-based, hence +1 before padding; a MONTH of 0 prints as "01".
        calendar!!.run {
            return StringBuffer().append(get(Calendar.YEAR)).append("-").append(padTwoDigits(get(Calendar.MONTH) + 1)).append("-").append(padTwoDigits(get(Calendar.DAY_OF_MONTH))).toString()
        }

    }

    /**
     * Expects a one-based month, as supplied by applyPickedDate.
     */
    private fun formatDate(year: Int, month: Int, day: Int): String {
        return StringBuffer().append(year).append("-").append(padTwoDigits(month)).append("-").append(padTwoDigits(day)).toString()
    }


    private fun padTwoDigits(month: Int): String {
        val buffer = StringBuilder()
        // Values below 10 get a leading zero, e.g. 5 gives "05", while 12 stays "12".
        if (month < 10) {
            buffer.append('0')
        } else {
            buffer.append("")
        }
        buffer.append(month)
        return buffer.toString()
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        // A divider height of 2 and a padding of 15dp, converted to pixels for the current
        // display.
        return ItemDecorationBuilder(baseActivity).setDividerHeight(2).setPadding(DensityUtil.dpToPx(15)).build()
    }

    /**
     * An inner class so it can reach baseActivity for colors; it renders the shared records list.
     */
    private inner class RecordAdapter : BaseQuickAdapter<RobotTransferRecordData.Record, BaseViewHolder>(R.layout.item_robot_transfer_record, records) {
        override fun convert(helper: BaseViewHolder, item: RobotTransferRecordData.Record) {
            bindItem(helper, item)
        }

        private fun bindItem(helper: BaseViewHolder, item: RobotTransferRecordData.Record) {
            helper.setText(R.id.moneyNum, item.amount.toString())
            helper.setText(R.id.date, item.tradeDate)
            helper.setText(R.id.time, item.tradeTime)

            // The background of transferTypeImg must be a GradientDrawable, because both type
            // branches cast it to set the stroke, the fill and a corner radius of 2 pixels.
            val transferTypeTextView = helper.getView<TextView>(R.id.transferTypeImg)
            // Only 0 and 1 match a branch; any other value leaves both type views holding whatever
            // a recycled holder showed before.
            when (item.transferAccountsType) {
                0 -> {    //转入
                    helper.setText(R.id.transferType, "转入")
                    transferTypeTextView.text = "转入"

                    (transferTypeTextView.background as GradientDrawable).setStroke(1, baseActivity.getResColor(R.color.NC12))
                    (transferTypeTextView.background as GradientDrawable).setColor(baseActivity.getResColor(R.color.NC12))
                    (transferTypeTextView.background as GradientDrawable).cornerRadius = 2f
                }
                1 -> {    //转出
                    helper.setText(R.id.transferType, "转出")
                    transferTypeTextView.text = "转出"
                    (transferTypeTextView.background as GradientDrawable).setStroke(1, baseActivity.getResColor(R.color.NC13))
                    (transferTypeTextView.background as GradientDrawable).setColor(baseActivity.getResColor(R.color.NC13))
                    (transferTypeTextView.background as GradientDrawable).cornerRadius = 2f
                }
            }
            // As with the type, a result other than 0 or 1 leaves the status text unchanged.
            when (item.transferAccountsResult) {    //0成功，1失败
                0 -> {    //成功
                    helper.setText(R.id.transferStatus, "成功")
                }
                1 -> {    //失败
                    helper.setText(R.id.transferStatus, "失败")
                }
            }
        }

    }

    /**
     * Sends the label text with its dashes, not startDate or endDate. The token and securityId
     * come from UserManager on each call.
     */
    override fun requestData() {
        val list = ArrayList<KeyValueData>()
        list.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(activity)))
        list.add(KeyValueData("StartTime", startTimeView?.getText().toString()))
        list.add(KeyValueData("EndTime", endTimeView?.getText().toString()))
        list.add(KeyValueData("Page", page))
        list.add(KeyValueData("PageSize", 20))
        list.add(KeyValueData("securityId", UserManager.getSecurityId(activity)))

        // The returned disposable is added to mDisposables from the base fragment.
        mDisposables.add(NetworkRequest.request(true,
                false,
                890,
                list,
                false,
                RobotTransferRecordData::class.java,
                object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(o: Any?) {

                        (o as RobotTransferRecordData).let {
                            // Runs for every result, so the refresh indicator stops whether or not
                            // error_no is 0.
                            refreshLayout?.finishRefresh()
                            if (o.error_no == 0) {
                                // Page 1 replaces all data through setNewData, which covers
                                // refresh, query and resume alike.
                                if (page == 1) {
                                    adapter?.setNewData(o.data)
                                } else {
                                    adapter?.run {
                                        // For later pages, data must be non-null, because it is
                                        // dereferenced with !!.
                                        addData(o.data!!)
                                        // An empty page ends paging; otherwise the footer waits for the next one.
                                        if (o.data!!.isEmpty()) loadMoreEnd() else loadMoreComplete()
                                    }
                                }
                            } else {
                                // A non-zero error_no shows a dialog with the server's error_info.
                                // The builder is filled in after newInstance receives it and
                                // before show.
                                var data = ADLinkData()
                                var builder = CustomDialogFragment.Builder(baseActivity)
                                var alert = CustomDialogFragment.Factory.newInstance(data, builder)
                                builder.title("查询失败").content(o.error_info).buttonText("确定")
                                alert.show(childFragmentManager, "")
                            }
                        }

                    }

                },
                BankTransferRecordErrorHandler))
    }

    override fun onFragmentResume(z: Boolean) {
        super.onFragmentResume(z)
        // Re-queries on every resume with the current dates, from the first page.
        page = 1
        // Runs requestData with whatever the labels hold at resume time.
        requestData()
    }
}
