/*
 * Keeps a dialog's title text in step with a delegated String property by writing each new value
 * straight into the dialog's tvTitle view.
 */
package com.talrevel.stock.ui.component.dialog

import android.widget.TextView
import com.talrevel.stock.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// 创建一个 ObservableProperty 委托类，用于监听变量变化
class DialogTitleObservable( first:String,initialValue:String, private val dialog: LiveCommentDialog) :
    ObservableProperty<String>(initialValue) {
    /**
     * Runs after every assignment through the delegate, so the view changes the moment the
     * property is set.
     */
    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
        // 当属性变化时更新 TextView 的文本
        dialog.rootView.findViewById<TextView>(R.id.tvTitle).text = newValue
    }
}
