/*
 * Holds one flashcard's id, question and answer text.
 */
package com.vallerix.elearning.testprep.mentric.Data;

/**
 * One flashcard.
 */
public class Flashcarddata {
    public String id, question, answer;

    public Flashcarddata(String id, String question, String answer) {
        this.id = id;
        this.question = question;
        this.answer = answer;
    }
}
