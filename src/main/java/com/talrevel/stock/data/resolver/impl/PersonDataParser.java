/*
 * Walks dataResult.simulateCombin.data with org.json and copies four fields of each row into a
 * TradeAccountData kept in the instance list.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.TradeAccountData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页（请求 50）的模拟组合：dataResult.simulateCombin.data 逐项转成账户
 */
public class PersonDataParser {
    /**
     * Filled only by parse, so an instance made elsewhere stays empty.
     */
    private final List<TradeAccountData> accountList = new ArrayList<>();

    public static PersonDataParser parse(String response) {
        PersonDataParser parser = new PersonDataParser();
        try {
            // Any missing level throws JSONException, and the caught error leaves the list empty.
            JSONArray data = new JSONObject(response).getJSONObject("dataResult")
                    .getJSONObject("simulateCombin").getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                // A row that is not an object throws here, keeping the rows before it and dropping
                // the rest.
                JSONObject o = data.getJSONObject(i);
                TradeAccountData account = new TradeAccountData();
                // optString yields "" for an absent key. The id is read from "fID", with a capital
                // D.
                account.setAccountID(o.optString("accountID"));
                account.setFid(o.optString("fID"));
                account.setName(o.optString("name"));
                account.setTarget(o.optString("target"));
                parser.accountList.add(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null, even when nothing parsed.
        return parser;
    }

    public List<TradeAccountData> getAccountList() {
        return accountList;
    }
}
