/*
 * Wraps a single nullable Int, so readers must handle null data.
 */
package com.talrevel.stock.data.entity

data class IsTradeTime(var data : Int?) {

}
