package com.talrevel.stock.activity.quant

import com.talrevel.stock.data.entity.QuantDKPlusItemData
import com.talrevel.stock.tool.StringUtils
import com.fenvalor.xlibkit.util.NumberUtils

/**
 * 按照涨跌幅排序
 * 的比较器B，按照降序排序
 */
internal object DescendingUpDownRateComparatorB : Comparator<QuantDKPlusItemData> {

  /**
   * Items whose rate is empty or non-numeric tie with each other and sort after all numeric items.
   */
  override fun compare(lhs: QuantDKPlusItemData,
                       rhs: QuantDKPlusItemData): Int {
    var result = 0
    if (StringUtils.isEmpty(rhs.updownrate)) {
      return if (isValidRate(lhs.updownrate)) -1 else result
    }
    if (StringUtils.isEmpty(lhs.updownrate)) {
      return if (isValidRate(rhs.updownrate)) 1 else result
    }
    if (!NumberUtils.isNumeric(lhs.updownrate.replace("%", ""))) {
      return if (isValidRate(rhs.updownrate)) 1 else result
    }
    if (!NumberUtils.isNumeric(rhs.updownrate.replace("%", ""))) {
      return -1
    }
    val lValue = 100 * lhs.updownrate.replace("%", "").replace("+", "")
        .toDouble()
    val rValue = 100 * rhs.updownrate.replace("%", "").replace("+", "")
        .toDouble()
    // E.g. "+1.23%" vs "-0.50%": 123 > -50, so the result is negative; any nonzero gap orders the
    // items.
    result = rValue.compareTo(lValue)
    return result
  }

  private fun isValidRate(rate: String?): Boolean =
    rate != null && !StringUtils.isEmpty(rate) && NumberUtils.isNumeric(rate.replace("%", ""))

}
