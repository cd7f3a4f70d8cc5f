/*
 * Handles a tap on a teacher's follow button. The `iswatch` flag chooses between a "del" and an
 * "add" request, navigation id 46, for that user.
 */
package com.talrevel.stock.find

import android.view.View
import com.talrevel.stock.data.entity.kotlinData.TeacherData
import com.talrevel.stock.data.manager.StatisticsManager2
import com.talrevel.stock.data.manager.StockNavigator

class FollowClickListener(private val data: TeacherData.Data) : View.OnClickListener {

    override fun onClick(view: View?) {
        // `iswatch` is the value bound when the row was drawn. This listener never changes it, so
        // the button only changes after the list reloads.
        if (data.iswatch) {
            StockNavigator.navigate(46, "del", data.userid)
            StatisticsManager2.logEvent(49, data.userid, "")
        } else {
            StockNavigator.navigate(46, "add", data.userid)
            // Only the add branch stores the user id here. `TeachersActivity.updateViewData` reads
            // this field when the request-46 result arrives.
            TeachersActivity.targetUserId = data.userid
        }
    }

}
