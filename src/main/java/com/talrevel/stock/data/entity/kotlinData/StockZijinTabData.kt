/*
 * Holds one stock's identifiers, date, three chart series and a LonghuBangData list, the only
 * reassignable field.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.util.ArrayList

data class StockZijinTabData(val code:String,val innercode:String,val date:String,val name:String,val bxzj:ChartData,val rzrq:ChartData,val zjlx:ChartData,var xlhb:ArrayList<LonghuBangData> )
