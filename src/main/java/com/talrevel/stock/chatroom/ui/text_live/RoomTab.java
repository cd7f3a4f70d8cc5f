/*
 * Maps each tab kind shown in a live room to an index, a fragment class, a title string, an icon
 * and a layout, and builds the ordered tab list for a given LiveRoomEntity2. createTabs first adds
 * the live, preview and unplayed tabs for the VIP and public rooms. It then appends either the
 * HK/US set from getHKUSTabs or the A-share set from getAguTabs, chosen by business type. Per-tab
 * arguments are stored on the enum constants themselves through setArgument, and titles go into
 * the static tabNameList. Both are shared, process-wide state that each createTabs call
 * overwrites.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.text.TextUtils;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.utils.LiveRoomUtils;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.ShareEntity;
import com.talrevel.stock.chatroom.ui.custom_live.CustomTabFragment;
import com.talrevel.stock.chatroom.ui.point_trading.PointTradingFragment;
import com.talrevel.stock.chatroom.ui.preview.LiveUnPlayFragment;
import com.talrevel.stock.chatroom.ui.strategy.BillboardFragment;
import com.talrevel.stock.chatroom.ui.strategy.StrategyFragment;
import com.talrevel.stock.fragment.MyServiceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Each constant is a singleton, so its bundle and the list of names are shared by every room that
 * builds tabs.
 */
public enum RoomTab {

    /**
     * 聊天室tab
     */
    CHAT_ROOM_MESSAGE(0, LiveTabFragment.class, R.string.chat_room_tab_live, 0,R.layout.chat_live_tab),

    /**
     * 大咖一对一
     */
    FROM_MASTER(1, CourseNoBuyFragment.class, R.string.chat_room_tab_from_master, R.drawable.crown,R.layout.from_master_fragment2),

    /**
     * 老师的课程
     */
    VIDEO(2, VideoFragment.class, R.string.chat_room_tab_video, 0,R.layout.chat_tab_video_fragment),

    /**
     * 标准课程
     */
    COURSE_DETAIL(3, CourseDetailFragment.class, R.string.chat_room_tab_from_master, R.drawable.crown,R.layout.chat_course_detail_fragment),

    /**
     *  VIP 聊天室tab
     */
    CHAT_ROOM_VIP_MESSAGE(4, LiveTabFragment.class, R.string.chat_room_tab_vip_live, 0,R.layout.chat_live_tab),

    CHAT_ROOM_POINT_TRADING(5, PointTradingFragment.class, R.string.chat_room_tab_piont_trade, 0,R.layout.chat_point_trade_fragment),

    /**
     *  量化股票池
     */
    CHAT_ROOM_STOCKS(6, StocksFragment.class, R.string.chat_room_tab_stocks, 0,R.layout.chat_tab_stocks_layout),

    /**
     *  直播系统公告
     */
    CHAT_ROOM_NOTICE(7, NoticeTabFragment.class, R.string.chat_room_tab_notice, 0,R.layout.chat_tab_rcy_layout),

    /**
     *  港股专属VIP聊天室
     */
    CHAT_HK_VIP(8, HKVipTabFragment.class, R.string.chat_room_tab_vip_service, R.drawable.crown,R.layout.chat_hkus_vip_layout),

    CHAT_HK_PRE_VIP(9, HKCourseNoBuyFragment.class, R.string.chat_room_tab_vip_service, R.drawable.crown,R.layout.chat_hk_vip_pre_layout),


    /**
     *  精品专栏
     */
    CHAT_FINE_COLUMNS(10, FineColumnsTabFragment.class, R.string.chat_room_tab_fine_columns, 0,R.layout.chat_tab_rcy_layout),


    /**
     *  后台网页课程服务
     */
    CHAT_WEB_COURSE(11, CustomTabFragment.class, R.string.chat_room_tab_course_service, R.drawable.crown, R.layout.chat_custom_tab_layout),

    /**
     * 后台网页VIP服务
     */
    CHAT_WEB_VIP(12, CustomTabFragment.class, R.string.chat_room_tab_vip_service, R.drawable.crown, R.layout.chat_custom_tab_layout),

