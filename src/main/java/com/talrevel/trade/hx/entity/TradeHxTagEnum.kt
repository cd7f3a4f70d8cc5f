/*
 * Maps each tag to an optional key, a one-character label and two flags; only OTHER_TAG has no
 * key.
 */
package com.talrevel.trade.hx.entity

enum class TradeHxTagEnum(val key: Int? = null, val value: String,  val isActivated: Boolean,val isEnabled:Boolean) {
    BUY_TAG(66,"买",true,true),
    SELL_TAG(83,"卖",false,true),
    NEW_TAG(73,"新",true,false),
    OTHER_TAG(null,"其",false,false)


}
