package com.vallerix.elearning.testprep.mentric.Data;

import java.util.Map;

/**
 * The bookmarked questions of one chapter or test (question id to note) with the group they
 * belong to; key may be null.
 */
public class BookmarkData {
    public String key;
    public Map<String, String> group;
    public String key1, fileName, mode;

    /**
     * group is stored as passed, without a copy, so later changes to the caller's map show through
     * here.
     */
    public BookmarkData(String key, Map<String, String> group, String key1, String fileName, String mode) {
        this.key = key;
        this.group = group;
        this.key1 = key1;
        this.fileName = fileName;
        this.mode = mode;
    }
}
