package com.vallerix.elearning.testprep.mentric.Data;

import java.util.Map;

/**
 * One row of the bookmark list: a chapter or test name with its bookmarked questions.
 */
public class BookmarkRow {
    public String key1;
    public Map<String, String> value;
    public String fileName, mode, fileMode;

    /**
     * value is kept by reference, so this row shares its map with the caller.
     */
    public BookmarkRow(String key1, Map<String, String> value, String fileName, String mode, String fileMode) {
        this.key1 = key1;
        this.value = value;
        this.fileName = fileName;
        this.mode = mode;
        this.fileMode = fileMode;
    }
}
