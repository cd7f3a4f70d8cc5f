/*
 * Shows one gift card item in a full-width dialog and lets the user claim it with one tap.
 * newInstance packs the display type and the item into the fragment arguments. While the view is
 * created, bindViews reads them back, sets dialogMsg and styles the views by the item's cardtype.
 * The red button calls requestGift, which sends a network request. Its callback posts a bus event,
 * closes this dialog, may report a statistics event chosen from dialogMsg, and then opens a second
 * dialog on the captured host context. dialogMsg must be set in bindViews before that callback
 * reads it.
 */
package com.talrevel.stock.ui.component

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.BullBaoItemData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ScorePurchaseData
import com.talrevel.stock.data.manager.PageNavigator
import com.talrevel.stock.data.manager.StatisticsManager2
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.fenvalor.xlibkit.rxbus.RxBus
import com.fenvalor.xbuttonlib.XButton

 class BullBaoTipsDialog: DialogFragment() {

    /**
     * Starts at 1 and is overwritten from the arguments in bindViews before the when block reads
     * it.
     */
    private var dialogType: Int = 1
    /**
     * Set only in bindViews during onCreateView. Reading it earlier throws
     * UninitializedPropertyAccessException, and the requestGift callback reads it as well.
     */
    lateinit var dialogMsg: BullBaoItemData

    companion object {

        /**
         * This is the only value bindViews handles. With any other dialogType, no text is filled
         * in and the button gets no listener.
         */
        private var defaultDialogType: Int = 1

        /**
         * 获取默认对话框选择类型
         *
         * @return 返回默认对话框选择类型
         */
        fun getTipsType(): Int {
            return defaultDialogType
        }


        /**
         *
         * @param dialogType 对话框的显示类型
         * @param dialogMsg 对话框的信息
         * @return 返回实例化后的对象
         */
        fun newInstance(dialogType: Int,
                        dialogMsg: BullBaoItemData?) = BullBaoTipsDialog().apply {
            // The keys "dialogType" and "dialogMsg" must match the ones read in bindViews. A null
            // dialogMsg is stored here, but bindViews then fails on it.
            arguments = Bundle().apply {
                putInt("dialogType", dialogType)
                putSerializable("dialogMsg", dialogMsg)
            }
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Removes the dialog's title area and applies the app's dialog style.
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onStart() {
        super.onStart()
        // The dialog is stretched to the screen width taken from the activity's display, while the
        // height from the window's current attributes is kept.
        val dm = DisplayMetrics();
        activity?.windowManager?.defaultDisplay?.getMetrics(dm);
        dialog?.window?.let {
            val params = it.attributes;
            it.setLayout(dm.widthPixels,params.height );
        }

        // A tap outside the dialog does not close it. Only the close icon or the request result
        // closes it.
        dialog!!.setCanceledOnTouchOutside(false)
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing the dialog after the host has
     * saved its state does not throw; the transaction may then be lost on restore.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager?.beginTransaction()?.apply {
            add(this@BullBaoTipsDialog, tag)

                .commitAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // bindViews runs here, so the arguments are read and the listeners are attached before the
        // user can tap anything.
        return inflater.inflate(R.layout.dialog_bull_bao_tips, container, false).also {
            bindViews(it!!)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancels the underlying dialog as well, after the fragment's own dismiss handling.
        dialog.cancel()
    }

    /**
     * 绑定界面控件点击事件
     *
     * @param contentView 添加监听事件的View
     */
    @SuppressLint("SetTextI18n")
    private fun bindViews(contentView: View) {
        // 获取对话框的显示类型
        arguments!!.getInt("dialogType").also { dialogType = it }

        // The cast allows null, but the !! turns a missing item into a NullPointerException at
        // this point.
        dialogMsg = (arguments?.getSerializable("dialogMsg") as BullBaoItemData?)!!
        val ivCloseSign: ImageView = contentView.findViewById(R.id.ivCloseSign)

        val tv_title: TextView = contentView.findViewById(R.id.tv_title)
        val tv_content: TextView = contentView.findViewById(R.id.tv_content)

        val tv_card: TextView = contentView.findViewById(R.id.tv_card)
        val tv_question: TextView= contentView.findViewById(R.id.tv_question)
        val iv_banner: ImageView= contentView.findViewById(R.id.iv_banner)
        val btnRed: XButton = contentView.findViewById(R.id.btnRed)

        ivCloseSign.setOnClickListener {
            dismiss()
        }

        when(dialogType){
            defaultDialogType -> {
                // Each cardtype string picks a banner and a text colour. "4", "2" and "7" use C9,
                // "3" and "0" use the gold colour, "5" hides the card text, and only "1" shows the
                // question link. Any other value leaves the card views as the layout defines them.
                if("4" == dialogMsg.cardtype){
                    tv_question.visibility=View.GONE
                    tv_card.setTextColor(ColorUtil.getColor(R.color.C9))
                    // Builds the card text as worth, a line break, then cardname, and passes worth
                    // with size 20. For example, worth "7天" and cardname "X" give "7天\nX".
                    tv_card.text = ColorUtil.getSizeSpannable(dialogMsg.worth+ "\n" +dialogMsg.cardname, dialogMsg.worth, 20)
                    iv_banner.setImageResource(R.drawable.niubao_youhuiquan_bg)
                } else if ("2" == dialogMsg.cardtype) {
                    tv_question.visibility = View.GONE
                    tv_card.setTextColor(ColorUtil.getColor(R.color.C9))
                    tv_card.text = ColorUtil.getSizeSpannable(dialogMsg.worth+ "\n"+dialogMsg.cardname, dialogMsg.worth, 20)
                    iv_banner.setImageResource(R.drawable.niubao_youhuiquan_bg)
                } else if ("1" == dialogMsg.cardtype) {
                    //行情卡
                    tv_question.text=dialogMsg.carddesctext
                    // Only this card type makes the question text visible, so the listener added
                    // below can only be tapped for it.
                    tv_question.visibility = View.VISIBLE
                    tv_card.setTextColor(ColorUtil.getColor(R.color.C9))
                    tv_card.text = ColorUtil.getSizeSpannable(dialogMsg.worth+ "\n"+dialogMsg.cardname, dialogMsg.worth, 20)
                    iv_banner.setImageResource(R.drawable.niubao_hangqingka_bg)
                } else if ("3" == dialogMsg.cardtype) {
                    //免佣卡
                    tv_question.visibility=View.GONE
                    tv_card.setTextColor(Color.parseColor("#f8e3a0"))
                    tv_card.text = ColorUtil.getSizeSpannable(dialogMsg.worth+ "\n" +dialogMsg.cardname, dialogMsg.worth, 20)
                    iv_banner.setImageResource(R.drawable.niubao_mianyongka_bg)
                } else if ("0" == dialogMsg.cardtype) {
                    //免佣卡
                    tv_question.visibility=View.GONE
                    tv_card.setTextColor(Color.parseColor("#f8e3a0"))
                    tv_card.text = ColorUtil.getSizeSpannable(dialogMsg.worth+ "\n" +dialogMsg.cardname, dialogMsg.worth, 20)
                    iv_banner.setImageResource(R.drawable.niubao_mianyongka_bg)
                }else if ("5" == dialogMsg.cardtype) {
                    tv_question.visibility=View.GONE
                    tv_card.visibility=View.GONE
                    iv_banner.setImageResource(R.drawable.niubao_gift_1)
                }else if ("7" == dialogMsg.cardtype) {
                    tv_question.visibility=View.GONE
                    tv_card.setTextColor(ColorUtil.getColor(R.color.C9))
                    tv_card.text = ColorUtil.getSizeSpannable(dialogMsg.worth+ "\n"+dialogMsg.cardname, dialogMsg.worth, 20)
                    iv_banner.setImageResource(R.drawable.niubao_book_bg)
                }
                // The button, title and rule text are filled in for every card type, including
                // values not matched above.
                btnRed.text = dialogMsg.button
                tv_title.text=dialogMsg.dialogtitle
                tv_content.text=dialogMsg.ruledesc

                tv_question.setOnClickListener{
                    PageNavigator.openWebPage(dialogMsg.carddescurl)
                }

                // Each tap sends a new request, and nothing here blocks repeated taps while one is
                // pending.
                btnRed.setOnClickListener{
                    requestGift(dialogMsg)
                }
            }
        }
    }


    private fun requestGift(item:BullBaoItemData?){
        // A null item sends no request.
        item ?: return
        // The screen under this dialog shows the result, even when the dialog is closed before the answer.
        val host = context
        // The request carries the current user token together with the item's card type and id.
        val nvps = ArrayList<KeyValueData>().apply {
            add(KeyValueData("userToken",
                    UserManager.getUserToken()))
            add(KeyValueData("cardType", item.cardtype))
            add(KeyValueData("giftId", item.id))
        }

        NetworkRequest.request(789, nvps, ScorePurchaseData::class.java, object : NetworkRequest.ResultCallback<ScorePurchaseData> {
            override fun onResult(result: ScorePurchaseData) {
                // Posted before the code is checked, so subscribers get "1" for every result that
                // reaches onResult.
                RxBus.getInstance().post("BULL_BAO_HOME_RECEIVE","1")
                // The answer can come after the host has saved its state, where dismiss() throws.
                dismissAllowingStateLoss()
                val subcontent = result.data.subcontent
                val code = result.code
                // Statistics are reported only for code 200, but the result dialog below is built
                // and shown for any code.
                if (code == 200) {
                    // The first title substring that matches decides the event, so a title
                    // containing both "涨停先知" and "DK趋势" reports only the first one.
                    if(dialogMsg.dialogtitle.contains("涨停先知")){
                        StatisticsManager2.reportEvent(73, "", "")
                    }else if(dialogMsg.dialogtitle.contains("DK趋势")) {
                        // For "DK趋势" titles, only the worths "15天" and "7天" report an event; other
                        // worths report none.
                        if ("15天" == dialogMsg.worth) {
                            StatisticsManager2.reportEvent(75, "", "")
                        }else if ("7天" == dialogMsg.worth) {
                            StatisticsManager2.reportEvent(77, "", "")
                        }
                    }else if(dialogMsg.dialogtitle.contains("实战宝典")) {
                        StatisticsManager2.reportEvent(69, "", "")
                    }else if(dialogMsg.dialogtitle.contains("电子版")) {
                        StatisticsManager2.reportEvent(71, "", "")
                    }


                }
                // Uses host, which was captured when the request started, because this fragment
                // may already be detached when the answer arrives.
                val builder = CustomDialogWithBuilderMode.Builder(host)
                        .setBackground(true, R.drawable.shape_white_dialog_bg)
                        .setTitle(result.data.title, 18, R.color.C1)
                        .setTitleBold()
                        .setCloseIcon(R.drawable.market_close)
                        .setContent(result.data.content)
                        .setOkText(result.data.button)
                        .setContentTextStyle(R.color.C1, 16)
                        .setTitleMargins(-1, 24, -1, -1)
                        .setButtonMode(1)


                        .setOnButtonClickListener(object : CustomDialogWithBuilderMode.OnDialogButtonListener {
                            override fun onOkClick(dialog: CustomDialogWithBuilderMode, view: View): Boolean {
                                dismiss()
                                // Type 1 opens the weekly free page, and -1 opens the returned
                                // url. Any other type only closes the dialog.
                                when(result.data.type){
                                    1->{
                                        StockNavigator.openWeeklyFreePage()

                                    }
                                    -1->{

                                        StockNavigator.openUrl(result.data.url)
                                    }
                                    else->{

                                    }
                                }
                                return false
                            }

                            override fun onLeftClick(dialog: CustomDialogWithBuilderMode, view: View): Boolean {
                                return false
                            }

                            override fun onRightClick(dialog: CustomDialogWithBuilderMode, view: View): Boolean {
                                return false
                            }

                            override fun onBottomBannerClick(dialog: CustomDialogWithBuilderMode, view: View): Boolean {
                                return false
                            }
                        })
                // Applies when subcontent has any non-whitespace character. The title is cleared
                // and the content becomes bold content plus subcontent, so content "A" with
                // subcontent "B" shows "A\nB" at a top margin of 40.
                if (subcontent.isNotEmpty() && !subcontent.isBlank()) {
                    builder.setTitle("", 18, R.color.C1)
                            .setContentBold()
                            .setContentMargins(-1, 40, -1, -1)
                            .setContent(result.data.content+"\n"+result.data.subcontent)

                }
                // Creates and shows the dialog with whichever title and content settings were
                // chosen above.
                builder.createAndShow()
            }
        })
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
