/*
 * Holds chart indicator settings in static state: default and user-edited parameters, allowed
 * ranges and labels for each indicator type, plus which indicator each chart area shows.
 * resetDefaults builds the maps. loadTargets then overwrites current values and area selections
 * from SharedPreferences, and saveTargets writes them back as comma-joined strings. resetDefaults
 * must run before loadTargets, because parsing writes into the arrays that resetDefaults placed in
 * currentParams.
 */
package app.quote.draw;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class IndicatorConfig {

    /**
     * The type numbers double as keys into the maps below and, as decimal text, as the
     * SharedPreferences keys for saved parameters; typeVol (2) has no entry in any map and no
     * saved key.
     */
    public static final int typeMa=0;       //MA均线
    public static final int typeBoll=1;     //BOLL布林通道
    public static final int typeVol=2;      //VOL成交量
    public static final int typeMacd=3;     //MACD移动平均线
    public static final int typeKdj=4;      //KDJ随机指标
    public static final int typeRsi=5;      //RSI相对强弱指标
    public static final int typeBias=6;     //BIAS乖离率
    public static final int typeCci=7;      //CCI顺势指标
    //--------------------- 基本指标设定 (Basic Indicator Settings) ---------------------//
    public static int headerTarget=0;        // K线头指标编号
    public static int footerTarget=0;        // K线尾指标编号
    public static int spareTarget=0;         
    public static int klineTarget=4;         // K线显示指标编号
    public static int cfqTarget=2;           // 复权显示指标编号

    public static final String PREF_NAME = "target_save";
    
    /**
     * Index i holds the display name for type constant i and is filled in the static block below.
     */
    public static final String[] INDICATOR_NAMES;
    /**
     * For each type, one {min, max} string pair per parameter, in the same order as the parameter
     * arrays; all four maps stay empty until resetDefaults runs.
     */
    public static Map<Integer, String[][]> paramRanges = new HashMap<Integer, String[][]>();
    /**
     * defaultParams and currentParams each get their own arrays from fillDefaultParams, so editing
     * current values never changes the defaults.
     */
    public static Map<Integer, String[]> defaultParams = new HashMap<Integer, String[]>();
    public static Map<Integer, String[]> currentParams = new HashMap<Integer, String[]>();
    /**
     * Only BOLL, MACD and CCI get labels, the same three types isSpecialIndicator accepts.
     */
    public static Map<Integer, String[]> indicatorLabels = new HashMap<Integer, String[]>();

    static {
        INDICATOR_NAMES = new String[] {
                "MA(\u5747\u7ebf)", "BOLL(\u5e03\u6797\u901a\u9053)", "VOL(\u6210\u4ea4\u91cf)", "MACD(\u79fb\u52a8\u5e73\u5747\u7ebf)",
                "KDJ(\u968f\u673a\u6307\u6807)", "RSI(\u76f8\u5bf9\u5f3a\u5f31\u6307\u6807)", "BIAS(\u4e56\u79bb\u7387)", "CCI(\u987a\u52bf\u6307\u6807)" };
    }

		/**
		 * Puts a newly created array of default parameters for each type except VOL into the given
		 * map, replacing any existing entry; because the arrays are new on each call, two filled
		 * maps never share an array.
		 */
		public static void fillDefaultParams(Map<Integer, String[]> paramMap) {

		String[] maDefaults,bollDefaults,macdDefaults,kdjDefaults,rsiDefaults,biasDefaults,cciDefaults;
		
		maDefaults = new String[] { "5", "10", "20" };
		bollDefaults = new String[] { "26", "2" };
		macdDefaults  = new String[] { "12", "26", "9" };
		kdjDefaults   = new String[] { "9", "3", "3" };
		rsiDefaults   = new String[] { "6", "12", "24" };
		biasDefaults  = new String[] { "6", "12", "24" };
		cciDefaults   = new String[] { "14" };
		
		paramMap.put(typeMa, maDefaults);
		paramMap.put(typeBoll, bollDefaults);
		paramMap.put(typeMacd, macdDefaults);
		paramMap.put(typeKdj, kdjDefaults);
		paramMap.put(typeRsi, rsiDefaults);
		paramMap.put(typeBias, biasDefaults);
		paramMap.put(typeCci, cciDefaults);
	}

    /**
     * Joins values with commas between them and none at the end, e.g. {"5","10","20"} gives
     * "5,10,20"; an empty array gives an empty string and null gives null.
     */
    public static String joinCsv(String[] values) {
        if (values == null)
            return null;
        StringBuffer sb = new StringBuffer();
        try {
            int len = values.length;
            for (int i = 0; i < len; i++) {
                sb.append(values[i]);
                if (i < len - 1)
                    sb.append(",");
            }
        } catch (Exception e) {
            // ignore
        }
        return sb.toString();
    }

    /**
     * Rebuilds all four maps, creating any map that is null; it discards loaded or edited current
     * values, so calling it after loadTargets undoes the load.
     */
    public static void resetDefaults() {
        if (defaultParams == null) {
            defaultParams = new HashMap<Integer, String[]>();
        }
        defaultParams.clear();
        fillDefaultParams(defaultParams);

        if (currentParams == null) {
            currentParams = new HashMap<Integer, String[]>();
        }
        currentParams.clear();
        fillDefaultParams(currentParams);

        if (paramRanges == null) {
            paramRanges = new HashMap<Integer, String[][]>();
        }
        paramRanges.clear();

        // MA has three periods, each limited to 1..240; every other row is a {min, max} pair for
        // the matching default parameter.
        String[][] klineRanges = new String[][] { { "1", "240" }, { "1", "240" }, { "1", "240" } };
        String[][] bollRanges = new String[][] { { "5", "100" }, { "1", " 10" } };
        String[][] macdRanges = new String[][] { { "5 ", "40" }, { "10", "100" }, { "2 ", "40" } };
        String[][] kdjRanges = new String[][] { { "1", "100" }, { "2", " 40" }, { "2", " 40" } };
        String[][] rsiRanges = new String[][] { { "2", "100" }, { "2", "100" }, { "2", "100" } };
        String[][] biasRanges = new String[][] { { "2", "100" }, { "2", "100" }, { "2", "100" } };
        String[][] cciRanges = new String[][] { { "2", "100" } };

        paramRanges.put(typeMa, klineRanges);
        paramRanges.put(typeBoll, bollRanges);
        paramRanges.put(typeMacd, macdRanges);
        paramRanges.put(typeKdj, kdjRanges);
        paramRanges.put(typeRsi, rsiRanges);
        paramRanges.put(typeBias, biasRanges);
        paramRanges.put(typeCci, cciRanges);

        if (indicatorLabels == null) {
            indicatorLabels = new HashMap<Integer, String[]>();
        }
        indicatorLabels.clear();

        String[] bollLabels = new String[] { "\u6807\u51c6\u5dee", "\u5bbd\u5ea6    " };
        String[] macdLabels = new String[] { "\u77ed\u671f", "\u957f\u671f", "  M   " };
        String[] cciLabels = new String[] { "N " };

        indicatorLabels.put(typeBoll, bollLabels);
        indicatorLabels.put(typeMacd, macdLabels);
        indicatorLabels.put(typeCci, cciLabels);
    }

    /**
     * True for exactly the three types that have entries in indicatorLabels.
     */
    public static boolean isSpecialIndicator(int v) {
        return v == typeBoll || v == typeMacd || v == typeCci;
    }

    /**
     * Reads the keys that saveTargets writes; a missing string key yields "" and a missing int
     * yields -1, and either one means keep the current value.
     */
    public static void loadTargets(Context c) {
        SharedPreferences targets = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        String ma = targets.getString("0", "");
        String boll = targets.getString("1", "");
        String macd = targets.getString("3", "");
        String kdj = targets.getString("4", "");
        String rsi = targets.getString("5", "");
        String bias = targets.getString("6", "");
        String cci = targets.getString("7", "");

        int kztarget = targets.getInt("targetKL", -1);
        int fztarget = targets.getInt("targetFooter", -1);
        int tztarget = targets.getInt("targetHeader", -1);
        int qzTarget = targets.getInt("targetCFQ", -1);
        if (kztarget >= 0)
            klineTarget = kztarget;
        if (fztarget >= 0)
            footerTarget = fztarget;
        if (tztarget >= 0)
            headerTarget = tztarget;
        if (qzTarget >= 0)
            cfqTarget = qzTarget;

        // Each call copies saved values into the existing current arrays.
        parseParams(ma, typeMa);
        parseParams(boll, typeBoll);
        parseParams(macd, typeMacd);
        parseParams(kdj, typeKdj);
        parseParams(rsi, typeRsi);
        parseParams(bias, typeBias);
        parseParams(cci, typeCci);
    }

    /**
     * Writes current parameters under the decimal type keys along with the four area selections;
     * commit writes synchronously, and its success result is ignored.
     */
    public static void saveTargets(Context c) {
        SharedPreferences targets = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor p = targets.edit();
        p.putString("0", joinCsv(currentParams.get(typeMa)));
        p.putString("1", joinCsv(currentParams.get(typeBoll)));
        p.putString("3", joinCsv(currentParams.get(typeMacd)));
        p.putString("4", joinCsv(currentParams.get(typeKdj)));
        p.putString("5", joinCsv(currentParams.get(typeRsi)));
        p.putString("6", joinCsv(currentParams.get(typeBias)));
        p.putString("7", joinCsv(currentParams.get(typeCci)));
        p.putInt("targetKL", klineTarget);
        p.putInt("targetFooter", footerTarget);
        p.putInt("targetHeader", headerTarget);
        p.putInt("targetCFQ", cfqTarget);
        p.commit();
    }

    /**
     * Splits raw on commas and overwrites current values slot by slot from the start: "7,14" over
     * MA {"5","10","20"} leaves {"7","14","20"}, and slots past the saved values keep what they
     * held.
     */
    public static void parseParams(String raw, int type) {
        if (raw == null || "".equals(raw))
            return;
        try {
            String[] parts = raw.split(",");
            String[] arr = currentParams.get(type);
            for (int j = 0; j < parts.length; j++) {
                arr[j] = parts[j];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	}
