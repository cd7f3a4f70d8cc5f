package com.talrevel.trade.util.messenger

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.os.Bundle

/**
 * A view-less fragment that starts intent for a result once it is added and hands the result back:
 * the returned data on RESULT_OK, null otherwise.
 */
@Suppress("DEPRECATION")
class ResultFragment : Fragment() {
    private var requestCode: Int = 0
    private var intent: Intent? = null
    private var callback: ((Intent?) -> Unit)? = null

    fun init(requestCode: Int, intent: Intent, callback: (result: Intent?) -> Unit) {
        this.requestCode = requestCode
        this.intent = intent
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let { startActivityForResult(it, requestCode) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            callback?.invoke(if (resultCode == Activity.RESULT_OK) data ?: Intent() else null)
        }
    }
}
