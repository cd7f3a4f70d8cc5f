/*
 * Stock-pick entry built on LockType, with payLock fixed at 0, showType at 1 and totalExtraCount
 * passed on as extraLockDesc.
 */
package com.talrevel.stock.data.entity.kotlinData

class IndexStockPickItem(
    id: String,
    val name: String,
    val shortdesc: String,
    val tags: List<String>? = null,
    val winrate: String,
    var issubscribe: Int,
    var status: Int,
    var stocks: ArrayList<Stock>? = arrayListOf(Stock(), Stock(), Stock()),
    totalExtraCount: Int?,
    val strategecopy: String?,
    extraLockText:String?
) : LockType(
    id = id,
    payLock = 0,
    extraLockDesc = totalExtraCount,
    showType = 1,
    extraLockText = extraLockText)
{
    /**
     * Null tags give an empty list and blank ones are dropped, so ["A", " "] yields ["A"].
     */
    fun  getFilterTags(): List<String> {
        return tags?.filter {
            it.isNotBlank()
        }.orEmpty()
    }
}
