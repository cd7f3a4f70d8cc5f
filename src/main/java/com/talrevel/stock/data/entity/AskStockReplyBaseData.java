/*
 * Holds the fields of one reply entry in a question-and-answer conversation, with nested types for
 * a stock headline, a source-question record and a signal reply text. Gson fills the fields by
 * name, so each JSON key must match a field name unless @SerializedName remaps it, as it does for
 * niuQuestionReply and symbol. Most flags are Strings carrying numeric codes, so callers compare
 * them as text, while two boolean fields start false and change only through their setters. The
 * nested static classes hold no reference to the outer object and can be built or parsed on their
 * own.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 牛人帮数据信息
 */
public class AskStockReplyBaseData {
    private String addTime;
    /**
     * Flag codes like this one are Strings, so a check must be a text comparison such as
     * "1".equals(isShowTime); a missing key leaves null, which matches neither listed code.
     */
    private String isShowTime;// 1： 显示， 2：不显示
    private String autoAunserShow;// 是否显示温馨提示文案的标记，1：显示，2：不显示
    private String questionId;
    private String sendId;//回复人的ID
    private String sendName;//回复人的姓名
    private String userLogoUrl;//回复人的头像地址
    /**
     * The message body is a list of TopicContentData pieces rather than one string; it is null,
     * not empty, when nothing sets it, so iterate only after a null check.
     */
    private List<TopicContentData> content;
    private String isFormate;
    private String replyType;// 0:分析师答疑 1:系统答疑 2:信号提示
    private String userType; //0：私聊 1：分析师群
    private String dkautoAnswer;//点金:信号订阅区，0是非自动回复 ，1是自动回复
    private String autoAnswer;//客服:A/B区音频标识
    /**
     * The JSON key niuQuestionReply is read into replaySrcData; renaming the field does not change
     * which key is read, while changing the annotation value does.
     */
    @SerializedName("niuQuestionReply")
    private AskStockReplySrcData replaySrcData;
    /**
     * dkSignalReply and dkRealSignalReply share the DkSignalReplyEntity type, so each carries only
     * a reply text, and which one applies is told by its key, not by its type.
     */
    private DkSignalReplyEntity dkSignalReply;
    private StockTitleData stockTitle; //股票短标题

    private String dkGuide;  //乾坤办权限
    private String dkAlertTitle; //乾坤办，提示标题
    private String dkAlertText; //乾坤办，提示内容
    /**
     * The guide type is nested in AskStockGeniusListResp, so this class depends on that response
     * class for its shape.
     */
    private AskStockGeniusListResp.UserGuide userGuide; //牛人答疑出现的用户引导
    /**
     * Both booleans start false, the same as Java's default; if the input has no such key they
     * stay false after parsing, and because Gson works on field names, serialising this object
     * writes the key isLoadingMsg, not loadingMsg.
     */
    private boolean isLoadingMsg =false; //本地字段，表示当前是否是回复分析师答疑的loading动画
    private boolean isGuideMsg =false; //本地字段，是否是显示出的引导消息
    private String dkStatus; //乾坤办状态(1.权限 2.服务器开小差了 3.时间到了 4.真实)
    /**
     * As an int, hasDkPri reads 0 when the key is missing, which by the code listed beside it
     * means non-VIP, so an absent value cannot be told apart from an explicit 0.
     */
    private int hasDkPri; //是否是乾坤办VIP 0:非VIP；1:是乾坤办vip
    private RTChartData chartData;
    private DkSignalReplyEntity dkRealSignalReply; //点金黑马交易计划

    public DkSignalReplyEntity getDkRealSignalReply() {
        return dkRealSignalReply;
    }

    public void setDkRealSignalReply(DkSignalReplyEntity dkRealSignalReply) {
        this.dkRealSignalReply = dkRealSignalReply;
    }



    public String getDkAlertTitle() {
        return dkAlertTitle;
    }

    public void setDkAlertTitle(String dkAlertTitle) {
        this.dkAlertTitle = dkAlertTitle;
    }

    public String getDkAlertText() {
        return dkAlertText;
    }

    public void setDkAlertText(String dkAlertText) {
        this.dkAlertText = dkAlertText;
    }

    public String getDkGuide() {
        return dkGuide;
    }

    public void setDkGuide(String dkGuide) {
        this.dkGuide = dkGuide;
    }

    public DkSignalReplyEntity getDkSignalReply() {
        return dkSignalReply;
    }

    public void setDkSignalReply(DkSignalReplyEntity dkSignalReply) {
        this.dkSignalReply = dkSignalReply;
    }

    /**
     * Wraps a single reply text; as a static nested class it can be created without an outer
     * instance.
     */
    public static class DkSignalReplyEntity{
        private String replycontent;

        public String getReplycontent() {
            return replycontent;
        }

        public void setReplycontent(String replycontent) {
            this.replycontent = replycontent;
        }
    }
    public String getDkStatus() {
        return dkStatus;
    }

