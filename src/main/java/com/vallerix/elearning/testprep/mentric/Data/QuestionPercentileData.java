/*
 * Carries the answer statistics for one question id, keeping the correct, incorrect and
 * percent-correct values all as strings.
 */
package com.vallerix.elearning.testprep.mentric.Data;

public class QuestionPercentileData {

    public String question_id;
    public String correct;
    public String in_correct;
    public String percent_correct;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public String getIn_correct() {
        return in_correct;
    }

    public void setIn_correct(String in_correct) {
        this.in_correct = in_correct;
    }

    public String getPercent_correct() {
        return percent_correct;
    }

    public void setPercent_correct(String percent_correct) {
        this.percent_correct = percent_correct;
    }

    /**
     * Stores the strings exactly as given and parses nothing, so callers must convert them to
     * numbers themselves, and a non-numeric value only fails at that point.
     */
    public QuestionPercentileData(String question_id, String correct, String in_correct, String percent_correct){
        this.question_id = question_id;
        this.correct = correct;
        this.in_correct = in_correct;
        this.percent_correct = percent_correct;
    }
}
