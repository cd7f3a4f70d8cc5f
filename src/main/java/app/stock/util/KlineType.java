/*
 * Groups string codes into named sets through predicates that compare the argument with the CODE_
 * constants, and maps codes to a minute count and a group number. The sets nest: every isShortType
 * code is in isLimitType, every isLimitType code in isExtendedType, and every isExtendedType code
 * in isAdjustable; the isBasicType codes all lie in isSpecialType. QuoteFormat.parseScaledValue
 * chooses its multiplier through isRestricted and isMinuteType. The MODE_ integers are not used by
 * the code shown here.
 */
package app.stock.util;

/**
 * k 线类型
 */

public class KlineType {

    public static final int MODE_INTRADAY = 0;
    public static final int MODE_MINUTE = 1;
    public static final int MODE_DAY = 2;
    public static final int MODE_WEEK = 3;
    public static final int MODE_MONTH = 4;

    /**
     * Codes are decimal strings matched with equals, so a value such as "05" or " 5" matches none
     * of them.
     */
    public final static String CODE_0 = "0";
    public final static String CODE_1 = "1";
    public final static String CODE_2 = "2";
    public final static String CODE_3 = "3";
    public final static String CODE_4 = "4";
    public final static String CODE_5 = "5";
    public final static String CODE_6 = "6";
    public final static String CODE_7 = "7";
    public final static String CODE_8 = "8";
    public final static String CODE_9 = "9";
    public final static String CODE_10 = "10";
    public final static String CODE_11 = "11";
    public final static String CODE_12 = "12";
    public final static String CODE_13 = "13";
    public final static String CODE_14 = "14";
    public final static String CODE_15 = "15";
    public final static String CODE_16 = "16";
    public final static String CODE_17 = "17";
    public final static String CODE_18 = "18";
    public final static String CODE_19 = "19";
    public final static String CODE_20 = "20";
    public final static String CODE_21 = "21";
    public final static String CODE_22 = "22";

    public final static String CODE_100 = "100";

    public static boolean isSpecialType(String mMarketType) {
        // Calling equals on the constant makes a null argument return false instead of throwing;
        // isHundredCode, isMinuteType and isRestricted call equals on the argument instead, so
        // they need a non-null value.
        return CODE_1.equals(mMarketType) || CODE_2.equals(mMarketType)
                || CODE_14.equals(mMarketType) || CODE_22.equals(mMarketType)
                || CODE_11.equals(mMarketType)|| CODE_10.equals(mMarketType)
                || CODE_12.equals(mMarketType)|| CODE_13.equals(mMarketType);
    }

    public static boolean isHundredCode(String CODE) {
        // Throws NullPointerException when CODE is null.
        if (CODE.equals(CODE_100)) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean isShortType(String mMarketType) {
        return CODE_5.equals(mMarketType)
                || CODE_21.equals(mMarketType);
    }

    /**
     * The same codes as isShortType, plus "17" and "18".
     */
    public static boolean isLimitType(String mMarketType) {
        return CODE_5.equals(mMarketType)
                || CODE_21.equals(mMarketType)
                || CODE_17.equals(mMarketType)
                || CODE_18.equals(mMarketType);
    }

    /**
     * 是否为扩展类型
     */
    public static boolean isExtendedType(String mMarketType) {
        // The isLimitType codes plus "7".
        return CODE_7.equals(mMarketType)
                || CODE_5.equals(mMarketType)
                || CODE_17.equals(mMarketType)
                || CODE_18.equals(mMarketType)
                || CODE_21.equals(mMarketType);
    }

    public static boolean isBasicType(String mMarketType) {
        return CODE_1.equals(mMarketType) || CODE_2.equals(mMarketType)
                || CODE_10.equals(mMarketType) || CODE_11.equals(mMarketType);
    }
    public static boolean isMinuteType(String period) {
        boolean data = false;
        if(period.equals(CODE_19) || period.equals(CODE_20)){
            data = true;
        }
        return data;
    }

    public static boolean isAdjustable(String mMarketType) {
        // Accepts every isExtendedType code plus "6", "8" and "22".
        return CODE_5.equals(mMarketType)
                || CODE_17.equals(mMarketType)
                || CODE_18.equals(mMarketType)
                || CODE_21.equals(mMarketType)
                || CODE_6.equals(mMarketType)
                || CODE_22.equals(mMarketType)
                || CODE_8.equals(mMarketType)
                || CODE_7.equals(mMarketType);
    }


    public static boolean isRestricted(String period) {
        boolean data = false;
        // Accepts "10", "11" and "22" in addition to every isLimitType code. parseScaledValue
        // checks this before isMinuteType, so a code in both sets would get the 1000 multiplier,
        // though no code currently is in both.
        if(period.equals(CODE_10) || period.equals(CODE_11) || period.equals(CODE_5)
                || period.equals(CODE_17) || period.equals(CODE_18) || period.equals(CODE_21)|| period.equals(CODE_22)){
            data = true;
        }
        return data;
    }

    /**
     * The same two codes that periodGroup maps to 2.
     */
    public static boolean isWeekly(String mMarketType) {
        return CODE_7.equals(mMarketType)
                || CODE_8.equals(mMarketType);
    }

    public static boolean isPeriodic(String mMarketType) {
        return CODE_3.equals(mMarketType)
                || CODE_4.equals(mMarketType)
                || CODE_6.equals(mMarketType)
                || CODE_8.equals(mMarketType);
    }

    /**
     * Starts at 1200 (20 × 60) for unlisted or null codes; "5", "6", "17", "18" and "21", the
     * codes periodGroup maps to 1, give 1650 (27 × 60 + 30), "7" gives 1950 and "8" gives 1955.
     */
    public static int periodMinutes(String mMarketType){
        int minutes = 20 * 60;
        if(CODE_6.equals(mMarketType)
                || CODE_5.equals(mMarketType)
                || CODE_17.equals(mMarketType)
                || CODE_18.equals(mMarketType)
                || CODE_21.equals(mMarketType)) {
            minutes = 27 * 60 +  30;
        } else if (CODE_7.equals(mMarketType)){
            minutes = 32 * 60 + 30;
        } else if (CODE_8.equals(mMarketType)){
            minutes = 32 * 60 + 35;
        }
        return minutes;
    }


    public static int periodGroup(String period) {
        // The branches test disjoint sets, so their order does not change the result. The numbers
        // are not handed out in the order tested: "19" and "20" give 3 while "14" to "16" give 4.
        // Any other code, null included, gives 0.
        if (CODE_5.equals(period)
                || CODE_6.equals(period)
                || CODE_17.equals(period)
                || CODE_18.equals(period)
                || CODE_21.equals(period)) {
            return 1;
        } else if (CODE_7.equals(period) || CODE_8.equals(period)) {
            return 2;
        } else if (CODE_14.equals(period) || CODE_15.equals(period) || CODE_16.equals(period)) {
            return 4;
        } else if (CODE_19.equals(period) || CODE_20.equals(period)) {
            return 3;
        } else {
            return 0;
        }
    }
}
