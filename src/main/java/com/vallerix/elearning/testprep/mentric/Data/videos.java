package com.vallerix.elearning.testprep.mentric.Data;

import java.io.Serializable;

/**
 * A video of a study chapter, read by Gson from the chapter's "videos" array.
 */
public class videos implements Serializable {
    public String videoName;

    /**
     * Gson uses this constructor. videoName stays null when the key is missing.
     */
    public videos() {
    }

    public String getVideoName() {
        return videoName;
    }
}
