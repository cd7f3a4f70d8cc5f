/*
 * Wraps an ADLinkData list named data, which starts empty rather than null until setData replaces
 * it.
 */
package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class BannerData {
    List<ADLinkData> data = new ArrayList<ADLinkData>();

    public List<ADLinkData> getData() {
        return data;
    }

    public void setData(List<ADLinkData> data) {
        this.data = data;
    }
}
