/*
 * Holds the parsed payload for a live room screen as one flat object: assistant and user ids, tab
 * and banner URLs, display flags, and nested objects for the public and private rooms, tags, share
 * data, risk agreement data and the user's validity info. Gson annotations read a few fields from
 * JSON keys whose spelling differs from the field name. Most accessors just read or write a field.
 * getUserVideos parses the stored count and falls back to 0. getCourseId is a second getter for
 * bugCourseIdByLive. getLivePulic and getLiveVip set the vip flag on the Room they return.
 */
package com.talrevel.stock.chatroom.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Fields are declared in groups spread between their accessors, so related values such as the tab
 * URLs span several blocks. Many flags and counts are kept as strings even where the comments list
 * numeric or Y/N codes, so any numeric use has to parse the text, as getUserVideos does.
 */
public class LiveRoomEntity2 {

    // live common
    @SerializedName("endTime")
    private String validtime;
    /**
     * Top-level assistant id. Room and WxInfo each declare their own assistantId and
     * assistantName, so the three values are stored independently.
     */
    private String assistantId;
    private String assistantName;
    private String accId;
    private String userId;
    /**
     * Backs two accessor pairs, getTags/setTags and getTagList/setTagList. Writing through either
     * pair replaces the list that both pairs return.
     */
    private List<TagListEntity> tagList;
    /**
     * 登录信息
     */
    @SerializedName("chatToken")
    private String chatToken;
    private String isWatcher;
    /**
     * 定义主讲教师的头像地址
     */
    private String headUrl;
    private String videoId;
    /**
     * Kept as text; getUserVideos is the integer view of this value.
     */
    private String playBackCount;
    /**
     * Returned by both getCourseId and getBugCourseIdByLive, while only setBugCourseIdByLive
     * writes it.
     */
    private String bugCourseIdByLive;

