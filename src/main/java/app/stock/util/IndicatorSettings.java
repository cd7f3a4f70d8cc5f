/*
 * Holds chart-indicator parameters as process-wide static state and moves them to and from
 * SharedPreferences. resetDefaults builds settings and defaultSettings from separate, freshly
 * created arrays, and fills paramsByTab with per-parameter string pairs and styleNames with
 * labels. loadSettings then overwrites the settings arrays in place from comma-joined strings and
 * restores the stored target integers; saveSettings writes them back. Because restoreTab copies
 * into arrays that already exist, resetDefaults has to run before loadSettings, or no tab's values
 * are restored. All maps are keyed by the TAB_ constants, and the VOL tab has no parameter entry
 * in any of them.
 */
package app.stock.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 技术指标设置管理类
 */
public class IndicatorSettings {

    /**
     * Tab numbers serve as map keys and, written as strings, as the preference keys used by
     * loadSettings and saveSettings; each one is also the index of its label in INDICATOR_NAMES.
     */
    public static final int TAB_MA = 0;
    public static final int TAB_BOLL = 1;
    public static final int TAB_VOL = 2;
    public static final int TAB_MACD = 3;
    public static final int TAB_KDJ = 4;
    public static final int TAB_RSI = 5;
    public static final int TAB_BIAS = 6;
    public static final int TAB_CCI = 7;

    public static final String PREFS_NAME = "target_save";
    /**
     * These built-in values stay in effect until loadSettings finds a non-negative stored number;
     * targetCfq is neither read nor written by the persistence methods here.
     */
    public static int targetKl = 4;
    public static int targetHeader = 0;
    public static int targetFooter = 2;
    public static int targetCfq = 0;
    public static int targetCfqDefault = 2;

    public static final String PREFS_ANIMATION = "market_image_animation";

    public static final String[] INDICATOR_NAMES = new String[]{
            "MA(均线)",
            "BOLL(布林通道)",
            "VOL(成交量)",
            "MACD(移动平均线)",
            "KDJ(随机指标)",
            "RSI(相对强弱指标)",
            "BIAS(乖离率)",
            "CCI(顺势指标)",
    };

    /**
     * paramsByTab holds one two-string pair per parameter, settings the current values,
     * defaultSettings a separate set of built-in arrays that restoreTab does not touch, and
     * styleNames labels for the tabs isPanelIndex accepts.
     */
    static public Map<Integer, String[][]> paramsByTab = new HashMap<Integer, String[][]>();
    static public Map<Integer, String[]> defaultSettings = new HashMap<Integer, String[]>();
    static public Map<Integer, String[]> settings = new HashMap<Integer, String[]>();
    static public Map<Integer, String[]> styleNames = new HashMap<Integer, String[]>();

    // 是否首次运行
    public static boolean firstRun = false;

    /**
     * New arrays are created on every call, so the two maps filled by resetDefaults never share an
     * array and editing a settings entry leaves the defaultSettings entry unchanged; TAB_VOL gets
     * no entry.
     */
    public static void fillDefaultSettings(Map<Integer, String[]> result) {
        String[] MA = new String[]{"5", "10", "20"};
        String[] BOLL = new String[]{"26", "2"};
        String[] MACD = new String[]{"12", "26", "9"};
        String[] KDJ = new String[]{"9", "3", "3"};
        String[] RSI = new String[]{"6", "12", "24"};
        String[] BIAS = new String[]{"6", "12", "24"};
        String[] CCI = new String[]{"14"};

        result.put(TAB_MA, MA);
        result.put(TAB_BOLL, BOLL);
        result.put(TAB_MACD, MACD);
        result.put(TAB_KDJ, KDJ);
        result.put(TAB_RSI, RSI);
        result.put(TAB_BIAS, BIAS);
        result.put(TAB_CCI, CCI);

    }

