package com.talrevel.stock.activity.main.fragment.find

import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest

/**
 * Reports that a feed video was started. The tree names no request for it: id 859 is chosen here
 * (between the video list 858 and the video like 860), with the parameters those two send.
 */
object VideoTracker {

    @JvmStatic
    fun reportPlay(id: Long) {
        NetworkRequest.request(859,
            listOf(KeyValueData("id", id.toString()), KeyValueData("usertoken", UserManager.getUserToken())),
            NetworkRequest.ResultCallback<String> { })
    }
}
