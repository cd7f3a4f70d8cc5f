/*
 * Orders StockData rows for a sortable table. The column title at sortIndex in
 * MyStockNewFragment.titleNames picks which string field of each row is compared. sortValue picks
 * the direction: 1 or 2 puts larger values first, and any other value reverses that. compare runs
 * a fixed cascade: empty fields, then empty deal() forms, then values containing 亏损 or 退市, then
 * signed strings handed to compareRate, and finally values parsed as floats.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.mystock.MyStockNewFragment

class StockComparator(val sortIndex: Int, val sortValue: Int) : Comparator<StockData?> {

    override fun compare(data0: StockData?, data1: StockData?): Int {
        // An index past titleNames makes every pair equal, so a stable sort such as sortedWith
        // keeps the incoming order.
        if (sortIndex >= MyStockNewFragment.titleNames.size) {
            return 0
        }
        val columnMc = MyStockNewFragment.titleNames[sortIndex]
        var rank0 = ""
        var rank1 = ""
        // A title not listed here leaves both ranks empty, so the pair compares equal at the
        // both-empty check below.
        when (columnMc) {
            "最新" -> {
                rank0 = data0?.nowprice ?: ""
                rank1 = data1?.nowprice ?: ""
            }
            "涨跌" -> {
                rank0 = data0?.updown ?: ""
                rank1 = data1?.updown ?: ""
            }
            "委比" -> {
                rank0 = data0?.wb ?: ""
                rank1 = data1?.wb ?: ""
            }
            "自选日期" -> {
                rank0 = data0?.addtime ?: ""
                rank1 = data1?.addtime ?: ""
            }
            "自选价格" -> {
                rank0 = data0?.addpx ?: ""
                rank1 = data1?.addpx ?: ""
            }
            "自选收益" -> {
                rank0 = data0?.addupdownrate ?: ""
                rank1 = data1?.addupdownrate ?: ""
            }
            "本月涨幅" -> {
                rank0 = data0?.monthupdownrate ?: ""
                rank1 = data1?.monthupdownrate ?: ""
            }
            "流通市值" -> {
                rank0 = data0?.totalvalue ?: ""
                rank1 = data1?.totalvalue ?: ""
            }
            "总市值" -> {
                rank0 = data0?.realtotalvalue ?: ""
                rank1 = data1?.realtotalvalue ?: ""
            }
            "今年涨幅" -> {
                rank0 = data0?.yearupdownrate ?: ""
                rank1 = data1?.yearupdownrate ?: ""
            }
            "振幅" -> {
                rank0 = data0?.amplitude ?: ""
                rank1 = data1?.amplitude ?: ""
            }
            "最高" -> {
                // Removing + and - from highest and lowest prices keeps them out of compareRate,
                // unless the other value carries a sign.
                rank0 = data0?.highp?.replace("+", "")?.replace("-", "") ?: ""
                rank1 = data1?.highp?.replace("+", "")?.replace("-", "") ?: ""
            }
            "最低" -> {
                rank0 = data0?.lowp?.replace("+", "")?.replace("-", "") ?: ""
                rank1 = data1?.lowp?.replace("+", "")?.replace("-", "") ?: ""
            }
            "市盈率" -> {
                rank0 = data0?.dpe ?: ""
                rank1 = data1?.dpe ?: ""
            }
            "金额" -> {
                rank0 = data0?.tradingamount ?: ""
                rank1 = data1?.tradingamount ?: ""
            }
            "总手" -> {
                rank0 = data0?.tradingvolume ?: ""
                rank1 = data1?.tradingvolume ?: ""
            }
            "换手" -> {
                rank0 = data0?.turnoverrate ?: ""
                rank1 = data1?.turnoverrate ?: ""
            }
            "量比" -> {
                rank0 = data0?.qratio ?: ""
                rank1 = data1?.qratio ?: ""
            }
            "涨幅" -> {
                rank0 = data0?.updownrateshow ?: ""
                rank1 = data1?.updownrateshow ?: ""
            }
        }
        // Empty fields, including null rows, sink to the end when sortValue is 1 or 2 and lead
        // otherwise. For example, sortValue=2, rank0="" and rank1="5" returns 1, so rank0 goes
        // after.
        if (rank0.isEmpty() && rank1.isNotEmpty()) {
            if (sortValue == 1 || sortValue == 2) {
                return 1
            }
            return -1
        }
        if (rank0.isNotEmpty() && rank1.isEmpty()) {
            if (sortValue == 1 || sortValue == 2) {
                return -1
            }
            return 1
        }
        // The same placement applies when a field is non-empty but its deal() form is empty.
        if (rank0.deal().isEmpty() && rank1.deal().isNotEmpty()) {
            if (sortValue == 1 || sortValue == 2) {
                return 1
            }
            return -1
        }
        if (rank0.deal().isNotEmpty() && rank1.deal().isEmpty()) {
            if (sortValue == 1 || sortValue == 2) {
                return -1
            }
            return 1
        }
        if (rank0.isEmpty() && rank1.isEmpty()) {
            return 0
        }


        //做一次优化现处理亏损
        if (rank0.contains("亏损") || rank1.contains("亏损")) {
            // A value containing 亏损 goes after one without it whatever sortValue is, so such rows
            // stay at the bottom in both directions.
            if (rank0.contains("亏损") && rank1.contains("亏损")) {
                return 0
            }
            if (rank0.contains("亏损") && !rank1.contains("亏损")) {
                return 1
            }
            return -1
        }

        //如果为退市
        if (rank0.contains("退市") || rank1.contains("退市")) {
            // 退市 values get the same bottom placement, but only after the 亏损 check has passed.
            if (rank0.contains("退市") && rank1.contains("退市")) {
                return 0
            }
            if (rank0.contains("退市") && !rank1.contains("退市")) {
                return 1
            }
            return -1
        }
        // A sign in either value sends both to compareRate, even when only one carries it.
        if (rank0.contains("+") || rank0.contains("-") ||
            rank1.contains("+") || rank1.contains("-")
        ) {
            //说明是这种数字 且带有加减字符
            //仅用作小数的比较
            return compareRate(rank0, rank1, sortValue)
        } else {
            // The flags only record whether each deal() form parses as a Float. The parsed value
            // is discarded and parsed again below.
            var flag0 = false
            var flag1 = false
            try {
                rank0.deal().toFloat()
                flag0 = true
            } catch (e: NumberFormatException) {
                flag0 = false
            }
            try {
                rank1.deal().toFloat()
                flag1 = true
            } catch (e: NumberFormatException) {
                flag1 = false
            }
            // When exactly one value parses, the numeric one comes first in both directions.
            // Two values that both fail to parse compare as equal.
            if (!flag0 || !flag1) {
                //其中有无法解析为数字的值
                if (flag0 != flag1) {
                    if (sortValue == 1 || sortValue == 2) {
                        if (flag1) {
                            return 1
                        } else {
                            return -1
                        }
                    }
                    if (flag0) {
                        return -1
                    } else {
                        return 1
                    }
                }
                return 0
            } else {
                var compareValue0: Int = 0
                if (flag0 && flag1)
                    // compareValue0 is the reversed comparison used for sortValue 1 or 2, and
                    // compareValue1 the natural one. For example, 3.5 against 12 gives 1 and -1.
                    compareValue0 = rank1.deal().toFloat().compareTo(rank0.deal().toFloat())

                var compareValue1: Int = 0
                if (flag0 && flag1) {
                    compareValue1 = rank0.deal().toFloat().compareTo(rank1.deal().toFloat())
                }
                if (sortValue == 1 || sortValue == 2) {
                    // Equal floats written as different strings fall back to a lexicographic
                    // comparison of their deal() forms in the same direction, so their order stays
                    // fixed.
                    if (compareValue0 == 0 && rank1 != rank0) {
                        return rank1.deal().compareTo(rank0.deal())
                    }
                    return compareValue0
                } else {
                    if (compareValue1 == 0 && rank1 != rank0) {
                        return rank0.deal().compareTo(rank1.deal())
                    }
                    return compareValue1
                }
            }
        }
    }

    /**
     * Checks run in order. A "--" anywhere puts that value last in both directions. Next come the
     * sign prefixes of rank0, then those of rank1. Only unsigned pairs reach the final float
     * comparison.
     */
    private fun compareRate(rank0: String, rank1: String, sortValue: Int): Int {
        //分为五种情况
        if (rank0.contains("--") || rank1.contains("--")) {
            //--肯定在最后面
            if (rank0.contains("--") && rank1.contains("--")) {
                return 0
            } else if (rank0.contains("--") && !rank1.contains("--")) {
                return 1
            } else {
                return -1
            }
        } else {
            //rank0以加号开头
            if (rank0.startsWith("+")) {
                //rank1也以加号开头
                if (rank1.startsWith("+")) {
                    // Two + values compare their deal() forms as floats, larger first when
                    // sortValue is 1 or 2.
                    return if (sortValue == 1 || sortValue == 2) {
                        rank1.deal().toFloat().compareTo(rank0.deal().toFloat())
                    } else {
                        rank0.deal().toFloat().compareTo(rank1.deal().toFloat())
                    }
                }
                // For example, sortValue=2, rank0="+3.1" and rank1="-0.5" returns -1, so +3.1
                // comes first; with sortValue 0 it returns 1.
                return if (sortValue == 1 || sortValue == 2) {
                    -1
                } else {
                    1
                }
            } else if (rank0.startsWith("-")) {
                //rank0以减号开头
                if (rank1.startsWith("-")) {
                    // Two - values compare their deal() forms in the opposite order to the
                    // two-positive case.
                    return if (sortValue == 1 || sortValue == 2) {
                        rank0.deal().toFloat().compareTo(rank1.deal().toFloat())
                    } else {
                        rank1.deal().toFloat().compareTo(rank0.deal().toFloat())
                    }
                }
                // A - rank0 goes after any rank1 without a + prefix when sortValue is 1 or 2.
                return if (sortValue == 1 || sortValue == 2) {
                    1
                } else {
                    -1
                }

            } else if (rank1.startsWith("+")) {
                //第四是rank1以加号开头
                return if (sortValue == 1 || sortValue == 2) {
                    // From here rank0 has no leading sign, so a + rank1 goes before it when
                    // sortValue is 1 or 2.
                    1
                } else {
                    -1
                }
            } else if (rank1.startsWith("-")) {
                // An unsigned rank0 goes ahead of a - rank1 in that direction, mirroring the rank0
                // cases above.
                return if (sortValue == 1 || sortValue == 2) {
                    -1
                } else {
                    1
                }
            } else {
                // Neither value starts with a sign, although one contains + or - elsewhere, so
                // both deal() forms are parsed as floats.
                return if (sortValue == 1 || sortValue == 2) {
                    rank1.deal().toFloat().compareTo(rank0.deal().toFloat())
                } else {
                    rank0.deal().toFloat().compareTo(rank1.deal().toFloat())
                }
            }
        }
    }
}
