/*
 * Holds only a mutable list of MarginBlock entries, with no success flag.
 */
package com.talrevel.stock.data.entity.kotlinData

data class MarginTwoBlockBean (  var data: ArrayList<MarginBlock>)
