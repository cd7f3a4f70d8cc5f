/*
 * Holds one decoded search result: a status string, the query under q, and two result lists, users
 * as FindGeniusData and stocks as SearchResponse.SearchData. Each annotation repeats its field
 * name, which keeps the JSON keys fixed if a field is renamed. A list is null when its key is
 * absent.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindSearchResponse {

    @SerializedName("status")
    private String status;
    @SerializedName("q")
    private String q;
    @SerializedName("users")
    private List<FindGeniusData> users;
    @SerializedName("stocks")
    private List<SearchResponse.SearchData> stocks;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public List<FindGeniusData> getUsers() {
        return users;
    }

    public void setUsers(List<FindGeniusData> users) {
        this.users = users;
    }

    public List<SearchResponse.SearchData> getStocks() {
        return stocks;
    }

    public void setStocks(List<SearchResponse.SearchData> stocks) {
        this.stocks = stocks;
    }

}
