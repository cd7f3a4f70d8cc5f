package com.talrevel.stock.data.entity.kotlinData

/**
 * data is nullable, so read null as no transfer records.
 */
data class RobotTransferRecordData(
        val error_no: Int,//错误码
        val error_info: String,//错误信息
        val totalCount: Int,//转账总记录条数
        val data: ArrayList<Record>?//转账记录

){
    /**
     * amount is an Int in yuan, so it holds no fractional part.
     */
    data class Record(
            val transactionId: Int,//     交易编号
            val transferAccountsType: Int,//	转账方式(1:账户转入 2:账户转出)
            val transferAccountsResult: Int,//转账结果(1:转账成功 2:转账失败)
            val amount: Int,//转账金额	(元)
            val tradeDate: String,//交易日期
            val tradeTime: String//交易时间
    )
}
