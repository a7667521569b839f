package com.vallerix.elearning.testprep.mentric.Data;

/**
 * A related app from the API server, read by Gson; the field names are the server's keys.
 */
public class RelatedApp {
    /**
     * Renaming a field breaks the Gson mapping. A key absent from the response leaves its field
     * null.
     */
    public String androidIconUrl, androidAppLink, iosAppLink;

    public String getAndroidIconUrl() {
        return androidIconUrl;
    }

    public String getAndroidAppLink() {
        return androidAppLink;
    }

    public String getIosAppLink() {
        return iosAppLink;
    }
}
