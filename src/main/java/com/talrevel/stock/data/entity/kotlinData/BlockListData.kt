/*
 * Splits Block entries into three separate lists: territories, concepts and industries.
 */
package com.talrevel.stock.data.entity.kotlinData

data class BlockListData(var territories:ArrayList<Block>,var concepts:ArrayList<Block>,var industries:ArrayList<Block>)
