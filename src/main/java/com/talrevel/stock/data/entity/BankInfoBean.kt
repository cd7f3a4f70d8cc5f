/*
 * Holds mutable bank and company details alongside action, title and tip text.
 */
package com.talrevel.stock.data.entity

data class BankInfoBean (
        var action: String,
        var title: String,
        var tip: String,
        var comanyname: String,
        var bankname: String,
        var bankaccount: String

){
}
