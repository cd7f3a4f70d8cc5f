package com.talrevel.stock.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.talrevel.stock.EmotionDetailsActivity;
import com.talrevel.stock.MatchRankingActivity;
import com.talrevel.stock.MessageCenterActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NewsContentActivity;
import com.talrevel.stock.TalkRecordActivity;
import com.talrevel.stock.TradeForeignHistoryPositionActivity;
import com.talrevel.stock.TradeForeignTriggerOrderActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.ai.AiRecordActivity;
import com.talrevel.stock.billboard.BillboardActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.request.PushClickRequest;
import com.talrevel.stock.data.entity.PushTypeEnum;
import com.talrevel.stock.data.manager.TradeManager;
import com.talrevel.stock.data.manager.PageCheckManager;
import com.talrevel.stock.data.manager.IpoManager;
import com.talrevel.stock.data.manager.AskStockManager;
import com.talrevel.stock.data.manager.JumpManager;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.network.RequestSender;
import com.talrevel.stock.splash.SplashPermissionActivity;
import com.talrevel.stock.strategy.StrategyNewDetailActivity;
import com.talrevel.stock.tool.ActivityStack;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.topic.NewTopicActivity;
import com.teldavan.library.mashup.MashupActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {
    /**
     * 在后台线程中上报推送点击
     */
    public static void caculatePushClickEvent(NotificationMessage message) {
        // Parsing and queueing the click report run on a separate thread, so the notification
        // click path does not wait on them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String type = message.getType();
                    String id = message.getId();
                    // Empty type or id is reported as 0. Non-numeric text throws, is caught below,
                    // and no report is sent.
                    int typeValue = StringUtils.isEmpty(type) ? 0 : Integer.parseInt(type);
                    int idValue = StringUtils.isEmpty(id) ? 0 : Integer.parseInt(id);
                    RequestSender.addRequest(new PushClickRequest(169, typeValue, idValue, message.getSource(),
                            message.getStrategyId(), message.getStrategyuserstockpush()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 按推送类型处理通知栏点击
     */
    public static void clickNotification(NotificationMessage message, Context context) {
        // A null message does nothing. A non-null message must have a non-null type, because every
        // branch calls type.equals.
        if (message != null) {
            message.getSource();
            String title = message.getTitle();
            String type = message.getType();
            String url = message.getUrl();
            String stock = message.getStock();
            String id = message.getId();
            String userName = message.getUserName();
            String videoid = message.getVideoid();
            String videotype = message.getVideotype();
            String liveid = message.getLiveid();
            String questionId = message.getQuestionId();
            String assignId = message.getAssignId();
            String listID = message.getListID();
            String isfund = message.getIsfund();
            String ishk = message.getIshk();
            String strategyId = message.getStrategyId();
            long strategyid = message.getStrategyid();
            long productid = message.getProductid();
            String stockpool = message.getStockpool();
            // The notification id is looked up from the push type, so all pushes of one type share
            // it.
            int notificationId = CustomNotificationManager.getInstance(context).getNotificationId(type);
            if (type.equals(PushTypeEnum.PUSH_MESSAGE.getValue())) {
                String name = message.getName();
                String userid = message.getUserid();
                // A PUSH_MESSAGE with stockpool "1" opens the stock pool instead of the chat.
                if (!StringUtils.isEmpty(stockpool) && "1".equals(stockpool)) {
                    toStockPool(type);
                } else {
                    processClickMessage(notificationId, name, userid);
                }
            } else if (type.equals(PushTypeEnum.PUSH_TRADE.getValue())) {
                toPositionDetails(listID, isfund, ishk);
            } else if (type.equals(PushTypeEnum.PUSH_BBS_MAIN.getValue())
                    || type.equals(PushTypeEnum.PUSH_BBS_REPLY.getValue())) {
                processClickAttention(type);
            } else if (type.equals(PushTypeEnum.PUSH_BBS_RECOMMAND.getValue())) {
                processClickMsg(notificationId, id, type, userName, context);
            } else if (type.equals(PushTypeEnum.PUSH_RECOMMAND_USER.getValue())) {
                processClickMsg(notificationId, id, type, userName, context);
            } else if (type.equals(PushTypeEnum.PUSH_TO_USER.getValue())) {
                processClickUser(notificationId, id, type);
            } else if (type.equals(PushTypeEnum.PUSH_MATCH.getValue())) {
                processClickMsg(notificationId, id, type, title, context);
            } else if (type.equals(PushTypeEnum.PUSH_NOTICE_REPLY.getValue())) {
                processClickNotice(notificationId, url, stock, type);
            } else if (type.equals(PushTypeEnum.PUSH_MYSTOCK.getValue())) {
                processClickMsg(notificationId, id, type, title, context);
            } else if (type.equals(PushTypeEnum.PUSH_REPLY_ME.getValue())) {
                toReplyme(type);
            } else if (type.equals(PushTypeEnum.PUSH_MSG_CENTER.getValue())) {
                toMessageCenterList(type);
            } else if (type.equals(PushTypeEnum.PUSH_VIDEO_LIVE.getValue())) {
                // The empty string is the value that ends up in the "userid" extra or in
                // moveToVideo's fourth argument.
                processClickVideoLive(notificationId, "", type, videoid, liveid, videotype);
            } else if (type.equals(PushTypeEnum.PUSH_BROARDCAST_NATIVE.getValue())) {
                processClickVideoLive(notificationId, "", type, videoid, liveid, videotype);
            } else if (type.equals(PushTypeEnum.PUSH_IPO.getValue())) {
                goIPO();
            } else if (type.equals(PushTypeEnum.PUSH_ASK_STOCK.getValue())) {
                goAskStock(questionId, assignId);
            } else if (type.equals(PushTypeEnum.PUSH_STOCK.getValue())
                    || type.equals(PushTypeEnum.PUSH_BIG_EVENT.getValue())) {
                toStock(type, stock);
            } else if (type.equals(PushTypeEnum.PUSH_STRATEGY.getValue())) {
                toStrategy(type, strategyId);
            } else if (type.equals(PushTypeEnum.PUSH_LIKE_ME.getValue())) {
                toLikeMeList(type);
            } else if (type.equals(PushTypeEnum.PUSH_FOREIGN_ACCOUNT_PAGE.getValue())) {
                toForeignAccountPage(type);
            } else if (type.equals(PushTypeEnum.PUSH_FOREIGN_CONDITION_ORDER.getValue())) {
                toForeignConditionOrder(type);
            } else if (type.equals(PushTypeEnum.PUSH_FOREIGN_HISTORY_POSITION.getValue())) {
                toForeignHistoryPosition(type);
            } else if (type.equals(PushTypeEnum.PUSH_FZZJ_HOME.getValue())) {
                toReverseHomePage(type);
            } else if (type.equals(PushTypeEnum.PUSH_SEAT_PASSWORD.getValue())) {
                toSeatPassword(type);
            } else if (type.equals(PushTypeEnum.PUSH_EMOTION_INDEX.getValue())) {
                toEmotionIndex(type);
            } else if (type.equals(PushTypeEnum.PUSH_DINGPAN_DETAILS.getValue())) {
                toDingpanDetails(type);
            } else if (type.equals(PushTypeEnum.PUSH_HK_DAY_Harmony.getValue())) {
                toDayHarmonyPage(type);
            } else if (type.equals(PushTypeEnum.PUSH_QUANT_PRODUCT.getValue())) {
                goQuantProduct(id);
            } else if (type.equals(PushTypeEnum.PUSH_STRATEGY_NEW_DETAIL.getValue())) {
                goStrategyNewDetail(context, strategyid, productid);
            } else if (type.equals(PushTypeEnum.PUSH_STRATEGY_SQUARE.getValue())) {
                goStrategySquare();
            } else if (type.equals(PushTypeEnum.PUSH_QUOTE_TAB.getValue())) {
                goQuoteTab(context);
            } else {
                // Unlisted types, including the notice and H5 types, end here.
                processClickNotice(notificationId, url, stock, type);
            }
            // The click is reported after navigation on every branch, even when the branch opened
            // nothing.
            caculatePushClickEvent(message);
        }
    }

    /**
     * Only the exact string "1" counts as pop; null and any other text return false.
     */
    public static boolean isPop(String pop) {
        if ("1".equals(pop)) {
            return true;
        }
        return false;
    }

    /**
     * Clears the current back stack so the splash screen starts a fresh task.
     * FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context.
     * menuIndex and pushType go with it so the home screen can route the push.
     */
    private static void openApp(int menuIndex, String pushType, Intent intent) {
        if (ActivityStack.getInstance().currentActivity() != null) {
            ActivityStack.getInstance().finishAll();
        }
        intent.putExtra("menuIndex", menuIndex);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pushType", pushType);
        // The intent passed in is changed in place and started as is.
        MyApplication.instance.startActivity(intent);
    }

    /**
     * The sender and source extras here are the ones pushOnHome and toMessagePush read back after
     * the splash screen.
     */
    private static void turnToMessage(long notificationId, String name, String userid) {
        Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("userid", userid);
        intent.putExtra("from", 1);
        intent.putExtra("notificationid", notificationId);
        openApp(0, PushTypeEnum.PUSH_MESSAGE.getValue(), intent);
    }

    /**
     * 储存是否有新的消息，13 为比赛消息
     */
    public static void saveNewMsgIndexToSharePrefrence(int msgType) {
        // Sets an unread flag in the "newguwang_newmsg" preferences. Types 1 to 4 and 7 share the
        // notice flag, and any other value commits an empty edit.
        MyApplication instance = MyApplication.instance;
        SharedPreferences mSharedPreferences = instance.getSharedPreferences("newguwang_newmsg", Activity.MODE_PRIVATE);
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            switch (msgType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 7:
                    editor.putBoolean("newmsg_notice", true);
                    break;
                case 5:
                    editor.putBoolean("newmsg_message", true);
                    break;
                case 6:
                    editor.putBoolean("newmsg_attention", true);
                    break;
                case 13:
                    editor.putBoolean("match_message", true);
                    break;
                default:
                    break;
            }
            // commit writes synchronously, so the flag is on disk before the next screen reads it.
            editor.commit();
        }
    }

    public static void moveToStock(int etype, String stockstr, String stockName, String code,
                                   String setCode) {
        JumpManager.moveToStock(etype, stockstr, stockName, code, setCode);
    }

    public static void pushToActivity(String pushType, String stock, String url) {
        try {
            if (StringUtils.isEmpty(pushType)) {
                return;
            }
            if ("1".equals(pushType) || "2".equals(pushType) || "3".equals(pushType)) {
                if (StringUtils.isEmpty(stock)) {
                    return;
                }
                // The stock string is expected as four underscore-separated parts: code, set code,
                // name and market description. With fewer parts, type "1" opens nothing.
                String[] stockArr = stock.split("_");
                if (stockArr.length >= 4) {
                    String code = stockArr[0];
                    String setcode = stockArr[1];
                    String stockName = stockArr[2];
                    String marketDesc = stockArr[3];
                    if ("1".equals(pushType)) {
                        // The parts are passed in this order: the set code goes first, the market
                        // description takes the code slot, and the code takes the set-code slot.
                        moveToStock(MarketTypeResolver.getStockType(code), setcode, stockName, marketDesc,
                                code);
                        return;
                    }
                }
                // Types "2" and "3" need a URL. The stock string is only checked for being
                // non-empty before this.
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                if ("2".equals(pushType) || "3".equals(pushType)) {
                    String title = "";
                    if ("2".equals(pushType)) {
                        title = "公告";
                    } else if ("3".equals(pushType)) {
                        title = "研报";
                    }
                    requestNewsContent("", title, url);
                    return;
                }
            }
            // "5" only launches the app through the splash screen, with no extras.
            if ("5".equals(pushType)) {
                Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.instance.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty name is never on the talk page. Otherwise this is true when the name matches the
     * talk page, or when the message center is in front.
     */
    public static boolean isOnTalkPage(String name) {
        String clazzName = TalkRecordActivity.pageName;
        boolean flag = StringUtils.isEmpty(name) ? false : (name.equals(clazzName)
                || ActivityStack.getInstance().currentActivity() instanceof MessageCenterActivity);
        return flag;
    }

    public static boolean isNotice(String type) {
        // Null or empty types are never notices.
        if (type == null || "".equals(type)) {
            return false;
        }
        boolean flag = (type.equals(PushTypeEnum.PUSH_BBS_RECOMMAND.getValue())
                || type.equals(PushTypeEnum.PUSH_RECOMMAND_USER.getValue())
                || type.equals(PushTypeEnum.PUSH_TO_USER.getValue())
                || type.equals(PushTypeEnum.PUSH_MATCH.getValue())
                || type.equals(PushTypeEnum.PUSH_IPO.getValue())
                || type.equals(PushTypeEnum.PUSH_STRATEGY.getValue())
                || type.equals(PushTypeEnum.PUSH_SEAT_PASSWORD.getValue())
                || type.equals(PushTypeEnum.PUSH_EMOTION_INDEX.getValue())
                || type.equals(PushTypeEnum.PUSH_STOCK.getValue())
                || type.equals(PushTypeEnum.PUSH_SYSTEM_NOTICE.getValue())
                || type.equals(PushTypeEnum.PUSH_STOCK_NOTICE.getValue())
                || type.equals(PushTypeEnum.PUSH_TYPE_H5.getValue())
                || type.equals(PushTypeEnum.PUSH_BBS_MAIN.getValue())
                || type.equals(PushTypeEnum.PUSH_MESSAGE.getValue())
                || type.equals(PushTypeEnum.PUSH_GENIUS_TALK.getValue())
                || type.equals(PushTypeEnum.PUSH_TRADE.getValue())
                || type.equals(PushTypeEnum.PUSH_DINGPAN_DETAILS.getValue())
                || type.equals(PushTypeEnum.PUSH_REPLY_ME.getValue())
                || type.equals(PushTypeEnum.PUSH_HK_DAY_Harmony.getValue())
                || type.equals(PushTypeEnum.PUSH_FOREIGN_HISTORY_POSITION.getValue())
                || type.equals(PushTypeEnum.PUSH_FOREIGN_CONDITION_ORDER.getValue())
                || type.equals(PushTypeEnum.PUSH_FOREIGN_ACCOUNT_PAGE.getValue())
                || type.equals(PushTypeEnum.PUSH_FZZJ_HOME.getValue())
                || type.equals(PushTypeEnum.PUSH_BIG_EVENT.getValue())
                || type.equals(PushTypeEnum.PUSH_LIKE_ME.getValue())
                || type.equals(PushTypeEnum.PUSH_ASK_STOCK_SPECIAL.getValue())
                || type.equals(PushTypeEnum.PUSH_ASK_STOCK.getValue())
                || type.equals(PushTypeEnum.PUSH_TYPE_H5.getValue())
                || type.equals(PushTypeEnum.PUSH_WP_MATCH.getValue())
                || type.equals(PushTypeEnum.PUSH_VIDEO_LIVE.getValue())
                || type.equals(PushTypeEnum.PUSH_BROARDCAST_NATIVE.getValue())
                || type.equals(PushTypeEnum.PUSH_MSG_CENTER.getValue())
                || type.equals(PushTypeEnum.PUSH_TO_USER.getValue()));
        if (flag) {
            return true;
        }
        return false;
    }

    /**
     * Returns the fourth underscore-separated part, or "" when there are fewer than four. Example:
     * "a_b_c_d" gives "d"; "a_b_c" gives "".
     */
    public static String getStockName(String stock) {
        if (StringUtils.isEmpty(stock)) {
            return "";
        }
        String[] stockArr = stock.split("_");
        if (stockArr.length >= 4) {
            String code = stockArr[0];
            String setcode = stockArr[1];
            String stockName = stockArr[2];
            String marketDesc = stockArr[3];
            return marketDesc;
        }
        return "";
    }

    /**
     * Runs on the home screen after a cold start. It reads the extras that openApp and the
     * process* and to* methods put on the splash intent, so the key names here must stay in step
     * with those writers.
     */
    public static void pushOnHome(Intent intent, Activity activity) {
        String pushType = intent.getStringExtra("pushType");
        String pushId = intent.getStringExtra("pushId");
        String userName = intent.getStringExtra("userName");
        int notificationId = (int) intent.getLongExtra("notificationid", -1);
        String videoid = intent.getStringExtra("videoid");
        // The video type travels under "liveType" and the live id under "liveid"; see
        // processClickVideoLive.
        String videotype = intent.getStringExtra("liveType");
        String liveid = intent.getStringExtra("liveid");
        String userid = intent.getStringExtra("userid");
        String stockpool = intent.getStringExtra("stockpool");
        // "productid" is a string extra (from goQuantProduct), while "courseid" is a long holding
        // the strategy product id (from goStrategyNewDetail).
        String productid = intent.getStringExtra("productid");
        long strategyid = intent.getLongExtra("strategyid", 0);
        long productID = intent.getLongExtra("courseid", 0);
        // turnToMessage stores the sender under "name", not "userName", so fall back to it.
        if (StringUtils.isEmpty(userName)) {
            userName = intent.getStringExtra("name");
        }
        if ("10".equals(pushType)) {
            ActivityRequestContext jsonRequest = new ActivityRequestContext();
            jsonRequest.setRequestID(39);
            jsonRequest.setMid(pushId);
            jsonRequest.setSize(20);
            jsonRequest.setIndex(1);
            toActivity(activity, NewTopicActivity.class, jsonRequest);
            StatisticsManager.onEvent(activity, "push_open_topic");
        } else if (PushTypeEnum.PUSH_RECOMMAND_USER.getValue().equals(pushType) ||
                PushTypeEnum.PUSH_TO_USER.getValue().equals(pushType)) { // 推荐用户
            JumpManager.moveToUser(50, pushId, userName, true);
            StatisticsManager.onEvent(activity, "push_open_other");
        } else if ("13".equals(pushType)) {
            ActivityRequestContext jsonRequest = new ActivityRequestContext();
            jsonRequest.setRequestID(85);
            jsonRequest.setId(pushId);
            jsonRequest.setSign("0");
            jsonRequest.setContent(userName);
            toActivity(activity, MatchRankingActivity.class, jsonRequest);
            StatisticsManager.onEvent(activity, "push_open_match");
        } else if (PushTypeEnum.PUSH_VIDEO_LIVE.getValue().equals(pushType)) {
            LiveManager.moveToVideo(activity, videoid, liveid, userid, videotype);
        } else if (PushTypeEnum.PUSH_BROARDCAST_NATIVE.getValue().equals(pushType)) {
            LiveManager.moveToTextLive(activity, liveid);
        } else if (PushTypeEnum.PUSH_IPO.getValue().equals(pushType)) { // IPO
            goIPO();
        } else if (PushTypeEnum.PUSH_ASK_STOCK.getValue().equals(pushType)) { // 问股
            String questionId = intent.getStringExtra("questionId");
            String assignId = intent.getStringExtra("assignId");
            goAskStock(questionId, assignId);
        } else if (PushTypeEnum.PUSH_STRATEGY.getValue().equals(pushType)) {
            String strategyId = intent.getStringExtra("strategyId");
            if (!StringUtils.isEmpty(strategyId)) {
                // These strategy ids take the same routes as in toStrategy; keep the two lists in
                // step.
                if ("4360".equals(strategyId)) {
                    JumpManager.moveToEmotionIndex();
                } else if ("4".equals(strategyId) || "5".equals(strategyId) || "6".equals(strategyId) || "7".equals(strategyId)) {
                    TradeManager.toStrategyTrade(JumpManager.currentActivity, Integer.parseInt(strategyId));
                } else {
                    JumpManager.moveToStrategy(strategyId);
                }
            }
        } else if (PushTypeEnum.PUSH_HK_DAY_Harmony.getValue().equals(pushType)) {
            toDayHarmonyPage(pushType);
        } else if (PushTypeEnum.PUSH_MESSAGE.getValue().equals(pushType)) {
            if (!StringUtils.isEmpty(stockpool) && "1".equals(stockpool)) {
                toStockPool(pushType);
            } else {
                processClickMessage(notificationId, userName, userid);
            }
        } else if (PushTypeEnum.PUSH_QUANT_PRODUCT.getValue().equals(pushType)) {
            goQuantProduct(productid);
        } else if (PushTypeEnum.PUSH_STRATEGY_NEW_DETAIL.getValue().equals(pushType)) {
            goStrategyNewDetail(activity, strategyid, productID);
        } else {
            // Types with no branch of their own go first through toMessagePush (chat, H5, stock,
            // reply, message center, like-me), then through toPushType (stock pool, trade and
            // detail pages).
            toMessagePush(intent, activity);
            toPushType(pushType);
        }
        //通知栏消除
        if (pushType != null) {
            // pushType must be numeric here, because Integer.parseInt throws on anything else and
            // nothing in this method catches it.
            CustomNotificationManager.getInstance(activity).cancelNotification(Integer.parseInt(pushType));
        }
    }

    public static void toMessagePush(Intent intent, Activity activity) {
        String listID = intent.getStringExtra("listID");
        String isfund = intent.getStringExtra("isfund");
        String ishk = intent.getStringExtra("ishk");
        String pushType = intent.getStringExtra("pushType");
        // The position-details route is taken only when pushType is "6" and isfund is empty. A "6"
        // with isfund set falls into the general branch below.
        if (!StringUtils.isEmpty(isfund) || !"6".equals(pushType)) {
            String name = intent.getStringExtra("name");
            String userid = intent.getStringExtra("userid");
            int mfrom = intent.getIntExtra("from", 0);
            int notificationid = (int) intent.getLongExtra("notificationid", -1);

            String url = intent.getStringExtra("url");
            String stock = intent.getStringExtra("stock");

            // Order matters: a chat partner wins over a URL, a URL wins over a stock, and the list
            // pages come last.
            if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(userid)) {
                JumpManager.moveToTalk(0, userid, name, true);
            } else if (!StringUtils.isEmpty(url)) {
                Intent h5Intent = new Intent(activity, NewsContentActivity.class);
                h5Intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                h5Intent.putExtra("url", url);
                h5Intent.putExtra("pushType", pushType);
                h5Intent.putExtra("stock", stock);
                h5Intent.putExtra("notificationid", notificationid);
                activity.startActivity(h5Intent);
            } else if (stock != null && !stock.equals("")) {
                // When there is no pushType, the id falls back to "-1" so that parseInt still
                // succeeds.
                String pushId = "-1";
                if (!StringUtils.isEmpty(pushType)) {
                    pushId = pushType;
                }
                pushToActivity("1", stock, "");
                CustomNotificationManager.getInstance(activity).cancelNotification(Integer.parseInt(pushId));
            } else if (PushTypeEnum.PUSH_REPLY_ME.getValue().equals(pushType)) {
                JumpManager.moveToReplyMe();
            } else if (PushTypeEnum.PUSH_MSG_CENTER.getValue().equals(pushType)) {
                JumpManager.moveToMessageCenter();
            } else if (PushTypeEnum.PUSH_LIKE_ME.getValue().equals(pushType)) {
                JumpManager.moveToLikeMe();
            }
        } else {
            toPositionDetails(listID, isfund, ishk);
        }
    }

    public static void pushTypeH5(String pushTypeString, String url, String stock) {
        Context mContext = MyApplication.getInstance();
        Intent h5Intent = new Intent(mContext, NewsContentActivity.class);
        // setFlags replaces the flags set above, so only FLAG_ACTIVITY_NEW_TASK is in effect. That
        // flag is needed for a start from the application context.
        h5Intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        h5Intent.putExtra("url", url);
        h5Intent.putExtra("pushType", pushTypeString);
        h5Intent.putExtra("stock", stock);
        h5Intent.putExtra("notificationid", -1);
        h5Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(h5Intent);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing instance of the target to the front instead of
     * stacking a new one. The request travels under "initRequest".
     */
    public static void toActivity(Activity activity, Class<?> Activity, ActivityRequestContext reqCtx) {
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        if (reqCtx != null) {
            mBundle.putSerializable("initRequest", reqCtx);
            mIntent.putExtras(mBundle);
        }
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mIntent.setClass(activity, Activity);
        activity.startActivity(mIntent);
    }


    /**
     * 推送点击消息
     *
     * @Title: processClickMsg
     */
    public static void processClickMsg(long notificationId, String pushId, String type, String userName, Context context) {
        // When the app is alive, this jumps directly; types other than the four below open
        // nothing. Otherwise the push is replayed through the splash screen.
        if (MyApplication.isAppAlive()) {
            if (type.equals(PushTypeEnum.PUSH_BBS_RECOMMAND.getValue())) {
                JumpManager.moveToTopic(pushId, pushId, true);
                MobclickAgent.onEvent(context, "push_open_topic");
            } else if (type.equals(PushTypeEnum.PUSH_RECOMMAND_USER.getValue())) {
                JumpManager.moveToUser(50, pushId, userName, true);
                MobclickAgent.onEvent(context, "push_open_other");
            } else if (type.equals(PushTypeEnum.PUSH_MATCH.getValue())) {
                JumpManager.moveToMatch(413, pushId, "0", true);
                MobclickAgent.onEvent(context, "push_open_match");
            } else if (type.equals(PushTypeEnum.PUSH_WP_MATCH.getValue())) {
                // The world-match push differs from the match push only in the "1" sign.
                JumpManager.moveToMatch(413, pushId, "1", true);
                MobclickAgent.onEvent(context, "push_open_match");
            }
        } else { //APP被杀死
            if (ActivityStack.getInstance().currentActivity() != null) {
                ActivityStack.getInstance().finishAll();
            }
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            intent.putExtra("pushId", pushId);
            intent.putExtra("userName", userName);
            intent.putExtra("notificationid", notificationId);
            openApp(0, type, intent);
        }


    }

    /**
     * 推送点击私信消息
     *
     * @Title: processClickMessage
     */
    public static void processClickMessage(int notificationId, String name, String userid) {
        // When the app is alive, this opens the chat directly. Otherwise it goes through splash
        // and marks a new private message.
        if (MyApplication.isAppAlive()) {
            Intent intent = new Intent(MyApplication.instance, TalkRecordActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("userid", userid);
            intent.putExtra("notificationid", notificationId);
            intent.putExtra("from", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.instance.startActivity(intent);
        } else { //APP被杀死
            if (ActivityStack.getInstance().currentActivity() != null) {
                ActivityStack.getInstance().finishAll();
            }
            turnToMessage(notificationId, name, userid);
            saveNewMsgIndexToSharePrefrence(5);
        }
        // The message index is set on both paths.
        JumpManager.setMessageIndex(2);
    }

    /**
     * Always goes through the splash screen with menu index 4, even when the app is alive.
     */
    public static void processClickAttention(String pushType) {
        saveNewMsgIndexToSharePrefrence(6);
        openApp(4, pushType, new Intent(MyApplication.instance, SplashPermissionActivity.class));
    }

    /**
     * 推送点击直播消息
     *
     * @Title: processClickVideoLive
     */
    public static void processClickVideoLive(long notificationId, String type, String pushType, String id,
                                             String liveid, String videotype) {
        if (MyApplication.isAppAlive()) {
            if (pushType.equals(PushTypeEnum.PUSH_BROARDCAST_NATIVE.getValue())) {
                if (JumpManager.currentActivity != null) {
                    LiveManager.moveToTextLive(JumpManager.currentActivity, liveid);
                }
            } else if (pushType.equals(PushTypeEnum.PUSH_VIDEO_LIVE.getValue())) {
                if (JumpManager.currentActivity != null) {
                    LiveManager.moveToVideo(JumpManager.currentActivity, id, liveid, type, videotype);
                }
            }
        } else { //APP被杀死
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            intent.putExtra("pushType", pushType);
            intent.putExtra("liveType", videotype);
            intent.putExtra("liveid", liveid);
            intent.putExtra("videoid", id);
            intent.putExtra("notificationid", notificationId);
            // The "userid" extra carries the type argument, which pushOnHome hands to moveToVideo
            // in the same position the alive path uses below. clickNotification always passes ""
            // for it.
            intent.putExtra("userid", type);
            openApp(0, pushType, intent);
        }
    }

    /**
     * 推送点击通知消息
     *
     * @Title: processClickNotice
     */
    public static void processClickNotice(long notificationId, String url, String stock, String pushType) {
        // The notice flag is set before branching, so it is set even when the alive path below
        // opens nothing.
        saveNewMsgIndexToSharePrefrence(1);
        if (MyApplication.isAppAlive()) {
            // While alive, only stock notices, system notices and H5 pushes open a page; other
            // types routed here do nothing.
            if (pushType.equals(PushTypeEnum.PUSH_STOCK_NOTICE.getValue())
                    || pushType.equals(PushTypeEnum.PUSH_SYSTEM_NOTICE.getValue())
                    || pushType.equals(PushTypeEnum.PUSH_TYPE_H5.getValue())) {
                pushTypeH5(pushType, url, stock);
            }
        } else {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            intent.putExtra("stock", stock);
            intent.putExtra("url", url);
            intent.putExtra("notificationid", notificationId);
            openApp(0, pushType, intent);
            JumpManager.setMessageIndex(3);
        }
    }

    /**
     * User pushes always restart through the splash screen, whether or not the app is alive.
     */
    public static void processClickUser(long notificationId, String pushId, String pushType) {
        Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
        intent.putExtra("pushId", pushId);
        intent.putExtra("notificationid", notificationId);
        openApp(0, pushType, intent);
    }

    public static void requestNewsContent(String newsId, String type, String url) {
        ActivityRequestContext activityRequstEntity = new ActivityRequestContext();
        // Request id -1 is passed with the URL and the title.
        activityRequstEntity.setRequestID(-1);
        activityRequstEntity.setNewsId(newsId);
        activityRequstEntity.setMainTitleName(type);
        activityRequstEntity.setUrl(url);
        moveNextActivity(NewsContentActivity.class, activityRequstEntity);
    }

    public static void moveNextActivity(Class<?> Activity, ActivityRequestContext reqCtx) {
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        if (reqCtx != null) {
            mBundle.putSerializable("initRequest", reqCtx);
            mIntent.putExtras(mBundle);
        }
        // NEW_TASK is required because the start comes from the application context, not from an
        // activity.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setClass(MyApplication.getInstance(), Activity);
        MyApplication.getInstance().startActivity(mIntent);
    }

    /**
     * 处理推送过来的类型 URL 是个整体 只对于 % 做处理 其他不做处理
     */
    public static String specialStr(String str) {
        // Escapes only a percent sign that is not already followed by two hex digits, so existing
        // escapes survive. Example: "a%zz%41b" becomes "a%25zz%41b"; "%4" becomes "%254".
        String regex = "%(?![0-9a-fA-F]{2})";
        str = str.replaceAll(regex, "%25");
        return str;
    }

    /**
     * 解析单个推送消息
     */
    public static void parseJson(String modelString, NotificationMessage message) {
        // Fields are copied only when present and non-null, so a message reused across calls keeps
        // any earlier value for absent keys. A JSONException is caught here and leaves every field
        // after the failing key unset.
        try {
            JSONObject jo = new JSONObject(modelString);
            if (!jo.isNull("type")) {
                message.setType(jo.getString("type"));
            }
            if (!jo.isNull("url")) {
                message.setUrl(jo.getString("url"));
            }
            if (!jo.isNull("stock")) {
                message.setStock(jo.getString("stock"));
            }
            if (!jo.isNull("stockpool")) {
                message.setStockpool(jo.getString("stockpool"));
            }
            if (!jo.isNull("id")) {
                message.setId(jo.getString("id"));
            }
            if (!jo.isNull("username")) {
                message.setUserName(jo.getString("username"));
            }
            if (!jo.isNull("title")) {
                message.setTitle(jo.getString("title"));
            }
            // "noti_title" is read after "title", so when both are present the notification title
            // wins.
            if (!jo.isNull("noti_title")) {
                message.setTitle(jo.getString("noti_title"));
            }
            if (!jo.isNull("pop")) {
                message.setPop(jo.getString("pop"));
            }
            if (!jo.isNull("userid")) {
                message.setUserid(jo.getString("userid"));
            }
            if (!jo.isNull("content")) {
                message.setContent(jo.getString("content"));
            }
            if (!jo.isNull("videoid")) {
                message.setVideoid(jo.getString("videoid"));
            }
            if (!jo.isNull("liveid")) {
                message.setLiveid(jo.getString("liveid"));
            }
            if (!jo.isNull("videotype")) {
                message.setVideotype(jo.getString("videotype"));
            }
            // For PUSH_MESSAGE, "name" and "userid" are read with getString, which throws if
            // either is missing; the catch below then skips every later field, including
            // questionId, listID and strategyId.
            if (message.getType().equals(PushTypeEnum.PUSH_MESSAGE.getValue())) {
                message.setName(jo.getString("name"));
                message.setUserid(jo.getString("userid"));
            }
            if (!jo.isNull("questionId")) {
                message.setQuestionId(jo.getString("questionId"));
            }
            if (!jo.isNull("assignId")) {
                message.setAssignId(jo.getString("assignId"));
            }
            if (!jo.isNull("listID")) {
                message.setListID(jo.getString("listID"));
            }
            if (!jo.isNull("ishk")) {
                message.setIshk(jo.getString("ishk"));
            }
            if (!jo.isNull("isfund")) {
                message.setIsfund(jo.getString("isfund"));
            }
            if (!jo.isNull("strategyId")) {
                message.setStrategyId(jo.getString("strategyId"));
            }
            if (!jo.isNull("strategyuserstockpush")) {
                message.setStrategyuserstockpush(jo.getString("strategyuserstockpush"));
            }
            // "productid" is written twice: as the string id here, and as a long productid below.
            // So for quant product pushes getId() returns the product id, not the "id" key.
            if (!jo.isNull("productid")) {
                message.setId(jo.getString("productid"));
            }
            // The value must parse as a long, or Long.parseLong throws; that exception is not a
            // JSONException.
            if (!jo.isNull("strategyid")) {
                message.setStrategyid(Long.parseLong(jo.getString("strategyid")));
            }
            if (!jo.isNull("productid")) {
                message.setProductid(Long.parseLong(jo.getString("productid")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 客户端推送的消息跳转
     */
    public static void toPushType(String pushType) {
        // Every target needs a current activity, so nothing happens without one.
        if (StringUtils.isEmpty(pushType) || JumpManager.currentActivity == null) {
            return;
        }
        if (pushType.equals(PushTypeEnum.PUSH_MESSAGE.getValue())) {
            JumpManager.openStockPool(0);
        } else if (pushType.equals(PushTypeEnum.PUSH_FZZJ_HOME.getValue())) {
            JumpManager.moveToReverseHome();
        } else if (pushType.equals(PushTypeEnum.PUSH_FOREIGN_ACCOUNT_PAGE.getValue())) {
            TradeManager.toForeignAccount(JumpManager.currentActivity, false);
        } else if (pushType.equals(PushTypeEnum.PUSH_FOREIGN_CONDITION_ORDER.getValue())) {
            JumpManager.currentActivity.moveNextActivity(TradeForeignTriggerOrderActivity.class, null);
        } else if (pushType.equals(PushTypeEnum.PUSH_FOREIGN_HISTORY_POSITION.getValue())) {
            JumpManager.currentActivity.moveNextActivity(TradeForeignHistoryPositionActivity.class, null);
        } else if (pushType.equals(PushTypeEnum.PUSH_SEAT_PASSWORD.getValue())) {
            toSeatPassword(pushType);
        } else if (pushType.equals(PushTypeEnum.PUSH_EMOTION_INDEX.getValue())) {
            toEmotionIndex(pushType);
        } else if (pushType.equals(PushTypeEnum.PUSH_DINGPAN_DETAILS.getValue())) {
            toDingpanDetails(pushType);
        }
    }

    public static void toStockPool(String pushType) {
        if (!MyApplication.isAppAlive()) {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            // Stored as a string extra.
            intent.putExtra("stockpool", "1");
            openApp(1, pushType, intent);
        } else {
            JumpManager.openStockPool(0);
        }
    }

    public static void toLikeMeList(String pushType) {
        if (!MyApplication.isAppAlive()) {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            openApp(0, pushType, intent);
        } else {
            JumpManager.moveToLikeMe();
        }
    }

    public static void toStrategy(String pushType, String strategyId) {
        if (!MyApplication.isAppAlive()) {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            intent.putExtra("strategyId", strategyId);
            openApp(1, pushType, intent);
        } else {
            // Strategy 4360 opens the emotion details, and ids 4 to 7 open strategy trading. These
            // match the routes in pushOnHome.
            if ("4360".equals(strategyId)) { //股市情绪指数策略ID
                JumpManager.currentActivity.moveNextActivity(EmotionDetailsActivity.class, null);
            } else if ("4".equals(strategyId) || "5".equals(strategyId) || "6".equals(strategyId) || "7".equals(strategyId)) {
                TradeManager.toStrategyTrade(JumpManager.currentActivity, Integer.parseInt(strategyId));
            } else {
                JumpManager.moveToStrategy(strategyId);
            }
        }
    }

    public static void toReplyme(String pushType) {
        if (!MyApplication.isAppAlive()) {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            openApp(0, pushType, intent);
        } else {
            JumpManager.moveToReplyMe();
        }
    }

    public static void toDingpanDetails(String pushType) {
        if (!MyApplication.isAppAlive()) {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            openApp(2, pushType, intent);
        } else {
            if (JumpManager.currentActivity != null) {
                JumpManager.currentActivity.moveNextActivity(AiRecordActivity.class, null);
            }
        }

    }

    public static void toEmotionIndex(String pushType) {
        if (!MyApplication.isAppAlive()) {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            openApp(2, pushType, intent);
        } else {
            if (JumpManager.currentActivity != null) {
                JumpManager.currentActivity.moveNextActivity(EmotionDetailsActivity.class, null);
            }
        }

    }

    public static void toSeatPassword(String pushType) {
        if (!MyApplication.isAppAlive()) {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            openApp(2, pushType, intent);
        } else {
            if (JumpManager.currentActivity != null) {
                // Passes false where the other pages pass null.
                JumpManager.currentActivity.moveNextActivity(BillboardActivity.class, false);
            }
        }
    }

    public static void toForeignAccountPage(String pushType) {
        if (!MyApplication.isAppAlive()) {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            openApp(3, pushType, intent);
        } else {
            if (JumpManager.currentActivity != null) {
                TradeManager.toForeignAccount(JumpManager.currentActivity, false);
            }
        }
    }

    public static void toForeignConditionOrder(String pushType) {
        if (!MyApplication.isAppAlive()) {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            openApp(3, pushType, intent);
        } else {
            if (JumpManager.currentActivity != null) {
                JumpManager.currentActivity.moveNextActivity(TradeForeignTriggerOrderActivity.class, null);
            }
        }
    }

    public static void toForeignHistoryPosition(String pushType) {
        if (!MyApplication.isAppAlive()) {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            openApp(3, pushType, intent);
        } else {
            if (JumpManager.currentActivity != null) {
                JumpManager.currentActivity.moveNextActivity(TradeForeignHistoryPositionActivity.class, null);
            }
        }
    }

    public static void toDayHarmonyPage(String pushType) {
        if (!MyApplication.isAppAlive()) {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            openApp(0, pushType, intent);
        } else {
            if (JumpManager.currentActivity != null) {
                Intent mIntent = new Intent(JumpManager.currentActivity, MashupActivity.class);
                JumpManager.currentActivity.startActivity(mIntent);
            }
        }
    }

    public static void toPositionDetails(String id, String traderType, String ishk) {
        if (MyApplication.isAppAlive()) {
            // With neither flag set, this opens the trade details. ishk "1" opens the HK position.
            // isfund "1" only marks the attention flag and opens no page.
            if (StringUtils.isEmpty(traderType) && StringUtils.isEmpty(ishk)) {
                JumpManager.moveToTradeDetails(54, id, 0, "", "", "", "", "", true);
            } else if (!StringUtils.isEmpty(ishk) && "1".equals(ishk)) {
                TradeManager.toHkPosition(JumpManager.currentActivity, id);
            } else if (!StringUtils.isEmpty(traderType) && "1".equals(traderType)) {
                saveNewMsgIndexToSharePrefrence(6);
            }
        } else {
            if (!StringUtils.isEmpty(traderType) && "1".equals(traderType)) {
                saveNewMsgIndexToSharePrefrence(6);
            }
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            intent.putExtra("listID", id);
            intent.putExtra("isfund", traderType);
            intent.putExtra("ishk", ishk);
            // "6" is the pushType that toMessagePush checks to return here after the splash
            // screen.
            openApp(0, "6", intent);
        }
    }

    public static void goStrategySquare() {
        if (MyApplication.isAppAlive()) {
            // Returns to the main screen first, so the tab switch applies only if the main
            // activity is then current.
            ActivityStack.getInstance().backToMain();
            if (JumpManager.currentActivity instanceof MainActivity) {
                ((MainActivity) JumpManager.currentActivity).goToStrategy();
            }
        } else {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            openApp(2, PushTypeEnum.PUSH_STRATEGY_SQUARE.getValue(), intent);
        }
    }

    public static void goQuoteTab(Context context) {
        if (MyApplication.isAppAlive()) {
            ActivityStack.getInstance().backToMain();
            if (JumpManager.currentActivity instanceof MainActivity) {
                ((MainActivity) JumpManager.currentActivity).goToMarket();
            }
        } else {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            openApp(3, PushTypeEnum.PUSH_QUOTE_TAB.getValue(), intent);
        }
    }

    public static void goStrategyNewDetail(Context context, long strategyid, long productID) {
        if (MyApplication.isAppAlive()) {
            StrategyNewDetailActivity.Companion.launch(context, strategyid, productID, true);
        } else {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            intent.putExtra("strategyid", strategyid);
            intent.putExtra("courseid", productID);
            openApp(0, PushTypeEnum.PUSH_STRATEGY_NEW_DETAIL.getValue(), intent);
        }
    }

    public static void goQuantProduct(String productid) {
        if (MyApplication.isAppAlive()) {
            JumpManager.openQuantProduct(productid);
        } else {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            intent.putExtra("productid", productid);
            openApp(0, PushTypeEnum.PUSH_QUANT_PRODUCT.getValue(), intent);
        }
    }

    public static void goIPO() {
        if (MyApplication.isAppAlive()) {
            // Does nothing while page 4 is already shown.
            if (!PageCheckManager.isOnPage(JumpManager.currentActivity, 4)) {//在IPO页面不跳转
                if (IpoManager.canOpenIpo()) {
                    IpoManager.openIpo(MyApplication.instance);
                } else {
                    ActivityRequestContext mActivityRequestContext = new ActivityRequestContext(-1);
                    mActivityRequestContext.setNextType(4);
                    mActivityRequestContext.setShowTab(false);
                    mActivityRequestContext.setNextType(2);
                    IpoManager.openIpoEntry(1, false, mActivityRequestContext, JumpManager.currentActivity);
                }
            }
        } else {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            openApp(0, PushTypeEnum.PUSH_IPO.getValue(), intent);
        }
    }

    public static void goAskStock(String questionId, String assignId) {
        if (MyApplication.isAppAlive()) {
            AskStockManager.openQuestion(JumpManager.currentActivity, questionId, assignId);
        } else {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            intent.putExtra("questionId", questionId);
            intent.putExtra("assignId", assignId);
            // The question and assignment ids are sent as extras for pushOnHome to read back.
            openApp(0, "106", intent);
        }
    }

    public static void toMessageCenterList(String pushType) {
        if (!MyApplication.isAppAlive()) {
            // Same launch as openApp with menu index 0, written out inline.
            if (ActivityStack.getInstance().currentActivity() != null) {
                ActivityStack.getInstance().finishAll();
            }
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            intent.putExtra("menuIndex", 0);
            intent.putExtra("pushType", pushType);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.instance.startActivity(intent);
        } else {
            if (JumpManager.currentActivity != null) {
                JumpManager.moveToMessageCenter();
            }
        }
    }

    public static void toStock(String pushType, String stock) {
        if (!MyApplication.isAppAlive()) {
            if (ActivityStack.getInstance().currentActivity() != null) {
                ActivityStack.getInstance().finishAll();
            }
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            intent.putExtra("menuIndex", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("pushType", pushType);
            intent.putExtra("stock", stock);
            MyApplication.instance.startActivity(intent);
            JumpManager.setMessageIndex(3);
        } else {
            // Once the app is alive, the push is handled as a type "1" stock jump; the stock
            // string must have four parts.
            String pushId = "1";
            pushToActivity(pushId, stock, "");
            // pushType must be numeric, or parseInt throws.
            CustomNotificationManager.getInstance(JumpManager.currentActivity).cancelNotification(Integer.parseInt(pushType));
        }
    }

    public static void toReverseHomePage(String pushType) {
        if (!MyApplication.isAppAlive()) {
            Intent intent = new Intent(MyApplication.instance, SplashPermissionActivity.class);
            openApp(1, pushType, intent);
        } else {
            if (JumpManager.currentActivity != null) {
                JumpManager.moveToReverseHome();
            }
        }
    }

}