    /**
     * 网页港股-美股服务
     */
    CHAT_WEB_HK_VIP(13, CustomTabFragment.class, R.string.chat_room_tab_vip_service,  R.drawable.crown, R.layout.chat_custom_tab_layout),

    /**
     *  未开播web页面
     */
    CHAT_UNPLAY(14, LiveUnPlayFragment.class, R.string.chat_room_tab_live, 0,R.layout.chat_live_tab_recycler),

    /**
     *  未开播web页面 vip
     */
    CHAT_UNPLAY_VIP(15, LiveUnPlayFragment.class, R.string.chat_room_tab_vip_live, 0,R.layout.chat_live_tab_recycler),

    /**
     *  攻略
     */
    CHAT_STRATEGY(16, StrategyFragment.class, R.string.chat_room_tab_strategy, 0,R.layout.chat_live_tab_strategy),

    /**
     *  公布栏
     */
    CHAT_BILLBOARD(17, BillboardFragment.class, R.string.chat_room_tab_billboard, 0,R.layout.chat_live_tab_billboard),

    /**
     *  售后服务
     */
    CHAT_AFTER_SALES_SERVICE(18, MyServiceFragment.class, R.string.chat_room_tab_after_sales_service, 0,0),

    CHAT_PREVIEW(19, LivePreviewFragment.class, R.string.chat_room_tab_preview, 0,R.layout.chat_live_tab_preview);

    /**
     * Linear scan over all constants; returns null when no constant has that index.
     */
    public static final RoomTab fromTabIndex(int tabIndex) {
        for (RoomTab type : RoomTab.values()) {
            if (type.tabIndex == tabIndex) {
                return type;
            }
        }
        return null;
    }

    public final int tabIndex;

    /**
     * Fragment type to create for this tab; several constants share one class and differ only in
     * their bundle, title or layout.
     */
    public final Class<? extends RoomTabFragment> clazz;

    public final int resId;

    public final int layoutId;

    public final int iconResId;

    /**
     * The constructor takes the icon before the layout, the reverse of the field order, so new
     * constants must follow the parameter order.
     */
    RoomTab(int tabIndex, Class<? extends RoomTabFragment> clazz, int resId, int iconResId, int layoutId) {
        this.tabIndex = tabIndex;
        this.clazz = clazz;
        this.resId = resId;
        this.layoutId = layoutId;
        this.iconResId = iconResId;
    }

    /**
     * Stored on the enum constant, so it holds whatever the last setArgument call put there for
     * any room.
     */
    public Bundle mBundle;

