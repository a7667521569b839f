package com.vallerix.elearning.testprep.mentric.Data;

import java.util.Map;

/**
 * The bookmarks of one chapter or test: question id to note.
 */
public class Chapterbookmark {
    public Map<String, String> value;
    public String key1, fileName, mode, fileMode;

    /**
     * Unlike BookmarkRow, value comes first here. The map is kept by reference, not copied.
     */
    public Chapterbookmark(Map<String, String> value, String key1, String fileName, String mode, String fileMode) {
        this.value = value;
        this.key1 = key1;
        this.fileName = fileName;
        this.mode = mode;
        this.fileMode = fileMode;
    }
}
