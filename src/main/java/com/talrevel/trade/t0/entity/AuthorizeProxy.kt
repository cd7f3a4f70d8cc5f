package com.talrevel.trade.t0.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A text row of the authorization list (step header, summary, section tag): first is the main
 * text, second an optional smaller addition; type is the adapter row type that draws it.
 */
class AuthorizeProxy(private val type: Int, val first: String?, val second: CharSequence? = null) : MultiItemEntity {
    override fun getItemType(): Int = type
}
