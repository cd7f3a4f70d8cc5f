/*
 * Shows a lucky-bag result popup as a DialogFragment whose contents come from a Builder: the
 * caller fills a Builder, passes it to newInstance, then calls show. When the view is created, the
 * fragment binds its views and restyles them by dialog type. It then fills in the title, the HTML
 * prize text, a list of winners and a valid-time line from the Builder. The type lives in one
 * companion-level value that Builder.setType writes, so every instance shares it and it must be
 * set before the view is created. The close button, cancel and both dismiss methods report to the
 * Builder's optional DismissListener.
 */
package com.talrevel.stock.ui.component

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Html
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.LuckyBagData
import com.talrevel.stock.tool.StringUtils
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.DensityUtil
import com.fenvalor.xlibkit.rxbus.RxBus
import io.reactivex.disposables.CompositeDisposable

class LuckyBagDialogFragment : DialogFragment(), View.OnClickListener {
    /**
     * Only the close button is given this listener (in bindViews), and v is asserted non-null.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.close_btn -> dismissAllowingStateLoss()
        }
    }

    /**
     * Set only by newInstance and never restored from arguments, so reading it on a fragment the
     * system re-created throws; bindData checks for this first.
     */
    private lateinit var mBuilder: Builder

    private lateinit var dialogTitle: TextView
    private lateinit var closeBtn:ImageView
    private lateinit var dialogBg: ConstraintLayout
    private lateinit var titleImg:ImageView
    private lateinit var validTime:TextView
    private lateinit var prizeContentBg:ConstraintLayout
    private lateinit var prizeContent:TextView
    private lateinit var recordTitleImg:ImageView
    private lateinit var prizeRecordListView:RecyclerView
    private lateinit var shadow:ImageView
    private lateinit var prizeListBg:ConstraintLayout

    private var bagCode = "17"

    private val disposables = CompositeDisposable()

    companion object {

        /**
         * 弹框样式：  中奖
         */
        var successType:Int = 1

        var failType:Int = 2

        var recordType:Int = 3

        var recordSecondType:Int = 4

        // -1 matches none of the four types, so until setType is called applyTypeStyle changes
        // nothing and showValidTime hides the time. Because it sits in the companion, it outlives
        // any one dialog, and the last value set applies to all of them.
        private var currentType = -1

        /**
         * 创建实例
         *
         * @return 对象实例
         */
        fun newInstance(builder: Builder): LuckyBagDialogFragment {
            val fragment = LuckyBagDialogFragment()
            fragment.mBuilder = builder
            // The Bundle is empty; the builder lives only in the field above.
            fragment.arguments = Bundle()
            return fragment
        }

        fun setCurrentType(type:Int){
            currentType = type
        }
    }

