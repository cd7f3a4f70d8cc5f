package com.talrevel.trade.t0.entity

/**
 * The robot's opening checks (completeEvaluation / getEvaluation): certification, risk test and
 * agreement signing, with the pages that complete each and the agreements to show.
 */
class RobotCertificationInfo {
    var isCert: Boolean = false
    var isRisk: Boolean = false
    var isSign: Boolean = false
    var certUrl: String? = null
    var riskUrl: String? = null
    var riskResult: String? = null
    var riskCopyWriting: String? = null
    var protocolSignUrl: String? = null
    var remark: String? = null
    var protocolItems: List<ProtocolItem>? = null

    class ProtocolItem {
        var name: String? = null
        var url: String? = null
    }
}
