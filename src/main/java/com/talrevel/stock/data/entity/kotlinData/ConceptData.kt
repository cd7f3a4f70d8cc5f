package com.talrevel.stock.data.entity.kotlinData

/**
 * 股票所属概念
 */
data class ConceptData (
    /**
     * 概念名称
     */
    val conceptName: String
)