    public int getStockType() {
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public String getStockTypeUrl() {
        return stockTypeUrl;
    }

    public void setStockTypeUrl(String stockTypeUrl) {
        this.stockTypeUrl = stockTypeUrl;
    }

    public String getStockTypeLayerUrl() {
        return stockTypeLayerUrl;
    }

    public void setStockTypeLayerUrl(String stockTypeLayerUrl) {
        this.stockTypeLayerUrl = stockTypeLayerUrl;
    }

    /**
     * When the key is absent the int keeps its default 0, the same as the first code in the
     * legend, so a missing value and an explicit 0 read alike.
     */
    private int stockType; //股学习标签类型 0:无/1:精分/2:量化/3:霸气侧漏/4:全面预测趋势
    private String stockTypeUrl;
    private String stockTypeLayerUrl; //开通浮层跳转URL

    /**
     * An int, so a payload without this key leaves it at 0.
     */
    private int luckyBagActivityId;

    public int getLuckyBagActivityId() {
        return luckyBagActivityId;
    }

    public void setLuckyBagActivityId(int luckyBagActivityId) {
        this.luckyBagActivityId = luckyBagActivityId;
    }

    public String getLuckyBagNotJoinPicUrl() {
        return luckyBagNotJoinPicUrl;
    }

    public void setLuckyBagNotJoinPicUrl(String luckyBagNotJoinPicUrl) {
        this.luckyBagNotJoinPicUrl = luckyBagNotJoinPicUrl;
    }

    public String getLuckyBagJoinedPicUrl() {
        return luckyBagJoinedPicUrl;
    }

    public void setLuckyBagJoinedPicUrl(String luckyBagJoinedPicUrl) {
        this.luckyBagJoinedPicUrl = luckyBagJoinedPicUrl;
    }

    /**
     * The accessor pair follows the field's spelling, hasParticipage, which Gson also uses as the
     * JSON key because the field has no annotation.
     */
    public int getHasParticipage() {
        return hasParticipage;
    }

    public void setHasParticipage(int hasParticipage) {
        this.hasParticipage = hasParticipage;
    }

    private String luckyBagNotJoinPicUrl;
    private String luckyBagJoinedPicUrl;
    private int hasParticipage;//是否参与此红包  1  参加 （显示未开奖操作界面）  0  未参加  (正常显示开始 等)

    public DefaultDisplay getDefaultDisplay() {
        return defaultDisplay;
    }

    public void setDefaultDisplay(DefaultDisplay defaultDisplay) {
        this.defaultDisplay = defaultDisplay;
    }

    /**
     * DefaultDisplay is a non-static inner class, so each instance holds a reference to an
     * enclosing LiveRoomEntity2. Code that builds one by hand needs an outer instance, as in
     * outer.new DefaultDisplay().
     */
    private DefaultDisplay defaultDisplay;

    public String getLiveVipTab() {
        return liveVipTab;
    }

    public void setLiveVipTab(String liveVipTab) {
        this.liveVipTab = liveVipTab;
    }

    private String liveVipTab; //更多页面私密直播跳转入口tab
    private String showPartTab;   //战队是否显示tab(是否显示过期战队只能查看和操作tab)
    private String showViewTab;

    public String getShowPartTab() {
        return showPartTab;
    }

    public void setShowPartTab(String showPartTab) {
        this.showPartTab = showPartTab;
    }

    public String getShowViewTab() {
        return showViewTab;
    }

    public void setShowViewTab(String showViewTab) {
        this.showViewTab = showViewTab;
    }

    public String getLiveTab() {
        return liveTab;
    }

    public void setLiveTab(String liveTab) {
        this.liveTab = liveTab;
    }

    private String liveTab; //直播间
    private String showCourseServiceTab; //课程服务tab

    public String getShowCourseServiceTab() {
        return showCourseServiceTab;
    }

    public void setShowCourseServiceTab(String showCourseServiceTab) {
        this.showCourseServiceTab = showCourseServiceTab;
    }

    public String getBillBoardTab() {
        return billBoardTab;
    }

    public void setBillBoardTab(String billBoardTab) {
        this.billBoardTab = billBoardTab;
    }

    /**
     * 榜单tab跳转地址
     */
    private String billBoardTab;

    /**
     * Read as an int, so an absent key gives 0, the code the field comment gives for hiding the
     * button.
     */
    public int getIsShowLiveNotice() {
        return isShowLiveNotice;
    }

    public void setIsShowLiveNotice(int isShowLiveNotice) {
        this.isShowLiveNotice = isShowLiveNotice;
    }

    public String getShowLiveNoticeTab() {
        return showLiveNoticeTab;
    }

    public void setShowLiveNoticeTab(String showLiveNoticeTab) {
        this.showLiveNoticeTab = showLiveNoticeTab;
    }

    /**
     * 直播中配置按钮及链接
     */
    private int isShowLiveNotice;   //直播中配置按钮是否显示 0:不显示  1  显示
    private String showLiveNoticeTab;  //直播中配置按钮链接

    /**
     * The int default 0 when the key is missing matches the first code listed for bannerAdType.
     */
    public int getBannerAdType() {
        return bannerAdType;
    }

    public void setBannerAdType(int bannerAdType) {
        this.bannerAdType = bannerAdType;
    }

    public int getTurnType() {
        return turnType;
    }

    public void setTurnType(int turnType) {
        this.turnType = turnType;
    }

    public String getBannerAdImage() {
        return bannerAdImage;
    }

    public void setBannerAdImage(String bannerAdImage) {
        this.bannerAdImage = bannerAdImage;
    }

    public String getBannerAdUrl() {
        return bannerAdUrl;
    }

    public void setBannerAdUrl(String bannerAdUrl) {
        this.bannerAdUrl = bannerAdUrl;
    }

    public String getTurnTableImage() {
        return turnTableImage;
    }

    public void setTurnTableImage(String turnTableImage) {
        this.turnTableImage = turnTableImage;
    }

    public String getTurnTableUrl() {
        return turnTableUrl;
    }

    public void setTurnTableUrl(String turnTableUrl) {
        this.turnTableUrl = turnTableUrl;
    }

    /**
     * bonner广告位信息
     */
    private int bannerAdType; //bonner路跳类型 0静态1动态
    /**
     * As with bannerAdType, a missing key leaves 0, the same as an explicit 0 in the payload.
     */
    private int turnType;//跳转类型   1  大转盘  0  网页
    private String bannerAdImage;//bonner条图片链接
    private String bannerAdUrl;//bonner条url链接
    private String turnTableImage;//转盘图片地址
    private String turnTableUrl;//转盘url链接

    /**
     * Plain int accessor; the value follows the 1/0 show-or-hide codes noted on the field.
     */
    public int getAfterSaleService() {
        return afterSaleService;
    }

    public void setAfterSaleService(int afterSaleService) {
        this.afterSaleService = afterSaleService;
    }

    public int getIsBillboard() {
        return isBillboard;
    }

    public void setIsBillboard(int isBillboard) {
        this.isBillboard = isBillboard;
    }

    /**
     * 是否出榜信息
     */
    private int afterSaleService;   //战队是否显示售后服务tab(显示或者隐藏) 1:显示 0:隐藏
    private int isBillboard;   //是否出榜,isBillboard==0 不出榜,出榜显示值 1001,1002,1003,1004

    public String getPlayBackTab() {
        return playBackTab;
    }

    public void setPlayBackTab(String playBackTab) {
        this.playBackTab = playBackTab;
    }

    public String getVipCourseTab() {
        return vipCourseTab;
    }

    public void setVipCourseTab(String vipCourseTab) {
        this.vipCourseTab = vipCourseTab;
    }

    public String getQuantStockPool() {
        return quantStockPool;
    }

    public void setQuantStockPool(String quantStockPool) {
        this.quantStockPool = quantStockPool;
    }

    public String getLiveAnnounceTab() {
        return liveAnnounceTab;
    }

    public void setLiveAnnounceTab(String liveAnnounceTab) {
        this.liveAnnounceTab = liveAnnounceTab;
    }

    public String getTeacherIntroductionTab() {
        return teacherIntroductionTab;
    }

    public void setTeacherIntroductionTab(String teacherIntroductionTab) {
        this.teacherIntroductionTab = teacherIntroductionTab;
    }

    public String getCourseServiceTab() {
        return courseServiceTab;
    }

    public void setCourseServiceTab(String courseServiceTab) {
        this.courseServiceTab = courseServiceTab;
    }

    public String getStrategyTab() {
        return strategyTab;
    }

    public void setStrategyTab(String strategyTab) {
        this.strategyTab = strategyTab;
    }

    public String getServiceAfterSaleTab() {
        return serviceAfterSaleTab;
    }

    public void setServiceAfterSaleTab(String serviceAfterSaleTab) {
        this.serviceAfterSaleTab = serviceAfterSaleTab;
    }

    private String playBackTab;  //回放tab点击跳转
    private String vipCourseTab; //课程查询tab
    private String quantStockPool; //量化股票池
    private String liveAnnounceTab; //直播公告
    private String teacherIntroductionTab; //老师介绍
    private String courseServiceTab; //课程服务
    private String strategyTab; //战法查询tab
    private String serviceAfterSaleTab;//售后服务

    public WxInfo getWxInfo() {
        return wxInfo;
    }

    public void setWxInfo(WxInfo wxInfo) {
        this.wxInfo = wxInfo;
    }

    /**
     * WxInfo is a static nested class, so unlike Room or DefaultDisplay it can be created without
     * an enclosing LiveRoomEntity2.
     */
    private WxInfo wxInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    /**
     * 其它
     */
    private String userName;
    /**
     * Like userName above it, stored as given with no defaulting.
     */
    private String userLogoUrl;
    private String slogan;

    public String getIsWatcher() {
        return isWatcher;
    }

    public void setIsWatcher(String isWatcher) {
        this.isWatcher = isWatcher;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Returns playBackCount as an int, falling back to 0 when it is not a decimal integer. For
     * example, "12" gives 12, while "12a", "" or null each give 0.
     */
    public int getUserVideos() {
        try {
            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text
            // and for values outside the int range, so every such case lands in the catch.
            return Integer.parseInt(playBackCount);
        } catch (NumberFormatException e) {
            // The stack trace is printed and control falls through to the final return, so callers
            // never see the exception.
            e.printStackTrace();
        }
        // Reached only after a parse failure, so 0 stands for both an unparsable count and a real
        // count of zero.
        return 0;
    }

    /**
     * Second getter for bugCourseIdByLive; it returns the same field as getBugCourseIdByLive.
     */
    public String getCourseId() {
        return bugCourseIdByLive;
    }

    public String getPlayBackCount() {
        return playBackCount;
    }

    public void setPlayBackCount(String playBackCount) {
        this.playBackCount = playBackCount;
    }

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    /*
     * 是否是量化直播间
     */
    private String isQuantifica;
    /**
     * 视频观看次数
     */
    private String playCount;
    /**
     * Free text with no parsing or defaulting; null when the payload omits it.
     */
    private String liveText;
    private String feeType;//直播间权限类型 Y:开通，N:未开通 RECORD:录播
    public String getLiveState() {
        return null;
    }
    public void setLiveState(String liveState) {
    }

    public String getPlayCount() {
        return playCount;
    }
    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }
    public String getLiveText() {
        return liveText;
    }
    public void setLiveText(String liveText) {
        this.liveText = liveText;
    }
    public String getPublicLiveId() {
        return publicLiveId;
    }
    public void setPublicLiveId(String publicLiveId) {
        this.publicLiveId = publicLiveId;
    }
    private String publicLiveId;  // 最新公开直播间直播ID
    /**
     * Alias of getTagList. Both return the same tagList reference, so changes made through one
     * list are visible through the other.
     */
    public List<TagListEntity> getTags() {
        return this.tagList;
    }

    /**
     * Replaces tagList exactly as setTagList does; whichever setter runs last wins.
     */
    public void setTags(List<TagListEntity> tags) {
        this.tagList = tags;
    }

    public List<TagListEntity> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagListEntity> tagList) {
        this.tagList = tagList;
    }

