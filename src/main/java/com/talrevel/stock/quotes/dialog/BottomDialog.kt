package com.talrevel.stock.quotes.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.talrevel.stock.R

/** A dialog at the bottom of the screen showing a layout; contentLayout is the layout's R.id.contentLayout group. */
class BottomDialog(context: Context, layoutId: Int) : Dialog(context) {

    val contentLayout: ViewGroup

    init {
        val root = LayoutInflater.from(context).inflate(layoutId, null)
        setContentView(root)
        contentLayout = root.findViewById(R.id.contentLayout)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
