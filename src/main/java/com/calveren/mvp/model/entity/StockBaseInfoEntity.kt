/*
 * Serializable data class of eighteen non-null String fields, so values such as preclose, pb and
 * peTTM stay text and are not numbers. Data-class equality compares all eighteen fields.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class StockBaseInfoEntity(
    var preclose: String,
    var totalvaluetrade: String,
    var totaltradevolume: String,
    var innervol: String,
    var outervol: String,
    var amplitude: String,
    var litotalvolumetrade: String,
    var wb: String,
    var qratio: String,
    var espTTM: String,
    var naps: String,
    var publicfloatshareqty: String,
    var earningsrate: String,
    var totalstocknum: String,
    var pb: String,
    var peDynamic: String,
    var peStatic: String,
    var peTTM: String
) : Serializable
