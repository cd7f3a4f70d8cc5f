/*
 * Wraps a block response: success flag, message and the BlockListData payload.
 */
package com.talrevel.stock.data.entity.kotlinData

data class BlockData(var success:Boolean,var message:String,var data:BlockListData)
