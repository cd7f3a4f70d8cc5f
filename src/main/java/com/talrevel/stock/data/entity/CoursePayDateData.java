/*
 * Every field is a string, prices and selection state included. selectType is the only field with
 * a setter, so it is the one value a caller can change after parsing.
 */
package com.talrevel.stock.data.entity;

/**
 * One price row (subscription period) of a course: prices, unit, coupon and whether it is selected ("1").
 */
public class CoursePayDateData {
    private String courseid;
    private String selcycle;
    private String text;
    private String discount;
    private String idiscount;
    private String unit;
    private String qid;
    private String qcost;
    private String isfirst;
    private String selectType;

    public String getCourseid() {
        return courseid;
    }

    public String getSelcycle() {
        return selcycle;
    }

    public String getText() {
        return text;
    }

    public String getDiscount() {
        return discount;
    }

    public String getIdiscount() {
        return idiscount;
    }

    public String getUnit() {
        return unit;
    }

    public String getQid() {
        return qid;
    }

    public String getQcost() {
        return qcost;
    }

    public String getIsfirst() {
        return isfirst;
    }

    public String getSelectType() {
        return selectType;
    }

    /**
     * This writes straight into the row. CourseDetailResponse.getCoursepriceData returns its own
     * list, so the change is seen by every holder of that response.
     */
    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }
}
