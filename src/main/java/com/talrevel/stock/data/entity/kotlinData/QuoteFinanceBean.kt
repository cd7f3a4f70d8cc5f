/*
 * Holds one list item's financial report entries in `data` and reshapes them into five display
 * rows, each a list of `QuoteFinanceDataBean`. `getQuarterData` is the entry point. A `showType`
 * of 0 gives the first five entries, 4 gives yearly rows, and any other value gives that report
 * type for each of five years. Missing periods are filled with placeholder beans built from a year
 * string and a type. Yearly rows are built on first request and cached in the two private fields,
 * and nothing in this class resets those caches when `data` or `currentContentType` change later.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.chad.library.adapter.base.entity.MultiItemEntity

data class QuoteFinanceBean(var type:Int,
                            var title:String,
                            var currentShowType:Int = 0,
                            var currentContentType:Int = 0,
                            var data: List<QuoteFinanceDataBean>,
                            var showInfo: Boolean = false
):MultiItemEntity{

    private var listYearData:ArrayList<List<QuoteFinanceDataBean>>? = null
    private var listYearDataAdd:ArrayList<List<QuoteFinanceDataBean>>? = null

    /**
     * Types 0, 1 and 5 map to view kind 0, type 3 maps to 1, and every other type, including 2 and
     * 4, maps to 2.
     */
    override fun getItemType(): Int {
        return when(type){
            0,1-> 0
            3-> 1
            5-> 0
            else -> 2
        }
    }

    //报告期
    private fun getNewestData():List<List<QuoteFinanceDataBean>>{
        val returnList = ArrayList<List<QuoteFinanceDataBean>>()

        // Takes at most the first five entries. `subList` is a view backed by `data`, not a copy.
        val subList:List<QuoteFinanceDataBean> = if(data.size >= 5) {
            var tempData = data.subList(0,5)
            tempData
        }else{
            var tempData = data.subList(0,data.size)
            tempData
        }

        var commentType = 0
        var commentYear = 0

        // Always yields five rows of one bean each. Once real entries run out, earlier periods are
        // padded. Example: if the last real entry is 2020 with types 2, the padding is 2020/1,
        // then 2019/4, then 2019/3. With an empty `data` list, the placeholders keep year 0 and
        // type 0.
        for (i in 0 .. 4){

            val listData = ArrayList<QuoteFinanceDataBean>()
            if(i < subList.size){
                listData.add(subList[i])
                commentYear = subList[i].endYear
                commentType = subList[i].types

            }else{
                // 不足5条时用空数据补齐，接着往前排更早的报告期，第一季度之前是上一年年报
                if(commentType == 1){
                    commentYear -= 1
                    commentType = 4
                }else if(commentType in 2..4){
                    commentType -= 1
                }
                listData.add(QuoteFinanceDataBean(commentYear.toString(),commentType))
            }

            returnList.add(listData)
        }

        return returnList.toList()
    }

    //按季度展示
    fun getQuarterData(showType:Int):List<List<QuoteFinanceDataBean>>{
        return when(showType){
            0-> getNewestData()
            4-> getYearData()
            else-> {
                // Reading `data[0]` requires a non-empty list, or an IndexOutOfBoundsException is
                // thrown.
                val firstData = data[0]
                val firstYear = firstData.endYear
                val returnList = ArrayList<List<QuoteFinanceDataBean>>()

                // Covers five years, oldest first. Example: a first entry ending in 2023 gives the
                // rows 2019 to 2023. Only the first entry matching each year and type is used.
                var checkYear = firstYear - 4
                while(checkYear <= firstYear) {

                    val listData = ArrayList<QuoteFinanceDataBean>()

                    val filterList = data.filter {
                        it.endYear == checkYear && it.types == showType
                    }

                    if(filterList.isEmpty()){
                        listData.add(QuoteFinanceDataBean(checkYear.toString(), showType))
                    }else{
                        listData.add(filterList[0])
                    }
                    returnList.add(listData)

                    checkYear += 1
                }

                return returnList
            }
        }
    }

    private fun getYearData():List<List<QuoteFinanceDataBean>>{
        // Type 0 items with content type 0, 2, 6 or 10 get four-quarter rows. All other cases get
        // rows holding only the annual report.
        return when(type){
            0 ->{
                when(currentContentType){
                    0,2,6,10-> {
                        if(listYearDataAdd!=null){
                            listYearDataAdd!!
                        }else{
                            getListYearDataAdd()
                        }
                    }
                    else-> {
                        if(listYearData!=null){
                            listYearData!!
                        }else{
                            getListYearData()
                        }
                    }
                }
            }
            else-> {
                if(listYearData!=null){
                    listYearData!!
                }else{
                    getListYearData()
                }
            }
        }
    }

    /*
        年报数据，每年一行，每行包含四个季度的数据
        当最新一条数据的types为4时，最后一年为该数据的年份，否则为前一年
        缺少的季度用空数据补齐
    * */
    private fun getListYearDataAdd():List<List<QuoteFinanceDataBean>>{
        listYearDataAdd = ArrayList()
        val firstData = data[0]
        val firstYear:Int
        // If the first entry is not an annual report (types 4), its year is incomplete, so the
        // range ends a year earlier. Example: first entry 2024 with types 2 gives firstYear 2023
        // and rows 2019 to 2023.
        if(firstData.types == 4){
            firstYear = firstData.endYear
        }else{
            firstYear = firstData.endYear - 1
        }

        var checkYear = firstYear - 4

        while(checkYear <= firstYear){

            val listData = ArrayList<QuoteFinanceDataBean>()

            // Each row holds four beans in order of types 1 to 4, with a placeholder for any
            // quarter that has no entry.
            for(i in 1 .. 4){
                val filterList = data.filter {
                    it.endYear == checkYear && it.types == i
                }

                if(filterList.isEmpty()){
                    listData.add(QuoteFinanceDataBean(checkYear.toString(),i))
                }else{
                    listData.add(filterList[0])
                }
            }

            listYearDataAdd!!.add(listData)

            checkYear += 1
        }
        return listYearDataAdd!!
    }
    /*
    * 年报数据，每年一行，每行只包含该年的年报数据
    * */
    private fun getListYearData():List<List<QuoteFinanceDataBean>>{
        // Resetting the cache here means each call rebuilds it, but `getYearData` only calls this
        // while the cache is null.
        listYearData = ArrayList()

        val firstData = data[0]
        val firstYear:Int
        if(firstData.types == 4){
            firstYear = firstData.endYear
        }else{
            firstYear = firstData.endYear - 1
        }


        var checkYear = firstYear - 4

        while (checkYear <= firstYear) {

            var listData = ArrayList<QuoteFinanceDataBean>()

            // Only entries with types 4 are matched, so each row holds one bean.
            val filterList = data.filter {
                it.endYear == checkYear && it.types == 4
            }

            if(filterList.isEmpty()){
                listData.add(QuoteFinanceDataBean(checkYear.toString(), 4))
            }else{
                listData.add(filterList[0])
            }

            listYearData!!.add(listData)

            checkYear += 1
        }

        return listYearData!!
    }
}
