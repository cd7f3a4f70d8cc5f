package com.talrevel.trade.t0.entity

/**
 * The robot login page's customer-service details: hotline and the mini program it can open.
 */
class RobotLoginInfo {
    var cusServiceTel: String? = null
    var miniProgramsName: String? = null
    var miniProgramsPath: String? = null
}
