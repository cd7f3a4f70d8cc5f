package com.talrevel.trade.t0.entity

/**
 * The robot account's fund account and the bank account bound to it (bank transfers).
 */
class RobotFundAccountInfoBean {
    var fundAccountId: String? = null
    var bankId: String? = null
    var bankAccountId: String? = null
    var bankName: String? = null
    var withdrawableText: String? = null
    var result: Int = 0
}