    public void setArgument(Bundle bundle) {
        mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    /**
     * Filled as a side effect of createTabs; getTabNameList returns null until the first call.
     */
    public static List<String> tabNameList;

    /**
     * Result order is live/preview tabs for the VIP room, then for the public room, then the
     * market-specific tabs. Every tab added here and in getAguTabs pairs with one name appended in
     * the same order.
     */
    public static List<RoomTab> createTabs(LiveRoomEntity2 roomEntity) {

        // Replaced rather than cleared, so a list obtained from an earlier call keeps its old
        // names.
        tabNameList = new ArrayList<>();

        // The VIP live block below runs only when this is true, whereas the public block runs
        // whenever the public room has an id.
        boolean isFreeCourse = LiveRoomUtils.isPaid(roomEntity.getFeeType());    // 是否收费

        boolean hasLiveVip = roomEntity != null && roomEntity.getLiveVip() != null && !TextUtils.isEmpty(roomEntity.getLiveVip().getLiveId()); // 是否有VIP直播
        boolean hasLiveNormal = roomEntity != null && roomEntity.getLivePulic() != null && !TextUtils.isEmpty(roomEntity.getLivePulic().getLiveId());  // 是否有普通直播
        // Only the first share entry is used; an empty list or a null first element means the live
        // tabs get a null share.
        boolean hasShare = (roomEntity.getShare() != null && !roomEntity.getShare().isEmpty()) && roomEntity.getShare().get(0) != null; // 是否有可分享的内容
        boolean isQuant = TextUtils.equals("1", roomEntity.getIsQuantifica());       // 是否有量化课程
        boolean isAward = roomEntity.getIsWinner() == 1;                                    // 是否为获奖用户
        boolean hasPreviewEntry = roomEntity != null && roomEntity.getIsShowLiveNotice() == 1;


        ShareEntity share = hasShare ? roomEntity.getShare().get(0) : null;

        boolean isHKUSCourse = LiveRoomUtils.isHKUS(roomEntity.getBusinessType());  // 是否是港美股课程


        List<RoomTab> roomTabs = new ArrayList<>();


        // For each room, three cases decide the order. Award winners with a live not yet ended get
        // the preview (if enabled) then the unplayed tab. Others not ended get preview then live.
        // Ended lives get live then preview.
        if (hasLiveVip && isFreeCourse) {
            boolean isEnded = LiveRoomUtils.isLiveEnded(roomEntity.getLiveVip().getLiveStatus());          // 是否已经结束
            // Example: isWinner 1, live not ended, isShowLiveNotice 1 gives CHAT_PREVIEW followed
            // by CHAT_UNPLAY_VIP or CHAT_UNPLAY, depending on the room's VIP flag.
            if(isAward && !isEnded){
                //包含预告入口
                  if(hasPreviewEntry){
                      tabNameList.add(roomEntity.getShowLiveNoticeTab());
                      roomTabs.add(getPreviewNewRoom(roomEntity.getLiveVip(),roomEntity.getUserId(),roomEntity.getUserName()));
                  }
                  addLiveTabName(roomEntity,isFreeCourse);
                  roomTabs.add(getPreviewRoom(roomEntity.getLiveVip(),roomEntity.getUserId(),roomEntity.getUserName()));
            }else if(!isEnded){
                if(hasPreviewEntry){
                    tabNameList.add(roomEntity.getShowLiveNoticeTab());
                    roomTabs.add(getPreviewNewRoom(roomEntity.getLiveVip(),roomEntity.getUserId(),roomEntity.getUserName()));
                    //直播间
                    addLiveTabName(roomEntity,isFreeCourse);
                    roomTabs.add(getLiveTabRoom(roomEntity.getLiveVip(),roomEntity.getAssistantId(),share));

                }else{
                    addLiveTabName(roomEntity,isFreeCourse);
                    roomTabs.add(getLiveTabRoom(roomEntity.getLiveVip(),roomEntity.getAssistantId(),share));
                }
            }else if(isEnded){
                //有预告入口
                if(hasPreviewEntry){
                    // Once the live has ended the live tab comes first and the preview entry is
                    // appended after it.
                    addLiveTabName(roomEntity,isFreeCourse);
                    roomTabs.add(getLiveTabRoom(roomEntity.getLiveVip(),roomEntity.getAssistantId(),share));
                    tabNameList.add(roomEntity.getShowLiveNoticeTab());
                    roomTabs.add(getPreviewNewRoom(roomEntity.getLiveVip(),roomEntity.getUserId(),roomEntity.getUserName()));
                }else{
                    addLiveTabName(roomEntity,isFreeCourse);
                    roomTabs.add(getLiveTabRoom(roomEntity.getLiveVip(),roomEntity.getAssistantId(),share));
                }
            }
        }

        // Same three-way ordering as the VIP block, applied to the public room and independent of
        // the fee check.
        if (hasLiveNormal) {
            boolean isEnded = LiveRoomUtils.isLiveEnded(roomEntity.getLivePulic().getLiveStatus());          // 是否已经结束
            if(isAward && !isEnded){
                //包含预告入口
                if(hasPreviewEntry){
                    tabNameList.add(roomEntity.getShowLiveNoticeTab());
                    roomTabs.add(getPreviewNewRoom(roomEntity.getLivePulic(),roomEntity.getUserId(),roomEntity.getUserName()));
                }
                addLiveTabName(roomEntity,isFreeCourse);
                roomTabs.add(getPreviewRoom(roomEntity.getLivePulic(),roomEntity.getUserId(),roomEntity.getUserName()));
            }else if(!isEnded){
                if(hasPreviewEntry){
                    tabNameList.add(roomEntity.getShowLiveNoticeTab());
                    roomTabs.add(getPreviewNewRoom(roomEntity.getLivePulic(),roomEntity.getUserId(),roomEntity.getUserName()));
                    //直播间
                    addLiveTabName(roomEntity,isFreeCourse);
                    roomTabs.add(getLiveTabRoom(roomEntity.getLivePulic(),roomEntity.getAssistantId(),share));
                }else{
                    addLiveTabName(roomEntity,isFreeCourse);
                    roomTabs.add(getLiveTabRoom(roomEntity.getLivePulic(),roomEntity.getAssistantId(),share));
                }
            }else if(isEnded){
                //有预告入口
                if(hasPreviewEntry){
                    addLiveTabName(roomEntity,isFreeCourse);
                    // If both blocks return the same constant, the list holds that constant twice
                    // and both entries carry the bundle set last.
                    roomTabs.add(getLiveTabRoom(roomEntity.getLivePulic(),roomEntity.getAssistantId(),share));
                    tabNameList.add(roomEntity.getShowLiveNoticeTab());
                    roomTabs.add(getPreviewNewRoom(roomEntity.getLivePulic(),roomEntity.getUserId(),roomEntity.getUserName()));
                }else{
                    addLiveTabName(roomEntity,isFreeCourse);
                    roomTabs.add(getLiveTabRoom(roomEntity.getLivePulic(),roomEntity.getAssistantId(),share));
                }
            }
        }



        // Market-specific tabs always follow the live tabs.
        if (isHKUSCourse) {
            roomTabs.addAll(getHKUSTabs(roomEntity));
        } else {
           roomTabs.addAll(getAguTabs(roomEntity));
        }
        return roomTabs;
    }


    // --------------------------------------------------------- 国际版的TAB ---------------------------------------------------------
    private static List<RoomTab> getHKUSTabs(LiveRoomEntity2 roomEntity2) {

        // Recomputed from the entity rather than passed in, using the same isPaid check as
        // createTabs.
        boolean isFreeCourse = LiveRoomUtils.isPaid(roomEntity2.getFeeType());
        boolean hasLive = roomEntity2 != null && roomEntity2.getLiveVip() != null && !TextUtils.isEmpty(roomEntity2.getLiveVip().getLiveId());
        List<RoomTab> roomList = new ArrayList<>();

        // VIP服务
        if (!isFreeCourse) {
            // Without a before-purchase URL the native HK pre-VIP tab is shown; with one, a web
            // tab loads that URL.
            if (TextUtils.isEmpty(roomEntity2.getBeforurl()))
                roomList.add(CHAT_HK_PRE_VIP);
            else {
                Bundle bundle = new Bundle();
                bundle.putString("url", roomEntity2.getBeforurl());
                CHAT_WEB_HK_VIP.setArgument(bundle);
                roomList.add(CHAT_WEB_HK_VIP);
            }
        }

        // 攻略服务
        boolean hasStrategy = (isFreeCourse && hasLive && roomEntity2.getLiveVip().getIsStrategy() == 1);
        // Requires isPaid true, a VIP live with an id and isStrategy equal to 1.
        if (hasStrategy){
            Bundle bundle = new Bundle();
            bundle.putString("userId", roomEntity2.getUserId());
            // Since hasStrategy already requires isFreeCourse, this flag is always false on this
            // path.
            bundle.putBoolean("bool", !isFreeCourse);
            CHAT_STRATEGY.setArgument(bundle);
            roomList.add(CHAT_STRATEGY);
        }


        // 系统消息服务
        Bundle bundle = new Bundle();
        // The notice tab is the one tab this method adds in every case.
        bundle.putString("userId", roomEntity2.getUserId());
        CHAT_ROOM_NOTICE.setArgument(bundle);
        roomList.add(CHAT_ROOM_NOTICE);

        // 老师视频回放
        if (roomEntity2.getUserVideos() > 0) {
            // The bundle variable is reused, but a fresh Bundle is made so the notice tab's
            // arguments are not altered.
            bundle = new Bundle();
            bundle.putString("userId", roomEntity2.getUserId());
            VIDEO.setArgument(bundle);
            roomList.add(VIDEO);
        }

        return roomList;

    }


    // --------------------------------------------------------- A股的TAB ---------------------------------------------------------
    private static List<RoomTab> getAguTabs(LiveRoomEntity2 roomEntity2) {
        // Tabs come out in a fixed order: after-sales, fine columns, billboard, course service or
        // one-to-one, strategy, playback, point trading, stock pool.
        boolean isFreeCourse = LiveRoomUtils.isPaid(roomEntity2.getFeeType());
        boolean isQuant = TextUtils.equals("1", roomEntity2.getIsQuantifica());
        boolean hasLive = roomEntity2 != null && roomEntity2.getLiveVip() != null && !TextUtils.isEmpty(roomEntity2.getLiveVip().getLiveId());
        boolean hasShowLiveNoticeTab = roomEntity2 != null && roomEntity2.getIsShowLiveNotice() == 1;
        List<RoomTab> resultTabs = new ArrayList<>();

        boolean afterSaleService = roomEntity2.getAfterSaleService()==1; // 是否显示售后服务

        // The after-sales tab is marked by type "4" plus the course id.
        if(afterSaleService){
            Bundle bundle = new Bundle();
            bundle.putString("type", "4");
            bundle.putString("courseId", roomEntity2.getCourseId());
            CHAT_AFTER_SALES_SERVICE.setArgument(bundle);
            resultTabs.add(CHAT_AFTER_SALES_SERVICE);
            tabNameList.add(roomEntity2.getServiceAfterSaleTab());
        }

        // These show flags are strings, so only an exact "1" enables the tab; null or any other
        // text skips it.
        boolean isShowPart = TextUtils.equals("1", roomEntity2.getIsshowPart()); // 是否显示精品专栏

        if (isShowPart) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", roomEntity2.getUserId());
            bundle.putString("courseId", roomEntity2.getCourseId());
            bundle.putBoolean("bool", isFreeCourse);
            CHAT_FINE_COLUMNS.setArgument(bundle);
            resultTabs.add(CHAT_FINE_COLUMNS);
            tabNameList.add(roomEntity2.getShowPartTab());
        }

        // An int flag: only the value 1 adds the billboard.
        boolean hasBoard = roomEntity2.getIsBillboard()==1;
        if(hasBoard){
            Bundle bundle = new Bundle();
            bundle.putString("userId", roomEntity2.getUserId());
            // The room's live: the VIP one when it has one, else the public one.
            bundle.putString("liveId", hasLive ? roomEntity2.getLiveVip().getLiveId()
                    : roomEntity2.getLivePulic() != null ? roomEntity2.getLivePulic().getLiveId() : null);
            CHAT_BILLBOARD.setArgument(bundle);
            resultTabs.add(CHAT_BILLBOARD);
            tabNameList.add(roomEntity2.getBillBoardTab());
        }

        boolean isShowBefor = TextUtils.equals("1", roomEntity2.getIsshowCourseService()); // 是否显示课程服务

        // When the flag is "1", isPaid picks the web page from getAfterurl, otherwise from
        // getBeforurl. When it is "0" and isPaid is false, the one-to-one tab is used. Any other
        // value adds neither.
        if (isShowBefor) {

            Bundle bundle = new Bundle();
            if (isFreeCourse) {
                bundle.putString("url", roomEntity2.getAfterurl());
                CHAT_WEB_COURSE.setArgument(bundle);
                resultTabs.add(CHAT_WEB_COURSE);
                tabNameList.add(roomEntity2.getCourseServiceTab());
            } else {
                bundle.putString("url", roomEntity2.getBeforurl());
                CHAT_WEB_VIP.setArgument(bundle);
                resultTabs.add(CHAT_WEB_VIP);
                tabNameList.add(roomEntity2.getShowCourseServiceTab());
            }
        }else if(TextUtils.equals("0", roomEntity2.getIsshowCourseService()) && !isFreeCourse){
            // 大咖一对一服务
            Bundle bundle = new Bundle();
            // Without validity data the bundle stays empty and the tab is still added.
            if(roomEntity2.getUserVilid()!=null){
                // Example: a vilid status of 10 or 11 puts true into "bool"; any other status puts
                // false.
                boolean show = roomEntity2.getUserVilid().getVilidStatus()==10 || roomEntity2.getUserVilid().getVilidStatus()==11;
                bundle.putBoolean("bool", show);
                bundle.putString("msg", roomEntity2.getUserVilid().getVilidMessage());
                bundle.putString("tel", roomEntity2.getUserVilid().getTel());
            }
            // Added under getVipCourseTab even though the enum's own string resource differs; the
            // list name is what pairs with this tab.
            FROM_MASTER.setArgument(bundle);
            resultTabs.add(FROM_MASTER);
            tabNameList.add(roomEntity2.getVipCourseTab());
        }

        // 攻略
        boolean hasStrategy = (isFreeCourse && hasLive && roomEntity2.getLiveVip().getIsStrategy() == 1) ;
        if (hasStrategy){
            Bundle bundle = new Bundle();
            bundle.putString("userId", roomEntity2.getUserId());
            // As in getHKUSTabs, hasStrategy implies isFreeCourse, so "bool" is always false here.
            bundle.putBoolean("bool", !isFreeCourse);
            CHAT_STRATEGY.setArgument(bundle);
            resultTabs.add(CHAT_STRATEGY);
            tabNameList.add(roomEntity2.getStrategyTab());
        }


        // 老师视频回放
        if (roomEntity2.getUserVideos() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", roomEntity2.getUserId());
            VIDEO.setArgument(bundle);
            resultTabs.add(VIDEO);
            tabNameList.add(roomEntity2.getPlayBackTab());
        }

        // The point-trading tab is added only when getIsshowView is exactly "1".
        if (TextUtils.equals("1", roomEntity2.getIsshowView())) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", roomEntity2.getUserId());
            CHAT_ROOM_POINT_TRADING.setArgument(bundle);
            resultTabs.add(CHAT_ROOM_POINT_TRADING);
            tabNameList.add(roomEntity2.getShowViewTab());
        }

