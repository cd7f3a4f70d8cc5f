/*
 * Holds one tab's title and selected and unselected icon IDs for the tab layout library's
 * CustomTabEntity interface, and the three getters return them unchanged.
 */
package com.talrevel.trade.hx.entity

import com.flyco.tablayout.listener.CustomTabEntity

class SimpleTabEntity : CustomTabEntity {
    var title: String
    var selectedIcon: Int = 0
    var unSelectedIcon: Int = 0

    /**
     * Both icons default to 0, so a tab can be built from a title alone.
     */
    constructor(title: String, selectedIcon: Int = 0, unSelectedIcon: Int = 0) {
        this.title = title
        this.selectedIcon = selectedIcon
        this.unSelectedIcon = unSelectedIcon
    }

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }


}
