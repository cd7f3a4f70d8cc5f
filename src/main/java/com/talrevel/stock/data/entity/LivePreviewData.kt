/*
 * Holds a list of PreviewLive entries plus a separate mutable position value.
 */
package com.talrevel.stock.data.entity

/**
 * @Description: 实况预览界面的数据类
 */
data class LivePreviewData(val data:ArrayList<PreviewLive>,var position:Int) {
    /**
     * Only button, buttonstatus and lookcount are var, so they can change after construction;
     * lookerimages is an Array, so the generated equals compares it by reference.
     */
    data class PreviewLive(val status:Int,val statustext:String,
                           val time:String,val username:String,
                           val userimage:String,val description:String,
                           val backgroundimge:String,var button:String,
                           var buttonstatus:Int,val buttonurl:String,val lookerimages:Array<String>,
                           val looktext:String,val livepreviewid:String,val isanchor:Boolean,var lookcount:Int) {
    }
}
