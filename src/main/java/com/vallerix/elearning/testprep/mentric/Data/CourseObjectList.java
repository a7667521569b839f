/*
 * Value holder for one listed course with six string fields set by the constructor; price is text
 * as well, so it must be parsed before any arithmetic.
 */
package com.vallerix.elearning.testprep.mentric.Data;

/**
 * A course as listed by the API server.
 */
public class CourseObjectList {
    public String courseId, courseName, description, oldBundleId, icon, price;

    public CourseObjectList(String courseId, String courseName, String description, String oldBundleId, String icon, String price) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.description = description;
        this.oldBundleId = oldBundleId;
        this.icon = icon;
        this.price = price;
    }
}
