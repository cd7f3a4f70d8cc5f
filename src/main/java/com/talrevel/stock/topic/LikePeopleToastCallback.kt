/*
 * Network result callback that shows the message from a like-people response as a toast.
 */
package com.talrevel.stock.topic

import com.talrevel.stock.data.entity.kotlinData.NewTopicLikePeopleData
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.ToastTool

/**
 * 点赞回调
 */
internal object LikePeopleToastCallback : NetworkRequest.ResultCallback<NewTopicLikePeopleData> {

    override fun onResult(it: NewTopicLikePeopleData) {
        showLikePeopleMessage(it)
    }

    /**
     * Also callable directly, outside a network request.
     */
    fun showLikePeopleMessage(it: NewTopicLikePeopleData) {
        // The message goes to the toast as received.
        ToastTool.showNewToast(it.message)
    }
}
