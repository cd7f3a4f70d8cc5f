/*
 * Wraps a mutable list of teacher records with profile, follower count and watch flag.
 */
package com.talrevel.stock.data.entity.kotlinData

class TeacherData(
    val data: MutableList<TeacherData.Data>
) {
    data class Data(
        val id: String,
        val userid: String,
        val labels: Array<String>? = null,
        val certificateno: String,
        val username: String,
        val userlogourl: String,
        val slogan: String,
        val followernumber: String,
        val iswatch: Boolean,
        val icontype: Int
    )
}
