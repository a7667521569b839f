package com.vallerix.elearning.testprep.mentric.Data;

import java.util.List;

/**
 * A bookmark group (module name) with the bookmarked chapters or tests in it.
 */
public class NewBookmarkData {
    public String key;
    public List<Chapterbookmark> value;

    /**
     * The list is kept by reference, not copied.
     */
    public NewBookmarkData(String key, List<Chapterbookmark> value) {
        this.key = key;
        this.value = value;
    }
}