    /**
     * 转为逗号分隔的字符串
     */
    public static String joinCsv(String[] value) {
        // Null passes through as null and an empty array yields ""; {"5", "10", "20"} yields
        // "5,10,20" because a comma follows every index below the last index k.
        if (value == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        try {
            for (int i = 0, j = value.length, k = j - 1; i < j; ++i) {
                buffer.append(value[i]);
                if (i < k) {
                    buffer.append(",");
                }
            }
        } catch (Exception e) {
        }
        return buffer.toString();
    }

    public static void resetDefaults() {
        // The maps are already non-null at declaration, so these checks matter only if some caller
        // has set a field to null.
        if (defaultSettings == null) {
            defaultSettings = new HashMap<Integer, String[]>();
        }
        // Clearing before refilling discards whatever loadSettings had applied, so after this call
        // settings holds only the built-in values.
        defaultSettings.clear();
        fillDefaultSettings(defaultSettings);

        if (settings == null) {
            settings = new HashMap<Integer, String[]>();
        }
        settings.clear();
        fillDefaultSettings(settings);

        if (paramsByTab == null) {
            paramsByTab = new HashMap<Integer, String[][]>();
        }
        paramsByTab.clear();

        // Each pair lines up by position with the parameter of the same index in
        // fillDefaultSettings, so MA's three values get three pairs and CCI's single value gets
        // one.
        String[][] MA = {{"1", "240"}, {"1", "240"}, {"1", "240"}};
        String[][] BOLL = {{"5", "100"}, {"1", " 10"}};
        String[][] MACD = {{"5 ", "40"}, {"10", "100"}, {"2 ", "40"}};
        String[][] KDJ = {{"1", "100"}, {"2", " 40"}, {"2", " 40"}};
        String[][] RSI = {{"2", "100"}, {"2", "100"}, {"2", "100"}};
        String[][] BIAS = {{"2", "100"}, {"2", "100"}, {"2", "100"}};
        String[][] CCI = {{"2", "100"},};

        paramsByTab.put(TAB_MA, MA);
        paramsByTab.put(TAB_BOLL, BOLL);
        paramsByTab.put(TAB_MACD, MACD);
        paramsByTab.put(TAB_KDJ, KDJ);
        paramsByTab.put(TAB_RSI, RSI);
        paramsByTab.put(TAB_BIAS, BIAS);
        paramsByTab.put(TAB_CCI, CCI);

        if (styleNames == null) {
            styleNames = new HashMap<Integer, String[]>();
        }
        styleNames.clear();

        // Only the three tabs accepted by isPanelIndex get labels, one per parameter of that tab.
        String[] BOLL_styles = {"标准差", "宽度    "};
        String[] MACD_styles = {"短期", "长期", "  M   "};
        String[] CCI_styles = {"N "};

        styleNames.put(TAB_BOLL, BOLL_styles);
        styleNames.put(TAB_MACD, MACD_styles);
        styleNames.put(TAB_CCI, CCI_styles);
    }


    /**
     * Keys missing from the file read as "", and restoreTab then leaves that tab's values
     * unchanged.
     */
    public static void loadSettings(Context context) {

        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String ma = sp.getString("0", "");
        String boll = sp.getString("1", "");
        String macd = sp.getString("3", "");
        String kdj = sp.getString("4", "");
        String rsi = sp.getString("5", "");
        String bias = sp.getString("6", "");
        String cci = sp.getString("7", "");

        // These locals shadow the static fields of the same names, so the assignments below must
        // qualify the fields with the class name; -1 marks a missing key, and only values of zero
        // or more replace the built-in ones.
        int targetKl = sp.getInt("targetKL", -1);

        int targetFooter = sp.getInt("targetFooter", -1);
        int targetHeader = sp.getInt("targetHeader", -1);
        int targetCfqDefault = sp.getInt("targetCFQ", -1);

        if (targetKl >= 0) {
            IndicatorSettings.targetKl = targetKl;
        }
        if (targetFooter >= 0) {
            IndicatorSettings.targetFooter = targetFooter;
        }

        if (targetHeader >= 0) {
            IndicatorSettings.targetHeader = targetHeader;
        }

        if (targetCfqDefault >= 0) {
            IndicatorSettings.targetCfqDefault = targetCfqDefault;
        }

        restoreTab(ma, TAB_MA);
        restoreTab(boll, TAB_BOLL);
        restoreTab(macd, TAB_MACD);
        restoreTab(kdj, TAB_KDJ);
        restoreTab(rsi, TAB_RSI);
        restoreTab(bias, TAB_BIAS);
        restoreTab(cci, TAB_CCI);
    }

    /**
     * Key "2" is never written because TAB_VOL has no parameter array; commit writes
     * synchronously, and its boolean result is ignored.
     */
    public static void saveSettings(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("0", joinCsv(settings.get(TAB_MA)));
        editor.putString("1", joinCsv(settings.get(TAB_BOLL)));
        editor.putString("3", joinCsv(settings.get(TAB_MACD)));
        editor.putString("4", joinCsv(settings.get(TAB_KDJ)));
        editor.putString("5", joinCsv(settings.get(TAB_RSI)));
        editor.putString("6", joinCsv(settings.get(TAB_BIAS)));
        editor.putString("7", joinCsv(settings.get(TAB_CCI)));

        editor.putInt("targetKL", targetKl);
        editor.putInt("targetFooter", targetFooter);
        editor.putInt("targetHeader", targetHeader);
        editor.putInt("targetCFQ", targetCfqDefault);
        editor.commit();
    }

    /**
     * Reads a different preferences file from the indicator settings; a missing or zero "init"
     * sets firstRun, and nothing here writes "init" or clears the flag.
     */
    public static void checkFirstRun(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_ANIMATION, Context.MODE_PRIVATE);
        int init = sp.getInt("init", 0);
        if (init == 0) {
            firstRun = true;
        }
    }

    /**
     * 恢复指标设置
     *
     * @param settingsStr 逗号分隔的参数
     * @param tab         指标序号
     */
    public static void restoreTab(String settingsStr, int tab) {
        // Values are copied index by index into the existing array, so "5,10" for MA leaves the
        // third value as it was. A stored list longer than the array, or a tab with no array yet,
        // throws inside the try; the exception is printed and entries copied before it stay.
        if (settingsStr != null && !"".equals(settingsStr)) {
            try {
                String[] values = settingsStr.split(",");
                String[] defaults = settings.get(tab);
                for (int i = 0; i < values.length; ++i) {
                    defaults[i] = values[i];
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * True for exactly the tabs that receive styleNames entries in resetDefaults.
     */
    public static boolean isPanelIndex(int tab) {
        return tab == TAB_BOLL || tab == TAB_MACD || tab == TAB_CCI;

    }

}
