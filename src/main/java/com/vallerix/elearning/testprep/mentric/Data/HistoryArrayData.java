package com.vallerix.elearning.testprep.mentric.Data;

import java.util.ArrayList;

/**
 * One entry of the history list. Gson writes it to the History file and the file is read back key
 * by key, so the field names are the file's keys; counts are kept as strings.
 */
public class HistoryArrayData {
    /**
     * Renaming any field changes the key written to the History file, so older files would stop
     * matching when read back. The counts are strings and must be parsed before any arithmetic:
     * "10" + "2" gives "102".
     */
    public String total_question, test_chapter_file_name, correct_question, wrong_question;
    public String test_taken_at, test_type, name, test_result_file_name, time_taken, skipped;
    public boolean isCustomPractice;
    public ArrayList<String> customQueIDs;

    public HistoryArrayData(String total_question, String test_chapter_file_name, String correct_question, String wrong_question, String test_taken_at, String test_type, String name, String test_result_file_name, String time_taken, String skipped, boolean isCustomPractice, ArrayList<String> customQueIDs) {
        this.total_question = total_question;
        this.test_chapter_file_name = test_chapter_file_name;
        this.correct_question = correct_question;
        this.wrong_question = wrong_question;
        this.test_taken_at = test_taken_at;
        this.test_type = test_type;
        this.name = name;
        this.test_result_file_name = test_result_file_name;
        this.time_taken = time_taken;
        this.skipped = skipped;
        this.isCustomPractice = isCustomPractice;
        this.customQueIDs = customQueIDs;
    }
}
