/*
 * Holds one chapter's settings as plain mutable state: identifiers and file names, question counts
 * and limits, a time allowance, a progress value, several Boolean switches and a list of videos.
 * Every field is public and also has a getter and setter, so a direct field write and a setter
 * call change the same state. The constructor fills every field except the video list, which
 * starts empty and is filled or replaced afterwards through its own accessors.
 */
package com.vallerix.elearning.testprep.mentric.Data;

import java.util.ArrayList;

public class Chapterdata {
    public String chapterId, name, fileName, descname;
    public String type;
    public int totalQuestions;
    public int progressvalue;
    /**
     * These are boxed Booleans, so each one can be null when the caller passes null, and unboxing
     * a null one in an if condition throws NullPointerException.
     */
    public Boolean locked, suffle, suffleOptions, testAvailable, reviewAvailable;
    public String reviewFileName;
    public int totalTimeInMins, maxQuestions, minQuestions;
    /**
     * Each instance starts with its own empty list, so getVideos never returns null unless
     * setVideos was given null.
     */
    public ArrayList<videos> videos = new ArrayList<>();

    /**
     * The parameter order differs from the field declarations: totalQuestions comes fourth, before
     * type and descname, and the three int limits come last, so positional calls must follow this
     * signature.
     */
    public Chapterdata(String chapterId, String name, String fileName, int totalQuestions, String type, String descname, int progressvalue, Boolean locked, Boolean suffle, Boolean suffleOptions, Boolean testAvailable, Boolean reviewAvailable, String reviewFileName, int totalTimeInMins, int maxQuestions, int minQuestions) {
        this.chapterId = chapterId;
        this.name = name;
        this.fileName = fileName;
        this.totalQuestions = totalQuestions;
        this.type = type;
        this.descname = descname;
        this.progressvalue = progressvalue;
        this.locked = locked;
        this.suffle = suffle;
        this.suffleOptions = suffleOptions;
        this.testAvailable = testAvailable;
        this.reviewAvailable = reviewAvailable;
        this.reviewFileName = reviewFileName;
        this.totalTimeInMins = totalTimeInMins;
        this.maxQuestions = maxQuestions;
        this.minQuestions = minQuestions;
    }

    /**
     * Returns the live list, so a caller that adds to it changes this chapter's videos directly.
     */
    public ArrayList<videos> getVideos() {
        return videos;
    }

    /**
     * Stores the reference it is given without copying the contents, so later changes to the
     * passed list also show up here.
     */
    public void setVideos(ArrayList<videos> videos) {
        this.videos = videos;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescname() {
        return descname;
    }

    public void setDescname(String descname) {
        this.descname = descname;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public int getProgressvalue() {
        return progressvalue;
    }

    public void setProgressvalue(int progressvalue) {
        this.progressvalue = progressvalue;
    }

    public Boolean getLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public Boolean getSuffle() {
        return suffle;
    }

    public void setSuffle(Boolean suffle) {
        this.suffle = suffle;
    }

    public Boolean getSuffleOptions() {
        return suffleOptions;
    }

    public void setSuffleOptions(Boolean suffleOptions) {
        this.suffleOptions = suffleOptions;
    }

    public Boolean getTestAvailable() {
        return testAvailable;
    }

    public void setTestAvailable(Boolean testAvailable) {
        this.testAvailable = testAvailable;
    }

    public Boolean getReviewAvailable() {
        return reviewAvailable;
    }

    public void setReviewAvailable(Boolean reviewAvailable) {
        this.reviewAvailable = reviewAvailable;
    }

    public int getTotalTimeInMins() {
        return totalTimeInMins;
    }

    public void setTotalTimeInMins(int totalTimeInMins) {
        this.totalTimeInMins = totalTimeInMins;
    }

    public int getMaxQuestions() {
        return maxQuestions;
    }

    public void setMaxQuestions(int maxQuestions) {
        this.maxQuestions = maxQuestions;
    }

    public int getMinQuestions() {
        return minQuestions;
    }

    public void setMinQuestions(int minQuestions) {
        this.minQuestions = minQuestions;
    }

    public String getReviewFileName() {
        return reviewFileName;
    }

    public void setReviewFileName(String reviewFileName) {
        this.reviewFileName = reviewFileName;
    }
}
