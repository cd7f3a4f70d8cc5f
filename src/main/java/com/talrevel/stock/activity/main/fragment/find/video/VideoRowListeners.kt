package com.talrevel.stock.activity.main.fragment.find.video

import android.view.View
import com.talrevel.stock.data.entity.kotlinData.FindVideoListBean
import com.talrevel.stock.data.manager.StockNavigator

/** Makes the full-screen dialog VideoListAdapter plays a row in. */
internal object DialogFactory : () -> VideoDialog {
    override fun invoke() = VideoDialog()
}

/** A tap on a row's avatar opens its author's page. */
internal class UserClickListener(private val item: FindVideoListBean) : View.OnClickListener {
    override fun onClick(v: View) {
        StockNavigator.openUser(50, item.userid.toString(), item.username, true)
    }
}

/** A tap on a row's author name opens the author's page. */
internal class NameClickListener(private val item: FindVideoListBean) : View.OnClickListener {
    override fun onClick(v: View) {
        StockNavigator.openUser(50, item.userid.toString(), item.username, true)
    }
}
