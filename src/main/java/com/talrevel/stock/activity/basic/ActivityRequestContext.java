/*
 * Serializable holder of request fields, made up of getter/setter pairs and no logic. Every field
 * starts at its Java default (0, false or null) except minuteIndex, which starts at -1. Callers
 * fill only the fields they need: TradePwdSetResetActivity sets requestID and keyValueDatas and
 * reads index, and RequestContextFactory fills the stock fields, startDate and type. WebActivity
 * reads url and title, and UpdateUserNameActivity reads userName. Because the class is
 * Serializable, the objects placed in tag, keyValueDatas and haitongMap must also be serializable,
 * or writing the context fails with NotSerializableException.
 */
package com.talrevel.stock.activity.basic;

import com.talrevel.stock.data.entity.KeyValueData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The request a screen queues (addRequestToRequestCache) or hands to the next screen (extra "initRequest"): the
 * request id, its parameters (keyValueDatas, and the stock and paging fields), whether it is sent again on the
 * refresh period (needRefresh) and whether a fragment asked for it (fragmentRequest, tag).
 */
public class ActivityRequestContext implements Serializable {

    /**
     * Set by the int constructor or setRequestID; the no-arg constructor leaves it 0.
     * RequestContextFactory uses -1 for the stock a screen opens with, and
     * TradePwdSetResetActivity uses 462.
     */
    private int requestID;
    /**
     * createKLineRequest stores the K-line adjust type here.
     */
    private int type;
    private String id;
    private String mid;
    private String sid;
    private String fid;
    /**
     * WebActivity loads this address as given.
     */
    private String url;
    /**
     * WebActivity shows this as the page title only when it is non-empty.
     */
    private String title;
    private String content;
    /**
     * The setter stores the caller's list itself, so the caller's later changes to that list show
     * up here. Order is kept: TradePwdSetResetActivity relies on it to send usertoken first.
     */
    private List<KeyValueData> keyValueDatas;
    /**
     * Declared as Object, so a non-serializable value here breaks serialization of the whole
     * context.
     */
    private Object tag;
    private int intTag;
    /**
     * False by default.
     */
    private boolean fragmentRequest;
    /**
     * False by default, so a context is sent once unless a caller sets this.
     */
    private boolean needRefresh;
    /**
     * Filled, with stockName, stockMark and innerCode, by
     * RequestContextFactory.createStockRequest.
     */
    private String stockCode;
    private String stockName;
    private String stockMark;
    private String innerCode;
    private int timeType;
    /**
     * Holds different things depending on the builder: the K-line start date ("" for latest) from
     * createKLineRequest, and a time string from createTradeContext.
     */
    private String startDate;
    private String endDate;
    private int buySellType;
    private int userTradeType;
    private String delegateType;
    private String tradePrice;
    private String tradeAmount;
    /**
     * TradePwdSetResetActivity treats 1 as set mode and any other value as reset. A context passed
     * without setIndex keeps 0 and so opens the reset form.
     */
    private int index;
    private int curPage;
    private int page;
    private int size;
    private boolean boo;
    private boolean showTab;
    private int nextType;
    private String userId;
    /**
     * UpdateUserNameActivity prefills its edit box with this value.
     */
    private String userName;
    private String userPw;
    private String userPhone;
    private String verifyCode;
    private String relationId;
    private String relationName;
    private String friendType;
    private String replyType;
    private String topicId;
    private String topicTag;
    private String topicTagColor;
    private String parentId;
    private String mainTitleName;
    private String operate;
    private String exeType;
    private int startIndex;
    private String isCreatePlan;
    private int strategyId;
    private String sign;
    private boolean onlyLogin;
    /**
     * The setter keeps the caller's map, not a copy; its values must be serializable too.
     */
    private Map<String, Object> haitongMap;
    private boolean aStock;
    private boolean HGTOrSGT;
    private boolean fromDK;
    /**
     * Neither constructor assigns it, so every new context starts at -1 rather than 0; a reader
     * cannot treat 0 as unset.
     */
    private int minuteIndex = -1;
    private boolean followBuyDay;
    private String isshort;
    private String orderNumber;
    private String isdlp;
    private String beforetradingstatus;
    private int HKOrUS;
    private String plateid;
    private String newPrice;
    private String updown;
    private String updownRate;
    private String tradeType;
    private String newsId;
    private String selType;
    private String selid;

    /**
     * Leaves every field at its default, including requestID 0, until setters run.
     */
    public ActivityRequestContext() {
    }

    /**
     * Sets only the request id; everything else keeps its default, and minuteIndex stays -1.
     */
    public ActivityRequestContext(int requestID) {
        this.requestID = requestID;
    }

    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this context.
     */
    public List<KeyValueData> getKeyValueDatas() {
        return keyValueDatas;
    }