    public String getBugCourseIdByLive() {
        return bugCourseIdByLive;
    }

    public void setBugCourseIdByLive(String bugCourseIdByLive) {
        this.bugCourseIdByLive = bugCourseIdByLive;
    }

    public List<ShareEntity> getShare() {
        return share;
    }

    public void setShare(List<ShareEntity> share) {
        this.share = share;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getAssistantId() {
        return assistantId;
    }

    public void setAssistantId(String assistantId) {
        this.assistantId = assistantId;
    }

    public String getAssistantName() {
        return assistantName;
    }

    public void setAssistantName(String assistantName) {
        this.assistantName = assistantName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * A string flag, so any check of public versus private access compares text rather than an
     * enum.
     */
    private String businessType; // 新版 新增 公开、私密 权限标识


    /**
     * The public and private rooms are stored as given. Their isVipRoom flag is not taken from
     * here but set on each read through getLivePulic or getLiveVip.
     */
    private Room livePulic;
    private Room liveVip;
    /**
     * Sets isVipRoom to false on the stored Room each time it is read. If the same Room object was
     * also set as liveVip, the flag ends up matching whichever getter ran last.
     */
    public Room getLivePulic() {
        // Without a public room the method returns null and sets nothing, so callers must
        // null-check the result.
        if ( livePulic != null ) {
            livePulic.setVipRoom(false);
        }
        return livePulic;
    }

    public void setLivePulic(Room livePulic) {
        this.livePulic = livePulic;
    }

    /**
     * Mirror of getLivePulic: sets isVipRoom to true on each read. A caller reading room.isVipRoom
     * directly before calling this getter may see a value from the payload, or the default false.
     */
    public Room getLiveVip() {
        // The null guard keeps a payload without a private room from causing a
        // NullPointerException here; null is returned as is.
        if ( liveVip != null ) {
            liveVip.setVipRoom(true);
        }
        return liveVip;
    }

    public void setLiveVip(Room liveVip) {
        this.liveVip = liveVip;
    }

    public String getPractisCert() {
        return practisCert;
    }

    public void setPractisCert(String practisCert) {
        this.practisCert = practisCert;
    }

    /**
     * Kept as a string, so the 0/1 codes are compared as text.
     */
    private String practisCert;    //0 不显示练习证 1显示
    public String getBtnstatus() {
        return btnstatus;
    }

    public void setBtnstatus(String btnstatus) {
        this.btnstatus = btnstatus;
    }

    public String getBtntext() {
        return btntext;
    }

    public void setBtntext(String btntext) {
        this.btntext = btntext;
    }

    /**
     * 信息内增加一个按钮展示状态 0可点,1不可点
     */
    private String btnstatus;
    /**
     * Shown alongside btnstatus; it is plain text with no defaulting.
     */
    private String btntext;  //按钮显示文字

    public String getIsQuantifica() {
        return isQuantifica;
    }

    public void setIsQuantifica(String isQuantifica) {
        this.isQuantifica = isQuantifica;
    }

    public String getValidtime() {
        return validtime;
    }

    public void setValidtime(String validtime) {
        this.validtime = validtime;
    }

    public String getIsshowPart() {
        return isshowPart;
    }

    public void setIsshowPart(String isshowPart) {
        this.isshowPart = isshowPart;
    }

    public String getIsshowView() {
        return isshowView;
    }

    public void setIsshowView(String isshowView) {
        this.isshowView = isshowView;
    }

    public String getIsshowCourseService() {
        return isshowCourseService;
    }

    public void setIsshowCourseService(String isshowCourseService) {
        this.isshowCourseService = isshowCourseService;
    }

    public String getBeforurl() {
        return beforurl;
    }

    public void setBeforurl(String beforurl) {
        this.beforurl = beforurl;
    }

    public String getAfterurl() {
        return afterurl;
    }

    public void setAfterurl(String afterurl) {
        this.afterurl = afterurl;
    }

    /**
     * Returns the parsed UserVilid, or null when the payload has no such object.
     */
    public UserVilid getUserVilid() {
        return userVilid;
    }

    public void setUserVilid(UserVilid userVilid) {
        this.userVilid = userVilid;
    }

    public int getIsWinner() {
        return isWinner;
    }

    public void setIsWinner(int isWinner) {
        this.isWinner = isWinner;
    }

    public String getIsShowRisk() {
        return isShowRisk;
    }

    public void setIsShowRisk(String isShowRisk) {
        this.isShowRisk = isShowRisk;
    }

    /**
     * Returns the live list without copying, so callers that modify it change this entity's state.
     */
    public List<CourseAgreementData> getRiskData() {
        return riskData;
    }

    public void setRiskData(List<CourseAgreementData> riskData) {
        this.riskData = riskData;
    }

    public String getAgreementtext() {
        return agreementtext;
    }

    public void setAgreementtext(String agreementtext) {
        this.agreementtext = agreementtext;
    }

    public String getNewagreementtext() {
        return newagreementtext;
    }

    public void setNewagreementtext(String newagreementtext) {
        this.newagreementtext = newagreementtext;
    }

    private String isshowPart;   //战队是否显示tab(是否显示过期战队只能查看和操作tab)
    private String isshowView;   //战术是否显示tab(是否显示过期战队只能查看tab)
    private String isshowCourseService;//战队是否显示课程服务tab(战队未过期显示,战队过期隐藏)
    private String beforurl;  //过期后默认url
    private String afterurl; //过期前默认url
    /**
     * List of ShareEntity, whose definition lives outside this class; it is read and written only
     * through getShare and setShare.
     */
    private List<ShareEntity> share;
    private int isWinner;   //是否中奖  0 未中奖 1已中奖
    private String isShowRisk;   //是否显示风险 N不显示
    /**
     * Elements are the inner CourseAgreementData type. The agreementtext field comment says it
     * outranks this list when both are present.
     */
    private List<CourseAgreementData> riskData;   //风险课程池数据
    private String agreementtext;    //优先级高于RiskData  直播间内优先显示
    private String newagreementtext; // 风险协议书 提示内容展示用



    /**
     * Declared after its accessors; Java resolves fields anywhere in the class body, so the order
     * has no effect.
     */
    private UserVilid userVilid;

    /**
     * 定义开播前环境配置
     */
    public class DefaultDisplay {
        /**
         * 配置用图片链接
         */
        private String imgUrl;
        /**
         * 配置用视频链接
         */
        private String videoUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }



    /**
     * Static and Serializable, so a MaskInfo can be created on its own and stored by Room without
     * an enclosing LiveRoomEntity2.
     */
    public static class MaskInfo implements Serializable {
        private String title;
        /**
         * The JSON key read is cotent, spelled as written in the annotation, while the Java side
         * exposes it as content.
         */
        @SerializedName("cotent")
        private String content;
        private String buttonText;
        private String wx;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getWx() {
            return wx;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }

        /**
         * An int, so an absent isShow key reads as 0.
         */
        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        private int isShow;
    }

    /**
     * Inner, non-static type used for riskData. start and length are kept as strings, so any use
     * as numbers needs parsing first.
     */
    public class CourseAgreementData implements Serializable {
        private String start;
        private String length;
        private String url;
        private String title;

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
    /**
     * Non-static inner class, so each Room refers to its enclosing LiveRoomEntity2. Most of its
     * data is in public fields that also have accessors, so direct field writes and setter calls
     * change the same state.
     */
    public class Room implements Serializable {
        /**
         * Public and also reached through isVipRoom() and setVipRoom. The outer getLivePulic and
         * getLiveVip overwrite it on every call, so a value parsed from the payload or set
         * directly is replaced the next time the room is fetched through them.
         */
        public boolean isVipRoom;
        /**
         * 直播间roomID
         */
        public String liveId;
        /**
         * 直播间类型
         * 0录播,1回放,2课程直播,3LIVEPULIC公开直播间,4LIVEVIP私密直播间
         */
        public String liveType;
        /**
         * 聊天室ID
         */
        public String chatRoomId;
        /**
         * 直播间名称
         */
        public String liveName;
        /**
         * 直播间类型
         * 增加外部直播间标识,EXTERNAL为外部街道,INTERNAl为内部直播间
         */
        public String liveChannel;
        /**
         * Public, like the fields above it, and returned unchanged by getStreamId.
         */
        public String streamId;
        /**
         * A string, so the count has to be parsed by whoever displays or compares it.
         */
        public String onlineCount;
        /**
         * 客服URL
         */
        public String customerURL;

        /**
         * FREE : 免费直播 ; LIVEPUBLIC:公开直播；LIVEVIP：私密直播  ;
         */
        public String liveRoomType;
        /**
         * 客服电话（公开直播间）
         */
        public String customerPhone;
        /**
         * 老师UserId
         */
        public String userId;
        /**
         * Read from the JSON key liveStutus as spelled in the annotation. Payload text under the
         * key liveStatus would not fill this field.
         */
        @SerializedName("liveStutus")
        private String liveStatus;  //live status 1直播中2停播

        /**
         * Room-level assistant fields, separate from the identically named fields on
         * LiveRoomEntity2 and WxInfo.
         */
        private String assistantId;
        private String assistantName;
        /**
         * A missing key leaves the int at 0, the no-password code in the field comment.
         */
        private int passwordStatus; //1 or 0  0-不需要输入密码，1-需要输入密码
        private String passwordTip;
        /**
         * Stored as given; no accessor transforms it.
         */
        private String goldStockUrl;


        /**
         * Int flag; a missing key reads as 0, the hidden code in the field comment.
         */
        public int getIsShowAnotherRoom() {
            return isShowAnotherRoom;
        }

        public void setIsShowAnotherRoom(int isShowAnotherRoom) {
            this.isShowAnotherRoom = isShowAnotherRoom;
        }

        public String getAnotherRoomLiveId() {
            return anotherRoomLiveId;
        }

        public void setAnotherRoomLiveId(String anotherRoomLiveId) {
            this.anotherRoomLiveId = anotherRoomLiveId;
        }

        public String getAnotherRoomUserId() {
            return anotherRoomUserId;
        }

        public void setAnotherRoomUserId(String anotherRoomUserId) {
            this.anotherRoomUserId = anotherRoomUserId;
        }

        /**
         * 是否显示另一个直播间  0-不显示 1-显示
         */
        private int isShowAnotherRoom;
        /**
         * 另一个直播间直播ID
         */
        private String anotherRoomLiveId;
        /**
         * 另一个直播间下老师userId
         */
        private String anotherRoomUserId;


        public int getIsStrategy() {
            return isStrategy;
        }

        public void setIsStrategy(int isStrategy) {
            this.isStrategy = isStrategy;
        }

        /**
         * Int with no comment on its codes; an absent key leaves it at 0.
         */
        private int isStrategy;
        /**
         * Holds the static nested MaskInfo, so a parsed Room carries its own mask texts, button
         * label and flag.
         */
        private MaskInfo maskInfo;

        public String getGoldStockUrl() {
            return goldStockUrl;
        }

        public void setGoldStockUrl(String goldStockUrl) {
            this.goldStockUrl = goldStockUrl;
        }

        public String getCurrentLiveTeacherName() {
            return currentLiveTeacherName;
        }

        public void setCurrentLiveTeacherName(String currentLiveTeacherName) {
            this.currentLiveTeacherName = currentLiveTeacherName;
        }

        public String getCurrentLiveTeacherUserId() {
            return currentLiveTeacherUserId;
        }

        public void setCurrentLiveTeacherUserId(String currentLiveTeacherUserId) {
            this.currentLiveTeacherUserId = currentLiveTeacherUserId;
        }

        public String getCurrentLiveTeacherImage() {
            return currentLiveTeacherImage;
        }

        public void setCurrentLiveTeacherImage(String currentLiveTeacherImage) {
            this.currentLiveTeacherImage = currentLiveTeacherImage;
        }

        public String getCurrentLiveTeacherIsWatcher() {
            return currentLiveTeacherIsWatcher;
        }

        public void setCurrentLiveTeacherIsWatcher(String currentLiveTeacherIsWatcher) {
            this.currentLiveTeacherIsWatcher = currentLiveTeacherIsWatcher;
        }

        public String getAssistantId() {
            return assistantId;
        }

        public void setAssistantId(String assistantId) {
            this.assistantId = assistantId;
        }

        public String getAssistantName() {
            return assistantName;
        }

        public void setAssistantName(String assistantName) {
            this.assistantName = assistantName;
        }

        public int getPasswordStatus() {
            return passwordStatus;
        }

        public void setPasswordStatus(int passwordStatus) {
            this.passwordStatus = passwordStatus;
        }

        public String getPasswordTip() {
            return passwordTip;
        }

        public void setPasswordTip(String passwordTip) {
            this.passwordTip = passwordTip;
        }

        /**
         * 直播间当前讲师信息
         */
        private String currentLiveTeacherName;
        /**
         * Like the other currentLiveTeacher fields, plain text with getter and setter only.
         */
        private String currentLiveTeacherUserId;
        private String currentLiveTeacherImage;
        /**
         * A string flag like the outer isWatcher, kept per room.
         */
        private String currentLiveTeacherIsWatcher;

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public String getLiveType() {
            return liveType;
        }

        /**
         * Takes the raw liveType string; nothing checks it against the codes in the field comment.
         */
        public void setLiveType( String liveType) {
            this.liveType = liveType;
        }

        public String getChatRoomId() {
            return chatRoomId;
        }

        public void setChatRoomId(String chatRoomId) {
            this.chatRoomId = chatRoomId;
        }

        public String getLiveName() {
            return liveName;
        }

        public void setLiveName(String liveName) {
            this.liveName = liveName;
        }

        public String getLiveChannel() {
            return liveChannel;
        }

        public void setLiveChannel(String liveChannel) {
            this.liveChannel = liveChannel;
        }

        public String getStreamId() {
            return streamId;
        }

        public void setStreamId(String streamId) {
            this.streamId = streamId;
        }

        public String getOnlineCount() {
            return onlineCount;
        }

        public void setOnlineCount(String onlineCount) {
            this.onlineCount = onlineCount;
        }

        /**
         * Returns the text from the payload; nothing checks it against the values named in the
         * field comment.
         */
        public String getLiveRoomType() {
            return liveRoomType;
        }

        public String getCustomerURL() {
            return customerURL;
        }

        public void setCustomerURL(String customerURL) {
            this.customerURL = customerURL;
        }

        public void setLiveRoomType(String liveRoomType) {
            this.liveRoomType = liveRoomType;
        }

        /**
         * The method and the field share the name isVipRoom, which Java allows because fields and
         * methods are in separate namespaces.
         */
        public boolean isVipRoom() {
            return isVipRoom;
        }

        /**
         * Called by the outer getLivePulic and getLiveVip to stamp false or true on the room they
         * return.
         */
        public void setVipRoom(boolean vipRoom) {
            isVipRoom = vipRoom;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Returns the value parsed from liveStutus, as text.
         */
        public String getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(String liveStatus) {
            this.liveStatus = liveStatus;
        }

        public MaskInfo getMaskInfo() {
            return maskInfo;
        }

        public void setMaskInfo(MaskInfo maskInfo) {
            this.maskInfo = maskInfo;
        }
    }

    /**
     * Non-static inner class, so a hand-built instance needs an outer object. Its endTime is read
     * from the nested object, not from the top-level endTime that fills validtime.
     */
    public class UserVilid implements Serializable{
        private String endTime;
        private String tel;
        private String vilidMessage;

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getVilidMessage() {
            return vilidMessage;
        }

        public void setVilidMessage(String vilidMessage) {
            this.vilidMessage = vilidMessage;
        }

        public int getVilidStatus() {
            return vilidStatus;
        }

        public void setVilidStatus(int vilidStatus) {
            this.vilidStatus = vilidStatus;
        }

        /**
         * An int, so an absent vilidStatus key reads as 0.
         */
        private int vilidStatus;
    }

    /**
     * 直播间标签
     * <p/>
     * text;
     * matchText;
     * color;
     */
    public class TagListEntity implements Serializable {
        /**
         * The three tag fields are plain strings with no parsing; color is stored as sent.
         */
        private String text;
        private String matchText;
        private String color;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getMatchText() {
            return matchText;
        }

        public void setMatchText(String matchText) {
            this.matchText = matchText;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * Static nested class; its assistantId and assistantName are stored apart from the top-level
     * and Room fields of the same names.
     */
    public static class WxInfo implements Serializable {
        /**
         * Shares its name with MaskInfo.wx, but the two classes hold separate values.
         */
        private String wx;
        private String title;
        private String assistantId;
        private String assistantName;

        public String getWx() {
            return wx;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAssistantId() {
            return assistantId;
        }

        public void setAssistantId(String assistantId) {
            this.assistantId = assistantId;
        }

        public String getAssistantName() {
            return assistantName;
        }

        public void setAssistantName(String assistantName) {
            this.assistantName = assistantName;
        }
    }
}
