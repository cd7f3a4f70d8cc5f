/*
 * Holds a fixed table of chart indicators, each with a Chinese display name, an English short
 * name, two integer counts, a state group, a lookup key `index`, and up to four pairs of Chinese
 * and English labels for its settings. The static lookups scan `values()` in declaration order and
 * return a field of the first constant whose `index` equals the argument. They fall back to "" or
 * 0 when nothing matches. Every field is public and has a setter, so any change to a constant is
 * shared by all code that reads it, including the static lookups.
 */
package com.module.chart.Enum;

import java.io.Serializable;

public enum IndexStatus implements Serializable {

    /**
     * MAIN and SUB use the four-argument constructor, so their `lineNum`, `indexChangeNum` and all
     * labels stay at the defaults 0 and null.
     */
    MAIN("MAIN", "MAIN", 1, 0),

    /**
     * The argument order is name, nameEn, lineNum, indexChangeNum, state, index, then every
     * Chinese label before every English one. For BOLL this gives lineNum 3, indexChangeNum 2,
     * state 1 and index 1.
     */
    BOLL("BOLL布林线", "BOLL", 3, 2, 1, 1, "计算周期", "股票特性参数",
            "Calculation cycle", "Stock characteristic paramet"),

    MA("MA移动平均线", "MA", 3, 3, 1, 2, "移动平均周期", "移动平均周期", "移动平均周期",
            "Moving average period", "Moving average period", "Moving average period"),

    /**
     * SUB has index 3 and sits between MA (2) and MACD (4), so `index` values do not follow
     * declaration order; ATR (10) and WR (8) also break it.
     */
    SUB("SUB", "SUB", 2, 3),

    MACD("MACD指数平滑移动平均线", "MACD", 2, 3, 2, 4, "短周期", "长周期", "移动平均周期",
            "Short cycle", "Long cycle", "Moving average period"),

    KDJ("KDJ随机指标", "KDJ", 3, 3, 2, 5, "计算周期", "移动平均周期", "移动平均周期",
            "Calculation cycle", "Moving average period", "Moving average period"),

    RSI("RSI相对强弱指标", "RSI", 3, 3, 2, 6, "移动平均周期", "移动平均周期", "移动平均周期",
            "Moving average period", "Moving average period", "Moving average period"),

    CCI("CCI商品通道指标", "CCI", 1, 1, 2, 7, "计算周期",
            "Calculation cycle"),

    ATR("ATR真实波幅", "ATR", 2, 1, 2, 10, "移动平均周期",
            "Moving average period"),

    DMA("DMA平行线差指标", "DMA", 2, 3, 2, 11, "短周期", "长周期", "移动平均周期",
            "Short cycle", "Long cycle", "Moving average period"),

    WR("WR威廉指标", "WR", 2, 2, 2, 8, "计算周期", "计算周期",
            "Calculation cycle", "Calculation cycle"),

    BIAS("BIAS乖离率", "BIAS", 3, 3, 2, 9, "移动平均周期", "移动平均周期", "移动平均周期",
            "Moving average period", "Moving average period", "Moving average period"),

    OBV("OBV能量潮", "OBV", 2, 1, 2, 12, "移动平均周期",
            "Moving average period"),

    DMI("DMI趋向指标", "DMI", 4, 2, 2, 13, "移动平均周期", "移动平均周期",
            "Moving average period", "Moving average period"),

    ROC("ROC变动速率", "ROC", 2, 2, 2, 14, "计算周期", "移动平均周期",
            "Calculation cycle", "Moving average period"),

    /**
     * StochRSI is the only constant with a fourth label pair, and the only one that sets
     * `indexFour` and `indexFourEn`.
     */
    StochRSI("StochRSI随机相对强弱指标", "StochRSI", 2, 4, 2, 15, "RSI天数长度", "Stoch长度", "平滑K",
            "平滑D", "RSI Length", "Stochastic Length", "K", "D"),

    TRIX("TRIX三重指数平滑移动平均线", "TRIX", 2, 2, 2, 16, "TRIX",
            "MATRIX", "TRIX", "MATRIX"),

    MFI("MFI资金流量指标", "MFI", 1, 1, 2, 17, "移动平均周期",
            "Moving average period"),

    MTM("MTM动量指标", "MTM", 2, 2, 2, 18, "MTM", "MAMTM",
            "MTM", "MAMTM"),

    VR("VR成交量比率", "VR", 2, 2, 2, 19, "VR", "MAVR",
            "VR", "MAVR");

    /**
     * With the constants as written, `name` is the Chinese display text and `nameEn` is the short
     * code. For BOLL these are "BOLL布林线" and "BOLL".
     */
    public String name;

    public String nameEn;

    /**
     * `state` is 1 for MAIN, BOLL and MA, and 2 for SUB and every constant after it.
     */
    public int state;

