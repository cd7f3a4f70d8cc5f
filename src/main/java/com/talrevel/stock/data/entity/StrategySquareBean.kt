/*
 * Bundles banner and menu lists, two separate StrategyBean lists, and a course title with its URL
 * string.
 */
package com.talrevel.stock.data.entity

data class StrategySquareBean(
    var banner: List<ADLinkData>,
    var menu: List<FindTopData.FindMenu>,
    var aiStrategy: List<StrategyBean>,
    var quantifyStrategy: List<StrategyBean>,
    var aiCourseTitle:String,
    var aiCourseUrl:String
)
