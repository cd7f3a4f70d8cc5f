/*
 * Models a quant service agreement reply: a success flag plus a response with text, button label,
 * course id and a list of named entries.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.io.Serializable
import java.util.ArrayList

/**
 * 定量服务协议返回bean
 */
data class AgreementQuantBean(
        var success:Boolean,
        var response:Response
):Serializable{

    /**
     * Also Serializable, so the whole reply can be passed as one object.
     */
    data class Response(
            var content: String,
            var agreetext:String,
            var buttontext:String,
            var courseid:String,
            var agreedata: ArrayList<AgreementData>
    ):Serializable

    /**
     * One named entry with a url, where start and length are plain ints that this class never
     * checks.
     */
    data class AgreementData(
            var length:Int,
            var start:Int,
            var name: String,
            var url:String
    ):Serializable

}