    /**
     * Key used by every static lookup. The constants give distinct values 0 to 19, but `setIndex`
     * can create duplicates; the lookups then return the constant declared first.
     */
    public int index;

    public int lineNum;

    /**
     * For each constant with labels, this equals the number of label pairs it supplies. For
     * example, CCI gives 1, MACD gives 3 and StochRSI gives 4.
     */
    public int indexChangeNum;

    /**
     * Unused label slots stay null. For example, BOLL leaves `indexThree` and `indexFour` unset.
     */
    public String indexOne;

    public String indexOneEn;

    public String indexTwo;

    public String indexTwoEn;

    public String indexThree;

    public String indexThreeEn;

    public String indexFour;

    public String indexFourEn;


    /**
     * Returns 0 both for MAIN (index 0) and for an index that matches nothing, so a caller cannot
     * tell these two cases apart.
     */
    public static int getIndexChangeNum(int index) {
        for (IndexStatus indexStatus : IndexStatus.values()) {
            if (indexStatus.getIndex() == index) {
                return indexStatus.indexChangeNum;
            }
        }
        return 0;
    }

    /**
     * An unknown index returns "", but a known constant with no fourth label returns null. For
     * example, `getIndexFour(99)` gives "" while `getIndexFour(1)` for BOLL gives null.
     */
    public static String getIndexFour(int index) {
        for (IndexStatus indexStatus : IndexStatus.values()) {
            if (indexStatus.getIndex() == index) {
                return indexStatus.indexFour;
            }
        }
        return "";
    }

    public static String getIndexFourEn(int index) {
        for (IndexStatus indexStatus : IndexStatus.values()) {
            if (indexStatus.getIndex() == index) {
                return indexStatus.indexFourEn;
            }
        }
        return "";
    }

    /**
     * Key 0 (MAIN) or key 3 (SUB) yields null here, because those constants set no labels. Only an
     * index with no matching constant yields "".
     */
    public static String getIndexOne(int index) {
        for (IndexStatus indexStatus : IndexStatus.values()) {
            if (indexStatus.getIndex() == index) {
                return indexStatus.indexOne;
            }
        }
        return "";
    }

    public static String getIndexOneEn(int index) {
        for (IndexStatus indexStatus : IndexStatus.values()) {
            if (indexStatus.getIndex() == index) {
                return indexStatus.indexOneEn;
            }
        }
        return "";
    }

    public static String getIndexThree(int index) {
        for (IndexStatus indexStatus : IndexStatus.values()) {
            if (indexStatus.getIndex() == index) {
                return indexStatus.indexThree;
            }
        }
        return "";
    }

    public static String getIndexThreeEn(int index) {
        for (IndexStatus indexStatus : IndexStatus.values()) {
            if (indexStatus.getIndex() == index) {
                return indexStatus.indexThreeEn;
            }
        }
        return "";
    }

    public static String getIndexTwo(int index) {
        for (IndexStatus indexStatus : IndexStatus.values()) {
            if (indexStatus.getIndex() == index) {
                return indexStatus.indexTwo;
            }
        }
        return "";
    }

    public static String getIndexTwoEn(int index) {
        for (IndexStatus indexStatus : IndexStatus.values()) {
            if (indexStatus.getIndex() == index) {
                return indexStatus.indexTwoEn;
            }
        }
        return "";
    }

    /**
     * For key 13 (DMI) this returns 4, even though DMI has only two label pairs, so `lineNum`
     * cannot be used as a label count.
     */
    public static int getLineNum(int index) {
        for (IndexStatus indexStatus : IndexStatus.values()) {
            if (indexStatus.getIndex() == index) {
                return indexStatus.lineNum;
            }
        }
        return 0;
    }

    public static String getName(int index) {
        for (IndexStatus indexStatus : IndexStatus.values()) {
            if (indexStatus.getIndex() == index) {
                return indexStatus.name;
            }
        }
        return "";
    }

    public static String getNameEn(int index) {
        for (IndexStatus indexStatus : IndexStatus.values()) {
            if (indexStatus.getIndex() == index) {
                return indexStatus.nameEn;
            }
        }
        return "";
    }

    /**
     * Returns 0 for an unknown index, a value that no constant uses, so 0 marks a failed lookup.
     */
    public static int getState(int index) {
        for (IndexStatus indexStatus : IndexStatus.values()) {
            if (indexStatus.getIndex() == index) {
                return indexStatus.state;
            }
        }
        return 0;
    }

    private IndexStatus(String name) {
        this.name = name;
    }

