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
        this.show = true;
    }

    /** A pop banner for the watch-list tab; show false is ignored by it. */
    public ActionEvent(ADLinkData adLinkData, boolean show) {
        this.adLinkData = adLinkData;
        this.action = "";
        this.show = show;
    }

    private final boolean show;

    public boolean isShow() {
        return show;
    }

    public ADLinkData getLinkData() {
        return adLinkData;
    }

    /** The banners this event carries: its ad, if any. */
    public java.util.List<ADLinkData> getBannerList() {
        return adLinkData == null ? java.util.Collections.emptyList() : java.util.Collections.singletonList(adLinkData);
    }

    public ADLinkData getAdLinkData() {
        return adLinkData;
    }

    public String getAction() {
        return action;
    }
}