    public void setKeyValueDatas(List<KeyValueData> keyValueDatas) {
        this.keyValueDatas = keyValueDatas;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getIntTag() {
        return intTag;
    }

    public void setIntTag(int intTag) {
        this.intTag = intTag;
    }

    public boolean isFragmentRequest() {
        return fragmentRequest;
    }

    public void setFragmentRequest(boolean fragmentRequest) {
        this.fragmentRequest = fragmentRequest;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockMark() {
        return stockMark;
    }

    public void setStockMark(String stockMark) {
        this.stockMark = stockMark;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getBuySellType() {
        return buySellType;
    }

    public void setBuySellType(int buySellType) {
        this.buySellType = buySellType;
    }

    public int getUserTradeType() {
        return userTradeType;
    }

    public void setUserTradeType(int userTradeType) {
        this.userTradeType = userTradeType;
    }

    public String getDelegateType() {
        return delegateType;
    }

    public void setDelegateType(String delegateType) {
        this.delegateType = delegateType;
    }

    public String getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    /**
     * Read by TradePwdSetResetActivity to choose set (1) or reset mode.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isBoo() {
        return boo;
    }

    public void setBoo(boolean boo) {
        this.boo = boo;
    }

    public boolean isShowTab() {
        return showTab;
    }

    public void setShowTab(boolean showTab) {
        this.showTab = showTab;
    }

    public int getNextType() {
        return nextType;
    }

    public void setNextType(int nextType) {
        this.nextType = nextType;
    }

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

    public String getUserPw() {
        return userPw;
    }

    public void setUserPw(String userPw) {
        this.userPw = userPw;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getFriendType() {
        return friendType;
    }

    public void setFriendType(String friendType) {
        this.friendType = friendType;
    }

    public String getReplyType() {
        return replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicTag() {
        return topicTag;
    }

    public void setTopicTag(String topicTag) {
        this.topicTag = topicTag;
    }

    public String getTopicTagColor() {
        return topicTagColor;
    }

    public void setTopicTagColor(String topicTagColor) {
        this.topicTagColor = topicTagColor;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getMainTitleName() {
        return mainTitleName;
    }

    public void setMainTitleName(String mainTitleName) {
        this.mainTitleName = mainTitleName;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getExeType() {
        return exeType;
    }

    public void setExeType(String exeType) {
        this.exeType = exeType;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public String getIsCreatePlan() {
        return isCreatePlan;
    }

    public void setIsCreatePlan(String isCreatePlan) {
        this.isCreatePlan = isCreatePlan;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isOnlyLogin() {
        return onlyLogin;
    }

    public void setOnlyLogin(boolean onlyLogin) {
        this.onlyLogin = onlyLogin;
    }

    public Map<String, Object> getHaitongMap() {
        return haitongMap;
    }

    public void setHaitongMap(Map<String, Object> haitongMap) {
        this.haitongMap = haitongMap;
    }

    public boolean isAStock() {
        return aStock;
    }

    public void setAStock(boolean aStock) {
        this.aStock = aStock;
    }

    public boolean isHGTOrSGT() {
        return HGTOrSGT;
    }

    public void setHGTOrSGT(boolean HGTOrSGT) {
        this.HGTOrSGT = HGTOrSGT;
    }

    public boolean isFromDK() {
        return fromDK;
    }

    public void setFromDK(boolean fromDK) {
        this.fromDK = fromDK;
    }

    /**
     * Returns -1 until setMinuteIndex is called.
     */
    public int getMinuteIndex() {
        return minuteIndex;
    }

    public void setMinuteIndex(int minuteIndex) {
        this.minuteIndex = minuteIndex;
    }

    public boolean isFollowBuyDay() {
        return followBuyDay;
    }

    public void setFollowBuyDay(boolean followBuyDay) {
        this.followBuyDay = followBuyDay;
    }

    public String getIsshort() {
        return isshort;
    }

    public void setIsshort(String isshort) {
        this.isshort = isshort;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getIsdlp() {
        return isdlp;
    }

    public void setIsdlp(String isdlp) {
        this.isdlp = isdlp;
    }

    public String getBeforetradingstatus() {
        return beforetradingstatus;
    }

    public void setBeforetradingstatus(String beforetradingstatus) {
        this.beforetradingstatus = beforetradingstatus;
    }

    public int getHKOrUS() {
        return HKOrUS;
    }

    public void setHKOrUS(int HKOrUS) {
        this.HKOrUS = HKOrUS;
    }

    public String getPlateid() {
        return plateid;
    }

    public void setPlateid(String plateid) {
        this.plateid = plateid;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public String getUpdown() {
        return updown;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public String getUpdownRate() {
        return updownRate;
    }

    public void setUpdownRate(String updownRate) {
        this.updownRate = updownRate;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getSelType() {
        return selType;
    }

    public void setSelType(String selType) {
        this.selType = selType;
    }

    public String getSelid() {
        return selid;
    }

    public void setSelid(String selid) {
        this.selid = selid;
    }

}
