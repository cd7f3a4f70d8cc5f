/*
 * Acts as an RxBus string callback whose onEvent does nothing with any event.
 */
package com.talrevel.stock.activity.quant

import com.fenvalor.xlibkit.rxbus.RxBus

internal object SignalReceiver : RxBus.Callback<String> {

  // 收到的事件目前不做处理
  override fun onEvent(s: String?) {
    if ("1" == s) {
      return
    }
  }
}
