package com.talrevel.stock.pick

/**
 * Stock-picking flow state. isActive is true while a page opened from stock picking is on top:
 * the quant web pages then close back to it instead of opening the quant home or the main page.
 */
class PickHelper {

    companion object {
        var isActive: Boolean = false
    }
}
