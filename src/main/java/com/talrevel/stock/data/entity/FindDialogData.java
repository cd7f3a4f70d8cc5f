/*
 * Single read-only wrapper around one ADLinkData.
 */
package com.talrevel.stock.data.entity;

/**
 * 首页弹窗（请求 845）：要弹出的运营位，没有时为空。
 */
public class FindDialogData {

    private ADLinkData data;

    public ADLinkData getData() {
        return data;
    }
}
