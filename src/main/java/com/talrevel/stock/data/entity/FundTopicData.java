/*
 * Mutable pair with plain setters, so instances can be filled in code as well as by parsing; id
 * defaults to 0.
 */
package com.talrevel.stock.data.entity;

/** 分类标签（编号与名称），登录页的两种登录方式也用它建标签。 */
public class FundTopicData {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
