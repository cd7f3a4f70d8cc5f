/*
 * Forces this activity's delegate into night or day mode, overriding the app-wide setting for this
 * activity only.
 */
package com.talrevel.base.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

fun AppCompatActivity.toNightMode(nightMode: Boolean = true) {
    delegate.setLocalNightMode(
        if (nightMode) {
            AppCompatDelegate.MODE_NIGHT_YES
        } else {
            AppCompatDelegate.MODE_NIGHT_NO
        }
    )
}
