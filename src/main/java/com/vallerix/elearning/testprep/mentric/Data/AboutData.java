/*
 * Plain holder whose five fields are set once by the constructor in declaration order; About fills
 * all five with the same label for its added action rows, and only about_name is read from those.
 */
package com.vallerix.elearning.testprep.mentric.Data;

/**
 * An about or reference page of the course.
 */
public class AboutData {
    public String about_pageS3Key, about_pageId, about_courseId, about_name, about_informationType;

    public AboutData(String pageS3Key, String pageId, String courseId, String name, String informationType) {
        this.about_pageS3Key = pageS3Key;
        this.about_pageId = pageId;
        this.about_courseId = courseId;
        this.about_name = name;
        this.about_informationType = informationType;
    }
}
