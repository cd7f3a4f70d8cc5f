/*
 * Models one selection entry with display text, tags, stocks and subscription flags, and passes
 * its id and the four lock values up to LockType. getFilterTags gives a cleaned tag list. equals
 * and hashCode compare only a fixed subset of the declared fields, so two items can be equal while
 * status, background or lock values differ.
 */
package com.talrevel.stock.data.entity.kotlinData

class TodaySelectItem(id:String,
        val name: String? = "",
        val winrate:String? = "",
        val shortdesc: String? = "",
        val tags: List<String>?,
        val recomreason: String? = "",
        val issubscribe: Int? =0,
        val stocks: List<Stock>? = emptyList(),
        val selecttype: Int? = 0,
        val iscourse: Int? = 0,
        val status: Int? = 0,
        val button: String = "",
        val subshortdesc:String = "",
        val backgroundpic: String = "",
        val strategecopy: String?,
        val morestrtip:String = "",
        val subawardtip:String = "",
        lockValue1: Int?,
        lockValue2: Int?,
        lockText: String?,
        lockValue3: Int?
        ):LockType(id,lockValue1,lockValue2,lockText,lockValue3){
    /**
     * Drops empty and whitespace-only tags, and a null list gives an empty list; for example
     * ["hot", " ", ""] becomes ["hot"].
     */
    fun getFilterTags(): List<String> {
        return tags?.filter { it.isNotBlank() }?: emptyList()
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so an instance of a subclass never equals a
        // TodaySelectItem.
        if (javaClass != other?.javaClass) return false

        other as TodaySelectItem

        // Only name through button are compared here; status, subshortdesc, backgroundpic,
        // strategecopy, morestrtip, subawardtip and anything held by LockType do not affect
        // equality.
        if (name != other.name) return false
        if (winrate != other.winrate) return false
        if (shortdesc != other.shortdesc) return false
        if (tags != other.tags) return false
        if (recomreason != other.recomreason) return false
        if (issubscribe != other.issubscribe) return false
        if (stocks != other.stocks) return false
        if (selecttype != other.selecttype) return false
        if (iscourse != other.iscourse) return false
        if (button != other.button) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the fields equals checks except button, which keeps equal items hashing alike.
        var result = name?.hashCode() ?:0
        result = 31 * result + (winrate?.hashCode() ?:0)
        result = 31 * result + (shortdesc?.hashCode() ?:0)
        result = 31 * result + (tags?.hashCode() ?:0)
        result = 31 * result + (recomreason?.hashCode() ?:0)
        // A null Int counts as 0, so null and 0 give the same hash even though equals tells them
        // apart.
        result = 31 * result + (issubscribe ?:0)
        result = 31 * result + (stocks?.hashCode() ?:0)
        result = 31 * result + (selecttype ?:0)
        result = 31 * result + (iscourse ?:0)
        return result
    }
}
