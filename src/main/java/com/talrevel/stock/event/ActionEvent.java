package com.talrevel.stock.event;

import com.talrevel.stock.data.entity.ADLinkData;

/**
 * An action for the home tab: an ad to show, or a named request ("requestPostionRemind", "requestdkdialog"; "" closes).
 */
public class ActionEvent {
    private final ADLinkData adLinkData;
    private final String action;

    public ActionEvent(ADLinkData adLinkData, String action) {
        this.adLinkData = adLinkData;
        this.action = action;
    }

    public ADLinkData getAdLinkData() {
        return adLinkData;
    }

    public String getAction() {
        return action;
    }
}
