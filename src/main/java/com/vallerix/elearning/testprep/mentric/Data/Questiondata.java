/*
 * Two ways of construction: the no-argument constructor leaves every field at its default (null,
 * zero, false) for Gson to fill from video JSON, and the twelve-argument constructor sets the
 * question fields while leaving description, time, locked, isselect and video_second at their
 * defaults. The accessors cover only the video and selection fields.
 */
package com.vallerix.elearning.testprep.mentric.Data;

import java.util.List;

/**
 * One question page, or one entry of a video chapter. Video entries are read by Gson, so the
 * field names id, description, videoName, time, imageName and locked equal the JSON keys.
 */
public class Questiondata {
    public String id, question, explanation;
    public String type1, type;
    public List<String> answers;
    public String imageName;
    public List<String> choice;
    public String videoName, rationaleImage, additionalTextName, additionalTextFile;
    public String description;
    public long time;
    public boolean locked;
    /**
     * Set by neither constructor, so it starts false and changes only through setIsselect or
     * direct field writes.
     */
    public boolean isselect;
    /**
     * Set only by its setter or a direct write; it stays 0 until then.
     */
    public long video_second;

    public Questiondata() {
    }

    public Questiondata(String id, String question, String explanation, String type1, String type, List<String> answers, String imageName, List<String> choice, String videoName, String rationaleImage, String additionalTextName, String additionalTextFile) {
        this.id = id;
        this.question = question;
        this.explanation = explanation;
        this.type1 = type1;
        this.type = type;
        this.answers = answers;
        this.imageName = imageName;
        this.choice = choice;
        this.videoName = videoName;
        this.rationaleImage = rationaleImage;
        this.additionalTextName = additionalTextName;
        this.additionalTextFile = additionalTextFile;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public long getVideo_second() {
        return video_second;
    }

    public void setVideo_second(long video_second) {
        this.video_second = video_second;
    }

    /**
     * Returns false unless the JSON or code has set locked.
     */
    public boolean getLocked() {
        return locked;
    }

    public long getTime() {
        return time;
    }

    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
