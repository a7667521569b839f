package com.vallerix.elearning.testprep.mentric.Data;

import java.util.List;

/**
 * A question's options with its correct answers and the user's picks; choosedchoice is null while
 * the question is unanswered.
 */
public class Choicevalidate {
    public String quesid, question, explanation;
    public List<String> choice;
    public int typecount;
    public List<String> correctchoice;
    public List<String> choosedchoice;

    /**
     * The lists are kept by reference. Filling the caller's list later changes what this object
     * reports as chosen or correct.
     */
    public Choicevalidate(String quesid, String question, String explanation, List<String> choice, int typecount, List<String> correctchoice, List<String> choosedchoice) {
        this.quesid = quesid;
        this.question = question;
        this.explanation = explanation;
        this.choice = choice;
        this.typecount = typecount;
        this.correctchoice = correctchoice;
        this.choosedchoice = choosedchoice;
    }
}
