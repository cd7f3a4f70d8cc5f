/*
 * Holds a list of stock column titles and derives display data from them. A title counts as shown
 * when isVisible or isForceVisible equals 1, and shown names come back as a list or as a
 * comma-joined string. isColorRank reports whether a named title has colorScheme 1. Titles compare
 * and hash by id alone.
 */
package com.talrevel.stock.data.entity.kotlinData

data class MyStockTitle(
        val list: ArrayList<Title>
){

    /**
     * Names of the titles that are visible or forced visible.
     */
    fun getTitleList(): ArrayList<String> {
        val result: ArrayList<String> = arrayListOf()
        list.withIndex().forEach {
            if (it.value.isVisible == 1 || it.value.isForceVisible == 1) {
                result.add(it.value.name)
            }
        }
        return result
    }

    fun getTitleStr(): String {
        val sb = StringBuilder("");
        list.forEachIndexed { index, title ->
            if (title.isVisible == 1 || title.isForceVisible == 1) {
                // A comma goes in only once a name is already present, so shown titles A and B
                // give "A,B" with no leading comma, and no shown titles give "".
                if (sb.isNotEmpty()) {
                    sb.append(",")
                }
                sb.append(title.name)
            }
        }
        return sb.toString();
    }

    data class Title(
            val id: Int,
            val name: String,
            val colorScheme: Int,
            var isVisible: Int,
            val isForceVisible: Int,
            val helpUrl: String
    ) {
        override fun equals(other: Any?): Boolean {
            // Only id is compared, so two titles with the same id but different names or
            // visibility count as equal, and hashCode returns id to match.
            if (other is Title) {
                return this.id == other.id
            }
            return false
        }

        override fun hashCode(): Int {
            return id
        }
    }

    data class Info(
            val status: String,
            val info: String
    )

    fun isColorRank(name: String): Boolean {
        list.withIndex().forEach {
            // This returns on the first match, so a name needs just one of its titles to have
            // colorScheme 1.
            if (it.value.name == name && it.value.colorScheme == 1)
                return true
        }
        return false
    }
}
