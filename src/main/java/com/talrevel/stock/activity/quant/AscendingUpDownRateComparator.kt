package com.talrevel.stock.activity.quant

import com.talrevel.stock.data.entity.QuantDKPlusItemData
import com.talrevel.stock.tool.StringUtils
import com.fenvalor.xlibkit.util.NumberUtils

/**
 * 按照涨跌幅排序
 * 的比较器，按照升序排序
 */
internal object AscendingUpDownRateComparator : Comparator<QuantDKPlusItemData> {

  /**
   * Returns 0 if either rate is empty or non-numeric, so such items tie with everything.
   */
  override fun compare(lhs: QuantDKPlusItemData,
                       rhs: QuantDKPlusItemData): Int {
    var result = 0
    if (StringUtils.isEmpty(rhs.updownrate)) {
      return result
    }
    if (StringUtils.isEmpty(lhs.updownrate)) {
      return result
    }
    if (!NumberUtils.isNumeric(lhs.updownrate.replace("%", ""))) {
      return result
    }
    if (!NumberUtils.isNumeric(rhs.updownrate.replace("%", ""))) {
      return result
    }
    val lValue = 100 * lhs.updownrate.replace("%", "").replace("+", "").toDouble()
    val rValue = 100 * rhs.updownrate.replace("%", "").replace("+", "").toDouble()
    // E.g. "-0.50%" vs "+1.23%": -50 - 123 = -173, so lhs sorts first; gaps under 0.01 truncate to
    // 0.
    result = (lValue - rValue).toInt()
    return result
  }

}
