/*
 * Holds one page response parsed by Gson: audit status, rating level and score, links, agreement
 * list, tip, phone and two boolean flags.
 */
package com.talrevel.trade.t0.entity

import com.google.gson.annotations.SerializedName

/**
 * AuditStatus is read from any of three JSON key spellings, while isTest and isRealName are filled
 * from the AgreementStatus and AutonymApprove keys, not their property names.
 */
data class RistTestPageInfo(
        @SerializedName(value = "AuditStatus", alternate = ["auditStatus", "auditstatus"])
        val AuditStatus: Int,
        val ExposureratingLevel: String,
        val SkipUrl: String,
        val Agreement: List<RistTestAgreementEntity>?,
        val Tip: String,
        val createAccountLink: String?,
        val ExposureratingScore: String?,
        val AutonymApproveUrl: String?,
        val Phone: String?,
        @SerializedName("AgreementStatus")
        val isTest: Boolean?,
        @SerializedName("AutonymApprove")
        val isRealName: Boolean?
)
