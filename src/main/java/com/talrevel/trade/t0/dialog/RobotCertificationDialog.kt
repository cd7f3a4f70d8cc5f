/*
 * Shows a centred popup that takes the user through three prerequisites: real-name certification,
 * risk assessment and agreement signing. onCreate binds the views and click handlers, then
 * initData paints each step's state from mCertificationInfo. setData swaps in new info and
 * repaints; every handler reads that field when tapped, so all of them see the latest data. The
 * confirm button opens the web page for the first unfinished step, and calls commitCallback only
 * when all three steps are done.
 */
package com.talrevel.trade.t0.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talrevel.base.ui.onClick
import app.util3.SpanTextBuilder
import app.ui.widget.ClickableTextSpan
import com.talrevel.stock.util.DensityUtil as ScreenUtils
import com.module.common.widget.superview.SuperButton
import com.lxj.xpopup.core.CenterPopupView
import com.talrevel.trade.R
import com.talrevel.trade.t0.entity.RobotCertificationInfo
import com.talrevel.trade.util.TradeUtil

/**
 * 机器人认证弹窗：实名认证、风险测评与协议签署
 */
@SuppressLint("ViewConstructor")
class RobotCertificationDialog(
    context: Context,
    var mCertificationInfo: RobotCertificationInfo,
    val commitCallback: () -> Unit
) : CenterPopupView(context) {
    private lateinit var agreementCB: TextView
    private lateinit var cancle_btn: SuperButton
    private lateinit var ok_btn: SuperButton
    private lateinit var bottom_hint_text: TextView
    private lateinit var agreementCBIv: ImageView

    private lateinit var realNameCB: TextView
    private lateinit var tagRealName: SuperButton
    private lateinit var riskCB: TextView
    private lateinit var tagRisk: SuperButton

    /**
     * Opens the risk-assessment page only while the assessment is unfinished; otherwise a tap does
     * nothing. Both riskCB and tagRisk use it.
     */
    private fun risk() {
        if (!mCertificationInfo.isRisk)
            TradeUtil.startWebActivity(context, mCertificationInfo.riskUrl, "风险测评")
    }

    override fun onCreate() {
        super.onCreate()
        // Every lateinit view is bound here before initData runs at the end of onCreate, because
        // initData writes to all of them.
        agreementCBIv = findViewById(R.id.agreementCBIv)
        bottom_hint_text = findViewById(R.id.bottom_hint_text)
        realNameCB = findViewById(R.id.realNameCB)
        tagRealName = findViewById(R.id.tagRealName)
        riskCB = findViewById(R.id.riskCB)
        tagRisk = findViewById(R.id.tagRisk)
        agreementCB = findViewById(R.id.agreementCB)
        cancle_btn = findViewById(R.id.cancle_btn)
        ok_btn = findViewById(R.id.ok_btn)
        cancle_btn.setOnClickListener { dismiss() }
        ok_btn.onClick {
            // Steps are checked in a fixed order. For example, with isCert true and isRisk false,
            // a tap opens riskUrl even if isSign is also false.
            when {
                !mCertificationInfo.isCert -> {
                    TradeUtil.startWebActivity(context, getCertUrl(), "实名认证")
                }
                !mCertificationInfo.isRisk -> {
                    TradeUtil.startWebActivity(context, mCertificationInfo.riskUrl, "风险测评")
                }
                !mCertificationInfo.isSign -> {
                    TradeUtil.startWebActivity(
                        context,
                        mCertificationInfo.protocolSignUrl,
                        "协议签署与确定"
                    )
                }
                else -> commitCallback.invoke()
            }
        }
        // Unlike the guarded row handlers below, the agreement icon opens the signing page whether
        // or not isSign is already true.
        agreementCBIv.setOnClickListener {
            TradeUtil.startWebActivity(
                context,
                mCertificationInfo.protocolSignUrl,
                "协议签署与确定"
            )
        }

        realNameCB.onClick {
            openCertification()
        }

        tagRealName.onClick {
            openCertification()
        }

        riskCB.onClick {
            risk()
        }

        tagRisk.onClick {
            risk()
        }

        // The ClickableTextSpan ranges set in initData only respond to taps once this movement
        // method is installed.
        agreementCB.movementMethod = LinkMovementMethod.getInstance()
        initData()
    }

    private fun openCertification() {
        if (!mCertificationInfo.isCert)
            TradeUtil.startWebActivity(context, getCertUrl(), "实名认证")
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {

        // A null or empty list leaves agreementCB's existing text as it is. Items with a null or
        // empty name are skipped. The first kept name creates the builder, and later names are
        // appended to it.
        mCertificationInfo.protocolItems?.takeIf { it.isNotEmpty() }?.let {
            var spacBuilder: SpanTextBuilder.Builder? = null
            it.forEach { protocolItem ->
                protocolItem.name?.takeIf { it.isNotEmpty() }?.let {
                    val protocolName = String.format("《%s》", protocolItem.name)
                    val builder = if (spacBuilder == null) {
                        spacBuilder = SpanTextBuilder.from(protocolName)
                        spacBuilder!!
                    } else {
                        spacBuilder!!.append(protocolName)
                    }
                    // The click span is set right after each name is added, and it captures that
                    // item's url and name.
                    builder.setClickSpan(ClickableTextSpan(false) {
                        TradeUtil.startWebActivity(context!!, protocolItem.url, protocolItem.name)
                    })
                }
            }
            // If every name was skipped, the builder is still null and the text becomes empty.
            agreementCB.text = spacBuilder?.build() ?: ""
        }
        bottom_hint_text.text = mCertificationInfo.remark

        var unFinish = false
        if (mCertificationInfo.isCert) {
            tagRealName.text = "已认证"
            tagRealName.setTypeUi(true)
            realNameCB.isActivated = true
            unFinish = true
        } else {
            realNameCB.isActivated = false
            tagRealName.text = "未认证"
            tagRealName.setTypeUi(false)
        }

        if (mCertificationInfo.isRisk) {
            riskCB.isActivated = true
            tagRisk.setTypeUi(true)
            unFinish = true
        } else {
            riskCB.isActivated = false
            tagRisk.setTypeUi(false)
        }

        // A null or empty result shows as "风测结果：未风测".
        val riskResult = if (mCertificationInfo.riskResult.isNullOrEmpty()) "未风测" else mCertificationInfo.riskResult
        riskCB.text = String.format("风测结果：%s", riskResult)
        // Without copy text the tag is hidden entirely instead of showing an empty label.
        if (mCertificationInfo.riskCopyWriting.isNullOrEmpty()) {
            tagRisk.visibility = View.GONE
        } else {
            tagRisk.visibility = View.VISIBLE
            tagRisk.text = mCertificationInfo.riskCopyWriting
        }


        // The icon's activated state follows the signing status; it is reset on every repaint.
        agreementCBIv.isActivated = mCertificationInfo.isSign

        // The label switches to "确认使用" only when real-name, risk and signing are all done,
        // matching the point at which a tap runs commitCallback.
        ok_btn.text = if (mCertificationInfo.isCert && mCertificationInfo.isRisk && mCertificationInfo.isSign) "确认使用" else "开始认证"
    }

    // 认证链接附带是否已完成风险测评的参数
    private fun getCertUrl(): String? {
        // A null or empty URL is returned unchanged. Otherwise "…/cert" with isRisk false becomes
        // "…/cert?isEvaluation=0", and "…/cert?a=1" with isRisk true becomes
        // "…/cert?a=1&isEvaluation=1". The URL is built when tapped, so it reflects the current
        // isRisk.
        val certUrl = mCertificationInfo.certUrl
        if (certUrl.isNullOrEmpty()) return certUrl
        return StringBuilder(certUrl)
            .append(if (certUrl.contains("?")) "&" else "?")
            .append("isEvaluation=")
            .append(if (mCertificationInfo.isRisk) 1 else 0).toString()
    }

    /**
     * isOk true picks trade_c_1caa3d and false picks trade_c_f93a9a, and the same colour goes to
     * both stroke and text.
     */
    private fun SuperButton.setTypeUi(isOk: Boolean) {
        val redColor =
            ContextCompat.getColor(
                context,
                if (!isOk) R.color.trade_c_f93a9a else R.color.trade_c_1caa3d
            )
        setStrokeColor(redColor).apply()
        setTextColor(redColor)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.trade_dialog_t0_certification
    }

    /**
     * The maximum width and the popup width are both 80% of the screen width; for example, a 1080
     * px screen gives 864.
     */
    override fun getMaxWidth(): Int {
        return (ScreenUtils.getScreenWidth(context) * 0.8f).toInt()
    }

    override fun getPopupWidth(): Int {
        return (ScreenUtils.getScreenWidth(context) * 0.8f).toInt()
    }

    /**
     * This must run after onCreate, since initData writes to views that are bound only there.
     */
    fun setData(data: RobotCertificationInfo) {
        mCertificationInfo = data
        initData()
    }
}