    /**
     * The listener is told after the base class has dismissed the dialog; the close button closes
     * the dialog through this method.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        if (mBuilder.getDismissListener() != null) {
            mBuilder.getDismissListener()!!.dissmissListener(this)
        }
    }

    override fun dismiss() {
        super.dismiss()
        if (mBuilder.getDismissListener() != null) {
            mBuilder.getDismissListener()!!.dissmissListener(this)
        }
    }

    /**
     * A cancel, such as the touch outside that onStart enables, is reported to the listener here
     * as well.
     */
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        if (mBuilder.getDismissListener() != null) {
            mBuilder.getDismissListener()!!.dissmissListener(this)
        }
    }

    /**
     * Commits with state loss allowed, so showing the dialog after the host has saved its state
     * does not throw; a null manager makes this a no-op.
     */
    override fun show(fragmentManager: FragmentManager?, tag: String?) {
        val ft = fragmentManager?.beginTransaction()
        ft?.add(this, tag)
        ft?.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the dialog's title bar; R.style.dialog supplies the window theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_luckybag, container, false)!!
        bindViews(view)
        // Views must be bound before bindData, which writes to every one of them.
        bindData()
        return view
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        // The width is 80% of the screen (a 1080 px wide display gives 864 px), and the height
        // keeps whatever the window already has.
        dialog?.window?.setLayout((dm.widthPixels * 0.80).toInt(), dialog.window.attributes.height)
        dialog.setCanceledOnTouchOutside(true)
    }

    private fun bindViews(view: View) {
        dialogTitle = view.findViewById(R.id.prizeTitle)
        closeBtn = view.findViewById(R.id.close_btn)
        dialogBg = view.findViewById(R.id.dialogBg)
        titleImg = view.findViewById(R.id.titleImg)
        validTime = view.findViewById(R.id.validTime)
        prizeContentBg = view.findViewById(R.id.prizeContentBg)
        prizeContent = view.findViewById(R.id.prizeContent)
        recordTitleImg = view.findViewById(R.id.recordTitleImg)
        shadow = view.findViewById(R.id.shadow)
        prizeListBg = view.findViewById(R.id.prizeListBg)
        prizeRecordListView = view.findViewById(R.id.prizeRecordListView)
        closeBtn.setOnClickListener(this)
    }

    /**
     * The early exit calls the base dismissAllowingStateLoss because this class's override reads
     * mBuilder and would throw while it is unset.
     */
    private fun bindData() {
        // A fragment the system re-creates (rotation, restored process) has no builder, and so no
        // dismiss listener to tell: it closes.
        if (!::mBuilder.isInitialized) { super.dismissAllowingStateLoss(); return }
        val builder = mBuilder

        // applyTypeStyle runs before showTitle, so in failType a non-empty title makes dialogTitle
        // visible again after it was hidden.
        applyTypeStyle()
        showTitle(builder.title)
        showPrize(builder.content)
        showRecords(builder.records)
        showValidTime(builder.validTime)
        RxBus.getInstance().subscribe<String>(this, "GET_GOLDSTOCK_SUCCESS_CLOSE") {
        }
    }

    /**
     * Picks one of four looks from currentType. Each branch sets only some views, and any view a
     * branch leaves alone keeps its layout default. For example, failType hides the record title,
     * the list and the shadow, and shows centred 20 sp white prize text.
     */
    private fun applyTypeStyle() {
        if (currentType == successType) {
            //狗赚
            titleImg.setImageResource(R.drawable.luckybag_success_title)
            prizeContentBg.visibility = View.VISIBLE
            recordTitleImg.visibility = View.GONE
            prizeListBg.visibility = View.GONE
            prizeContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
            dialogTitle.setTextColor(context!!.resources.getColor(R.color.NC12))
            shadow.visibility = View.GONE
            dialogBg.setBackgroundResource(R.drawable.luckybag_success_bg)
            prizeContentBg.setBackgroundResource(R.drawable.luckybag_item_bg)
        }else if (currentType == failType){
            //傍观
            titleImg.setImageResource(R.drawable.luckybag_fail_title)
            recordTitleImg.visibility = View.GONE
            prizeListBg.visibility = View.GONE
            dialogTitle.visibility = View.GONE
            prizeContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,20f)
            prizeContent.gravity = Gravity.CENTER
            prizeContent.setTextColor(context!!.resources.getColor(R.color.white))
            shadow.visibility = View.GONE
            dialogBg.setBackgroundResource(R.drawable.luckybag_fail_bg)
        }else if (currentType == recordType){
            //记录
            titleImg.setImageResource(R.drawable.luckybag_record_second_title)
            prizeContentBg.visibility = View.VISIBLE
            recordTitleImg.visibility = View.VISIBLE
            prizeListBg.visibility = View.VISIBLE
            prizeContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f)
            shadow.visibility = View.VISIBLE
            dialogBg.setBackgroundResource(R.drawable.luckybag_record_success_bg)
            prizeContentBg.setBackgroundResource(R.drawable.luckybag_item_bg)
        }else if (currentType == recordSecondType){
            //狗赚记录
            titleImg.setImageResource(R.drawable.luckybag_record_second_title)
            prizeContentBg.visibility = View.VISIBLE
            recordTitleImg.visibility = View.VISIBLE
            prizeListBg.visibility = View.VISIBLE
            dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,20f)
            prizeContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
            prizeContent.gravity = Gravity.CENTER
            shadow.visibility = View.VISIBLE
            dialogBg.setBackgroundResource(R.drawable.luckybag_record_fail_bg)
            prizeContentBg.setBackgroundResource(R.drawable.luckybag_item_bg)
        }

    }

    private fun showValidTime(time:String) {
        // The time line appears only for the two record types; any other value, -1 included, hides
        // it.
        if (currentType == recordType || currentType == recordSecondType){
            validTime.visibility = View.VISIBLE
            validTime.text = time
        }else{
            validTime.visibility = View.GONE
        }
    }

    private fun showTitle(title: String) {
        // An empty title hides the view; a non-empty one shows it even if applyTypeStyle hid it.
        if (!StringUtils.isEmpty(title)) {
            dialogTitle.visibility = View.VISIBLE
            dialogTitle.text = title
        } else {
            dialogTitle.visibility = View.GONE
        }
    }

    private fun showPrize(prize:String){
        // The content is parsed as HTML, so tags in it format the text and entities in it are
        // decoded.
        prizeContent.text = Html.fromHtml(prize)
    }

    /**
     * When the list is empty, the adapter shows the text view set below instead of rows.
     */
    private fun showRecords(list:ArrayList<LuckyBagData.User>){
        val adapter = RecordAdapter()
        val layoutManager = LinearLayoutManager(context)
        prizeRecordListView.layoutManager = layoutManager;
        prizeRecordListView.adapter = adapter
        // 6 dp, converted to pixels, is passed as both the height and the margin of the divider.
        prizeRecordListView.addItemDecoration(
                createItemDecoration(DensityUtil.dp2px(6)));
        adapter.setNewData(list)
        val emptyView = TextView(context)
        emptyView.text = "暂无人中奖"
        adapter.setEmptyView(emptyView)
    }

    /**
     * The argument, despite its name, is a pixel size that goes to both setHeight and setMargin.
     */
    private fun createItemDecoration(color: Int): RecyclerView.ItemDecoration {
        return ItemDecorationBuilder(context)
                .setMode(4)
                .setHeight(color)
                .setMargin(color)
                .build();
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface DismissListener {
        fun dissmissListener(dlg: LuckyBagDialogFragment)
    }

    class RecordAdapter:BaseQuickAdapter<LuckyBagData.User,BaseViewHolder>(R.layout.item_luckybag_record){

        /**
         * item1 fills the user name and item2 the prize; a null item gives null text.
         */
        override fun convert(helper: BaseViewHolder?, item: LuckyBagData.User?) {
            helper?.setText(R.id.userName,item?.item1)
            helper?.setText(R.id.prize,item?.item2)
        }
    }

    /**
     * Collects what the dialog shows. The fields start as empty strings and an empty list, so any
     * part left unset either hides the title or shows the text for an empty records list.
     */
    class Builder(private val context: Context) {

        private var dismissListener: DismissListener? = null

        var title: String

        private var type: Int

        var content:String
        
        var validTime:String = ""
            private set

        var records:ArrayList<LuckyBagData.User>
            private set

        init {
            title = ""
            content = ""
            records = ArrayList()
            type = -1
        }

        /**
         * Writes the shared companion type rather than anything in this builder, so it applies to
         * the next dialog whose view is created, whichever builder that dialog holds.
         */
        fun setType(i: Int): Builder {
            setCurrentType(i)
            return this
        }

        fun setValidTime(e:String):Builder{
            validTime = e
            return this
        }

        /**
         * Stores the given list itself, not a copy.
         */
        fun setRecords(recordList:ArrayList<LuckyBagData.User>):Builder{
            records = recordList
            return this
        }

        fun setDismissListener(dismissListener: DismissListener): Builder {
            this.dismissListener = dismissListener
            return this
        }

        /**
         * Null when no listener was set; the fragment then skips notifying.
         */
        fun getDismissListener(): DismissListener? {
            return this.dismissListener
        }

    }
}
