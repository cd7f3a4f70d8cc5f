/*
 * Keeps chart indicator selections in process-wide static fields shared by every chart screen, and
 * persists nothing. Each parameter map gets its own default arrays, so editing targetParams leaves
 * paramMap alone until resetTarget copies the values across.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;

import com.talrevel.stock.data.entity.EntranceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * K 线图的指标状态。主图指标 mainTarget：0 均线、1 BOLL；副图指标 subTarget：2 浮动标记、5 预警、
 * 7 MACD、8 KDJ、9 RSI、10 BIAS、11 CCI。paramMap 是正在用的指标参数，targetParams 是用户设置的参数，
 * resetTarget 把设置的参数应用到图上。
 */
public class ChartDrawState {
    public static int mainTarget = 0;
    public static int subTarget = 7;
    /** 图表类型（分时、日 K、周 K ...） */
    public static int chartType = 0;
    /** 指标类型（DK 模式下为 DK 的子指标） */
    public static int targetType = 0;
    /** 0 竖屏布局，1 横屏布局 */
    public static int layoutMode = 0;
    public static boolean marketPanelOpen;
    public static boolean marketSwitchOpen;
    public static boolean dkMode;
    public static List<EntranceData.Menu> menuList = new ArrayList<>();

    public static final Map<Integer, String[]> paramMap = new HashMap<>();
    public static final Map<Integer, String[]> targetParams = new HashMap<>();

    static {
        defaults(paramMap);
        defaults(targetParams);
    }

    /**
     * Called once per map and creates fresh arrays each time, so the two maps never share an
     * array. Sub-targets 2 and 5 have no parameter entry.
     */
    private static void defaults(Map<Integer, String[]> map) {
        map.put(0, new String[]{"5", "10", "20"});
        map.put(1, new String[]{"20", "2"});
        map.put(7, new String[]{"12", "26", "9"});
        map.put(8, new String[]{"9", "3", "3"});
        map.put(9, new String[]{"6", "12", "24"});
        map.put(10, new String[]{"6", "12", "24"});
        map.put(11, new String[]{"14"});
    }

    /** 把用户设置的指标参数用到图上 */
    public static void resetTarget() {
        for (Map.Entry<Integer, String[]> entry : targetParams.entrySet()) {
            // Cloning keeps later edits to a targetParams array from changing the chart; keys
            // present only in paramMap stay as they are.
            paramMap.put(entry.getKey(), entry.getValue().clone());
        }
    }

    public static void setDkMode(boolean on) {
        dkMode = on;
    }

    public static void setMenuList(List<EntranceData.Menu> menus) {
        // Null becomes an empty list so readers can iterate without a null check; a non-null list
        // is kept by reference.
        menuList = menus == null ? new ArrayList<EntranceData.Menu>() : menus;
    }

    /** 打开一只股票时回到默认指标（均线 + MACD），DK 模式关闭 */
    public static void restoreState(Context context, String market) {
        // Context and market are not read, and chart type, layout and panel flags keep their
        // values.
        mainTarget = 0;
        subTarget = 7;
        dkMode = false;
    }
}