    public void setDkStatus(String dkStatus) {
        this.dkStatus = dkStatus;
    }

    public int getHasDkPri() {
        return hasDkPri;
    }

    public void setHasDkPri(int hasDkPri) {
        this.hasDkPri = hasDkPri;
    }

    public String getDkautoAnswer() {
        return dkautoAnswer;
    }

    public void setDkautoAnswer(String dkautoAnswer) {
        this.dkautoAnswer = dkautoAnswer;
    }


    public AskStockGeniusListResp.UserGuide getUserGuide() {
        return userGuide;
    }

    public void setUserGuide(AskStockGeniusListResp.UserGuide userGuide) {
        this.userGuide = userGuide;
    }


    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getIsShowTime() {
        return isShowTime;
    }

    public void setIsShowTime(String isShowTime) {
        this.isShowTime = isShowTime;
    }

    public String getAutoAunserShow() {
        return autoAunserShow;
    }

    public void setAutoAunserShow(String autoAunserShow) {
        this.autoAunserShow = autoAunserShow;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public List<TopicContentData> getContent() {
        return content;
    }

    public void setContent(List<TopicContentData> content) {
        this.content = content;
    }

    public String getIsFormate() {
        return isFormate;
    }

    public void setIsFormate(String isFormate) {
        this.isFormate = isFormate;
    }

    public AskStockReplySrcData getReplaySrcData() {
        return replaySrcData;
    }

    public void setReplaySrcData(AskStockReplySrcData replaySrcData) {
        this.replaySrcData = replaySrcData;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }


    public StockTitleData getStockTitle() {
        return stockTitle;
    }

    public void setStockTitle(StockTitleData stockTitle) {
        this.stockTitle = stockTitle;
    }

    /**
     * The setters for the two booleans drop the is prefix (setLoadingMsg, setGuideMsg), the usual
     * bean convention for a field already named isX.
     */
    public boolean isLoadingMsg() {
        return isLoadingMsg;
    }

    public void setLoadingMsg(boolean loadingMsg) {
        isLoadingMsg = loadingMsg;
    }


    public String getAutoAnswer() {
        return autoAnswer;
    }

    public void setAutoAnswer(String autoAnswer) {
        this.autoAnswer = autoAnswer;
    }

    public String getReplyType() {
        return replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public boolean isGuideMsg() {
        return isGuideMsg;
    }

    public void setGuideMsg(boolean guideMsg) {
        isGuideMsg = guideMsg;
    }

    public RTChartData getChartData() {
        return chartData;
    }

    public void setChartData(RTChartData chartData) {
        this.chartData = chartData;
    }

    /**
     * Quote figures are held as Strings, so price and change values are shown as given and need
     * parsing before any arithmetic; the fields are package-private, so code in this package can
     * read them without the getters.
     */
    public static class StockTitleData {
        String lastPrice;
        /**
         * The JSON key is symbol, but the value is stored as stockCode and exposed through
         * getStockCode and setStockCode.
         */
        @SerializedName("symbol")
        String stockCode;  //股票代码
        String stockName;//股票名
        String upDownRate;// 涨跌幅
        String upDownValue;// 涨跌额
        String isOptional;
        String innerCode;//股票内码
        String market;// 市场

        public String getInnerCode() {
            return innerCode;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public String getIsOptional() {
            return isOptional;
        }

        public void setIsOptional(String isOptional) {
            this.isOptional = isOptional;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public String getUpDownRate() {
            return upDownRate;
        }

        public void setUpDownRate(String upDownRate) {
            this.upDownRate = upDownRate;
        }

        public String getUpDownValue() {
            return upDownValue;
        }

        public void setUpDownValue(String upDownValue) {
            this.upDownValue = upDownValue;
        }
    }

    /**
     * Repeats several fields of the outer class (addTime, questionId, sendId, sendName,
     * userLogoUrl) but keeps content as one String instead of a TopicContentData list, and adds
     * assignId and unReadCount.
     */
    public static class AskStockReplySrcData {
        String addTime;
        String assignId;//回复人Id
        String content;
        String questionId;
        String sendId;
        String sendName;
        String userLogoUrl;
        /**
         * The unread count is a String, so it must be parsed before numeric use, and null means
         * nothing set it.
         */
        String unReadCount;

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getAssignId() {
            return assignId;
        }

        public void setAssignId(String assignId) {
            this.assignId = assignId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getSendId() {
            return sendId;
        }

        public void setSendId(String sendId) {
            this.sendId = sendId;
        }

        public String getSendName() {
            return sendName;
        }

        public void setSendName(String sendName) {
            this.sendName = sendName;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public void setUserLogoUrl(String userLogoUrl) {
            this.userLogoUrl = userLogoUrl;
        }

        public String getUnReadCount() {
            return unReadCount;
        }

        public void setUnReadCount(String unReadCount) {
            this.unReadCount = unReadCount;
        }
    }

}
