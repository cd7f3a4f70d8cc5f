package com.talrevel.stock.billboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talrevel.stock.LocalSearchActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext

/**
 * Billboard stock search: lets the user pick a stock in the stock search (type 99 returns the pick)
 * and opens that stock's billboard history; closes when the search is left without a pick.
 */
class BillBoardSearchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val request = ActivityRequestContext()
        request.requestID = -1
        request.setType(99)
        val intent = Intent(this, LocalSearchActivity::class.java)
        intent.putExtra("initRequest", request)
        startActivityForResult(intent, REQUEST_STOCK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_STOCK && resultCode == Activity.RESULT_OK && data != null) {
            val request = ActivityRequestContext()
            request.stockCode = data.getStringExtra("BUNDLE_STOCK_CODE")
            request.stockName = data.getStringExtra("BUNDLE_STOCK_NAME")
            val intent = Intent(this, SearchStockDetailActivity::class.java)
            intent.putExtra("initRequest", request)
            startActivity(intent)
        }
        finish()
    }

    companion object {
        private const val REQUEST_STOCK = 1
    }
}