        // 票池
        if (isQuant) {
            // The stock-pool tab gets no bundle here, so it keeps whatever bundle it was last
            // given.
            resultTabs.add(CHAT_ROOM_STOCKS);
            tabNameList.add(roomEntity2.getQuantStockPool());
        }


        return resultTabs;
    }


    /**
     * The room's VIP flag picks CHAT_ROOM_VIP_MESSAGE or CHAT_ROOM_MESSAGE, and the chosen
     * constant's bundle is replaced with this room, assistant and share.
     */
    private static RoomTab getLiveTabRoom(LiveRoomEntity2.Room roomInfo,String assistantId,ShareEntity share) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("roomEntity", roomInfo);
        bundle.putString("assistantId", assistantId);
        bundle.putSerializable("share", share);
        RoomTab tab = roomInfo.isVipRoom() ? CHAT_ROOM_VIP_MESSAGE : CHAT_ROOM_MESSAGE;
        tab.setArgument(bundle);
        return tab;

    }

    /**
     * Chooses the unplayed tab by the room's VIP flag and also passes that flag as "bool" for the
     * fragment.
     */
    private static RoomTab getPreviewRoom(LiveRoomEntity2.Room roomInfo,String userId,String userName) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("roomEntity",roomInfo);
        bundle.putString("userId",userId);
        bundle.putString("title",userName);
        bundle.putBoolean("bool",roomInfo.isVipRoom());
        RoomTab tab = roomInfo.isVipRoom()? CHAT_UNPLAY_VIP:CHAT_UNPLAY;
        tab.setArgument(bundle);
        return tab;

    }

    /**
     * Always returns CHAT_PREVIEW whatever the room type; the VIP case is told apart only by
     * "bool" in the bundle.
     */
    private static RoomTab getPreviewNewRoom(LiveRoomEntity2.Room roomInfo,String userId,String userName) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("roomEntity",roomInfo);
        bundle.putString("userId",userId);
        bundle.putString("title",userName);
        bundle.putBoolean("bool",roomInfo.isVipRoom());
        RoomTab tab = CHAT_PREVIEW;
        tab.setArgument(bundle);
        return tab;

    }

    /**
     * Returns the live static list, so later createTabs calls do not change a list already
     * returned, but callers can modify the current one.
     */
    public static List<String> getTabNameList(){
        return tabNameList;
    }

    /**
     * The isPaid result chooses the VIP live title over the plain live title.
     */
    private static void addLiveTabName(LiveRoomEntity2 roomEntity2, boolean isFreeCourse){
        if (isFreeCourse) {
            tabNameList.add(roomEntity2.getLiveVipTab());
        } else {
            tabNameList.add(roomEntity2.getLiveTab());
        }
    }

}
