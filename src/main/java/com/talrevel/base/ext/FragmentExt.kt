/*
 * Top-level shortcuts that convert dp to pixels via DensityUtil and read a string array from a
 * fragment's resources.
 */
package com.talrevel.base.ext

import androidx.annotation.ArrayRes
import androidx.fragment.app.Fragment
import com.talrevel.stock.util.DensityUtil

fun dpToPx(dp: Float): Int = DensityUtil.dpToPx(dp)

fun getStringArrayFromFragment(fragment: Fragment, @ArrayRes id: Int): Array<String> =
    fragment.resources.getStringArray(id)
