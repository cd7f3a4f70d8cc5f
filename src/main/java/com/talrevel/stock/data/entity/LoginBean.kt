/*
 * Carries one token string; as a data class it compares by value.
 */
package com.talrevel.stock.data.entity

data class LoginBean(val token:String) {
}
