/*
 * Turns any click on its view into a click on the holder's stock layout.
 */
package com.talrevel.stock.activity.quant

import android.view.View

internal class DelegatingClickListener(private val itemHolder: QuantDkHomePlusActivity.ItemHolder) : View.OnClickListener {

  override fun onClick(view: View?) {
    itemHolder.stockLayout.performClick()
  }

}