    /**
     * Sets only name, nameEn, state and index; the counts stay 0 and the labels stay null.
     */
    private IndexStatus(String name, String nameEn, int state, int index) {
        this.name = name;
        this.nameEn = nameEn;
        this.state = state;
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public int getIndexChangeNum() {
        return this.indexChangeNum;
    }

    public String getIndexFour() {
        return this.indexFour;
    }

    public String getIndexFourEn() {
        return this.indexFourEn;
    }

    public String getIndexOne() {
        return this.indexOne;
    }

    public String getIndexOneEn() {
        return this.indexOneEn;
    }

    public String getIndexThree() {
        return this.indexThree;
    }

    public String getIndexThreeEn() {
        return this.indexThreeEn;
    }

    public String getIndexTwo() {
        return this.indexTwo;
    }

    public String getIndexTwoEn() {
        return this.indexTwoEn;
    }

    public int getLineNum() {
        return this.lineNum;
    }

    public String getName() {
        return this.name;
    }

    public String getNameEn() {
        return this.nameEn;
    }

    public int getState() {
        return this.state;
    }

    /**
     * This changes the shared constant for the whole program, so the static lookups find it under
     * the new key from then on. Java enum serialization writes only the constant name, so changes
     * made through setters are not carried across serialization.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setIndexChangeNum(int indexChangeNum) {
        this.indexChangeNum = indexChangeNum;
    }

    public void setIndexFour(String indexFour) {
        this.indexFour = indexFour;
    }

    public void setIndexFourEn(String indexFourEn) {
        this.indexFourEn = indexFourEn;
    }

    public void setIndexOne(String indexOne) {
        this.indexOne = indexOne;
    }

    public void setIndexOneEn(String indexOneEn) {
        this.indexOneEn = indexOneEn;
    }

    public void setIndexThree(String indexThree) {
        this.indexThree = indexThree;
    }

    public void setIndexThreeEn(String indexThreeEn) {
        this.indexThreeEn = indexThreeEn;
    }

    public void setIndexTwo(String indexTwo) {
        this.indexTwo = indexTwo;
    }

    public void setIndexTwoEn(String indexTwoEn) {
        this.indexTwoEn = indexTwoEn;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Single-label form, used by CCI, ATR, OBV and MFI; `indexChangeNum` is passed as 1 for each
     * of them.
     */
    private IndexStatus(String name, String nameEn, int lineNum, int indexChangeNum, int state, int index, String indexOne, String indexOneEn) {
        this.name = name;
        this.nameEn = nameEn;
        this.lineNum = lineNum;
        this.indexChangeNum = indexChangeNum;
        this.state = state;
        this.index = index;
        this.indexOne = indexOne;
        this.indexOneEn = indexOneEn;
    }

    /**
     * The two Chinese labels come before the two English ones. Swapping the order at a call site
     * would store English text in `indexTwo` with no compile error.
     */
    private IndexStatus(String name, String nameEn, int lineNum, int indexChangeNum, int state, int index, String indexOne, String indexTwo, String indexOneEn, String indexTwoEn) {
        this.name = name;
        this.nameEn = nameEn;
        this.lineNum = lineNum;
        this.indexChangeNum = indexChangeNum;
        this.state = state;
        this.index = index;
        this.indexOne = indexOne;
        this.indexTwo = indexTwo;
        this.indexOneEn = indexOneEn;
        this.indexTwoEn = indexTwoEn;
    }

    /**
     * Three-label form, used by MA, MACD, KDJ, RSI, BIAS and DMA.
     */
    private IndexStatus(String name, String nameEn, int lineNum, int indexChangeNum, int state, int index, String indexOne, String indexTwo, String indexThree, String indexOneEn, String indexTwoEn, String indexThreeEn) {
        this.name = name;
        this.nameEn = nameEn;
        this.lineNum = lineNum;
        this.indexChangeNum = indexChangeNum;
        this.state = state;
        this.index = index;
        this.indexOne = indexOne;
        this.indexTwo = indexTwo;
        this.indexThree = indexThree;
        this.indexOneEn = indexOneEn;
        this.indexTwoEn = indexTwoEn;
        this.indexThreeEn = indexThreeEn;
    }

    /**
     * Four-label form, used only by StochRSI.
     */
    private IndexStatus(String name, String nameEn, int lineNum, int indexChangeNum, int state, int index, String indexOne, String indexTwo, String indexThree, String indexFour, String indexOneEn, String indexTwoEn, String indexThreeEn, String indexFourEn) {
        this.name = name;
        this.nameEn = nameEn;
        this.lineNum = lineNum;
        this.indexChangeNum = indexChangeNum;
        this.state = state;
        this.index = index;
        this.indexOne = indexOne;
        this.indexTwo = indexTwo;
        this.indexThree = indexThree;
        this.indexFour = indexFour;
        this.indexOneEn = indexOneEn;
        this.indexTwoEn = indexTwoEn;
        this.indexThreeEn = indexThreeEn;
        this.indexFourEn = indexFourEn;
    }
}
