/*
 * Holds one answered question of a past test: its result and selected id as text, the question and
 * explanation, the option list with typecount, the chosen and correct answer lists, and the names
 * of any image, video, rationale image and extra text.
 */
package com.vallerix.elearning.testprep.mentric.Data;

import java.util.List;

/**
 * One answered question of a past test. Unlike Choicevalidate, the chosen answers come before the
 * correct ones in the constructor.
 */
public class Choicevalidatehistory {
    /**
     * result is kept as a string, not a boolean, so any check against it is a string comparison.
     */
    public String result, Selected_id, question, explanation;
    public List<String> choice;
    public int typecount;
    public List<String> choosedchoice, correctchoice;
    public String imageName, videoName, rationaleImage, additionalTextName, additionalTextFile;

    /**
     * Each value is stored as passed, so null or shared lists stay null or shared.
     */
    public Choicevalidatehistory(String result, String Selected_id, String question, String explanation, List<String> choice, int typecount, List<String> choosedchoice, List<String> correctchoice, String imageName, String videoName, String rationaleImage, String additionalTextName, String additionalTextFile) {
        this.result = result;
        this.Selected_id = Selected_id;
        this.question = question;
        this.explanation = explanation;
        this.choice = choice;
        this.typecount = typecount;
        this.choosedchoice = choosedchoice;
        this.correctchoice = correctchoice;
        this.imageName = imageName;
        this.videoName = videoName;
        this.rationaleImage = rationaleImage;
        this.additionalTextName = additionalTextName;
        this.additionalTextFile = additionalTextFile;
    }
}
