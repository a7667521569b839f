package com.vallerix.elearning.testprep.mentric.Data;

/**
 * A reference page: its name and the absolute path of its file.
 */
public class ReferenceData {
    public String name, path;

    /**
     * path must be absolute, since Referenceadapter cuts the course-folder prefix off it.
     */
    public ReferenceData(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
