package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.data.entity.KeyValueData

/**
 * Every property is non-null and read-only, so a PersonalData is built whole from its constructor;
 * data class equals, hashCode and copy cover only these constructor properties, and copy is
 * shallow, so nested objects and lists are shared. userIcons, labels, SimulateCombin.data and
 * LiveData.data are MutableList, and equality and hashCode compare list contents, so changing a
 * list after an instance is stored in a hash set or used as a map key changes its hash. The nested
 * classes are not inner, so they can be created without a PersonalData. buleDiamondInfo reuses
 * ShareInfo, so it carries the same title, content and url fields. Flags such as isWatch,
 * isAuthentication, isvideo and livestatus are kept as Int or String, not Boolean.
 */
data class PersonalData(val result: String, val code: Int, val message: String, val dataResult: Data){
    /**
     *  Data:
     *   @param userInfo :用户基本信息
     *   @param shareInfo:分享信息
     *   @param simulateCombin:模拟交易
     *   @param friendRelation:好友关系
     *   @param famousteacher：老师资料
     *   @param liveDatas 直播信息
     */
    data class Data(val userInfo: UserInfo, val shareInfo: ShareInfo, val buleDiamondInfo: ShareInfo,
                    val simulateCombin: SimulateCombin, val friendRelation: FriendRelation, val famousteacher: FamousTeacher, val liveDatas: LiveData)
    /**
     * 用户基本信息
     * @param userId           用户ID
     * @param userName     用户名
     * @param slogan        投资标语
     * @param resume 简介
     * @param interestedNumber      关注数
     * @param followerNumber      关注者数量
     * @param userStockNumber stock100数量
     * @param favoriteNumber  :收藏数
     * @param userLogoUrl  :头像URL
     * @param userLogoUrlLarge  :大头像URL
     * @param gender  :性别
     * @param isAuthentication  :是否实名认证
     * @param isWatch  :是否被自己关注
     * @param userIcons  :身份认证
     * @param userRole  :用户身份
     * @param practisCert  :老师证书
     * */
    data class UserInfo(val userId: String, val userName: String, val slogan: String,
                        val resume: String, val interestedNumber: Int, val followerNumber: Int,
                        val userStockNumber: Int, val favoriteNumber: Int, val userLogoUrl: String,
                        val userLogoUrlLarge: String, val gender: Int, val isAuthentication: Int,
                        val isWatch: Int, val userIcons: MutableList<Int> ,val userRole: Int, val practisCert: String)
    /**
     * 分享信息
     */
    data class ShareInfo(val title: String, val content: String, val url: String)
    /**
     * 模拟交易
     */
    data class SimulateCombin(val data: MutableList<SimulateData>, val title: String)
    /**
     * 模拟交易
     */
    data class SimulateData(val accountID: String,   val datas: List<KeyValueData>,
                            val fID: String,  val iconUrl: String,  val isShow: String,
                            val monthYield: String,  val name: String,  val target: String,
                            val totalYield: String,  val winRatio: String,  val yieldUrl: String,
                            val courseID: String,   val historyinfo: String,
                            val historytitle: String,
                            val locktxt: String,  val type: String)
    /**
     * 好友关系
     */
    data class FriendRelation(val result: Int, val code: String, val message: String, val relation: Int)
    /**
     *  老师资料
     *  @param userId：老师ID
     *  @param certificateNo：编号
     *  @param labels：个人标签
     *  @param summary :老师简历
     * */
    data class FamousTeacher(val userId: String, val certificateNo: String, val labels: MutableList<String>, val summary: String)
    /**
     *  直播资料
     *  @param result：是否成功
     *  @param message：返回信息
     *  @param data：直播信息
     * */
    data class LiveData(val result: Boolean, val message: String, val data: MutableList<Live>)

    /**
     * 直播信息
     * @param liveid 直播id
     * @param livename 直播间名称
     * @param userid 创建直播的用户id
     * @param username 创建直播的用户名
     * @param liveswitch 开关状态
     * @param replynum 发言数字
     * @param livetype 直播类型
     * @param liveonlinenum 在线人数
     * @param liveurl 直播地址
     * @param isvideo 是否是视频
     * @param livetitle 直播名称
     * @param streamid 流id
     * @param videoid 点播id
     * @param livechannel 直播频道
     * @param displayone 是否只展示一条消息
     * @param graphicauth 图文直播权限
     * @param livestatus 是否正在直播
     * */
    data class Live(val liveid: String,val livename: String,val userid: String,val username: String,
                    val liveswitch: String,val replynum: String,val livetype: String,val liveonlinenum: String,
                    val liveurl: String,val isvideo: String,val livetitle: String,val streamid: String,
                    val videoid: String ,val livechannel: String,val displayone: String,val graphicauth: String,val livestatus: String)
}
