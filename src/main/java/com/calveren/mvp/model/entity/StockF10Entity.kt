/*
 * Bundles one stock's F10 sections into one Serializable record; every section except the business
 * composition is an InfoEntity wrapper.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

/**
 * All ten sections are required and non-null, and Java serialization works only if each nested
 * entity type is Serializable too.
 */
data class StockF10Entity(
    var keyIndicators: InfoEntity<KeyValueEntity>,
    var conceptTheme: InfoEntity<ConceptThemeListItemEntity>,
    var companyInfo: InfoEntity<KeyValueEntity>,
    var businessComposition: BusinessCompositionEntity,
    var equityShareholders: InfoEntity<KeyValueEntity>,
    var dividendDistribution: InfoEntity<ArrayList<String>>,
    var irNetProfit: InfoEntity<ArrayList<String>>,
    var irOperatingIncome: InfoEntity<ArrayList<String>>,
    var irEarningsPerShare: InfoEntity<ArrayList<String>>,
    var irNetAssetsPerShare: InfoEntity<ArrayList<String>>
) :
    Serializable
