/*
 * Parses the company brief body through JsonResolver, giving null when it is unreadable.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.XsbCompanyBrief;

/** Company brief answers (request 176) -> XsbCompanyBrief. */
public class CompanyBriefResolver {

    public static XsbCompanyBrief parseXsbCompanyBrief(String result) {
        return JsonResolver.parseObject(result, XsbCompanyBrief.class);
    }
}
