/*
 * Stand-in for the AWS SDK's ObjectListing (AWS S3 stand-in of this project). The stand-in lists
 * every matching key in one batch, so a listing is never truncated.
 */
package com.amazonaws.services.s3.model;

import java.util.ArrayList;
import java.util.List;

public class ObjectListing {
    private final List<S3ObjectSummary> objectSummaries = new ArrayList<S3ObjectSummary>();

    public List<S3ObjectSummary> getObjectSummaries() {
        return objectSummaries;
    }

    public boolean isTruncated() {
        return false;
    }
}
