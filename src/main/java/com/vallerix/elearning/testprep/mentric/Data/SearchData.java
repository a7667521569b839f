/*
 * Holds one question of the search file: options, answers, explanation, where it comes from
 * (fileName, key, module, format, type), its text and media names. The constructor takes sixteen
 * values in the same order as the fields and stores each as passed.
 */
package com.vallerix.elearning.testprep.mentric.Data;

import java.util.List;

/**
 * One question of the search file; matching uses searchKey only.
 */
public class SearchData {
    public List<String> options, answers;
    /**
     * questionStr is what Searchadapter shows; searchKey is separate text kept for matching.
     */
    public String explanation, fileName, format, id, key, module, questionStr, searchKey, type;
    public String questionImage, videoName, rationaleImage, additionalTextName, additionalTextFile;

    public SearchData(List<String> options, List<String> answers, String explanation, String fileName, String format, String id, String key, String module, String questionStr, String searchKey, String type, String questionImage, String videoName, String rationaleImage, String additionalTextName, String additionalTextFile) {
        this.options = options;
        this.answers = answers;
        this.explanation = explanation;
        this.fileName = fileName;
        this.format = format;
        this.id = id;
        this.key = key;
        this.module = module;
        this.questionStr = questionStr;
        this.searchKey = searchKey;
        this.type = type;
        this.questionImage = questionImage;
        this.videoName = videoName;
        this.rationaleImage = rationaleImage;
        this.additionalTextName = additionalTextName;
        this.additionalTextFile = additionalTextFile;
    }
}
