package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * The room's billboard (821): the page of rows in data, each with its title, time and picture.
 */
public class BillboardBean {
    public List<BillboardBean> data;
    public String title;
    public String time;
    public String imgUrl;
}
