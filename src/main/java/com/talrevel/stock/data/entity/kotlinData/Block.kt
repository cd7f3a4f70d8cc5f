/*
 * Holds one block's codes, name, market and rate, plus its CloseStock list.
 */
package com.talrevel.stock.data.entity.kotlinData

data class Block(var innercode:String,var platecode:String,var platename:String,var market:String,var updownrate:String,var platetype:Int,var stocks:ArrayList<CloseStock>)
