/*
 * Base for quant product screens that must get an agreement accepted before use. loadAgreement
 * asks request 952 for a product's agreement and, when the answer reports success, shows an
 * AgreementDialogFragment with this fragment as its close listener. If the user closes the dialog
 * without accepting, onClose posts an AgreementClosedEvent on the default EventBus.
 */
package com.talrevel.stock.quant.fragment

import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.AgreementQuantBean
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.event.AgreementClosedEvent
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.NetworkRequest

import org.greenrobot.eventbus.EventBus

open class BaseQuantProductFragment : BaseLazyLoadFragment(), AgreementDialogFragment.CloseListener {

    /**
     * Product ids passed to loadAgreement as the courseId parameter.
     */
    val productIdAlpha = "4444"
    val productIdBeta = "4445"
    val productIdGamma = "4446"
    val productIdDelta = "4442"
    val productIdEpsilon = "4441"
    val productIdZeta = "4443"
    lateinit var agreementDialog: AgreementDialogFragment

    override fun onFragmentResume() {
        super.onFragmentResume()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
    }

    override fun getLayoutId(): Int {
        return 0
    }

    fun loadAgreement(productId: String) {
        val param = ArrayList<KeyValueData>()
        param.add(KeyValueData("usertoken", UserManager.getUserToken()))
        param.add(KeyValueData("courseId", productId))
        // The subscription is added to mDisposables; a result whose success is false shows
        // nothing.
        mDisposables!!.add(NetworkRequest.request(952, param, AgreementQuantBean::class.java, object : NetworkRequest.ResultCallback<AgreementQuantBean> {
            override fun onResult(agreementData: AgreementQuantBean) {
                if (agreementData.success) {
                    // Each answer builds a new dialog with its own data, so a later call for
                    // another productId shows that product's agreement.
                    if (this@BaseQuantProductFragment::agreementDialog.isInitialized) {
                        // Already on screen: don't show it a second time
                        if (agreementDialog.dialog != null && agreementDialog.dialog!!.isShowing) {
                            return
                        }
                    }
                    agreementDialog = AgreementDialogFragment.newInstance(agreementData)
                    agreementDialog.setOnCloseListener(this@BaseQuantProductFragment)
                    agreementDialog.show(baseActivity.supportFragmentManager, "agreementdialog")
                }
            }
        }))
    }

    /**
     * Runs only when the dialog closes while its closeOnDismiss flag is still set.
     */
    override fun onClose() {
        EventBus.getDefault().post(AgreementClosedEvent())
    }
}
