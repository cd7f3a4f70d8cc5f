/*
 * Carries serviceTel, superviseTel and two message strings together as one mutable value.
 */
package com.talrevel.stock.data.entity

data class StrategyServicePhoneBean(
    var action: String,
    var serviceTel: String,
    var superviseTel: String,
    var message: String,
    var riskText: String
)
