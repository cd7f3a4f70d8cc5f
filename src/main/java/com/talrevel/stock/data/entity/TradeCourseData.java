package com.talrevel.stock.data.entity;

/** A course the user can attach to a simulated trade note. */
public class TradeCourseData {
    private String courseID;
    private String courseName;

    public String getCourseID() {
        return courseID;
    }

    public String getCourseName() {
        return courseName;
    }
}
