/*
 * Stand-in for the AWS SDK's ListObjectsRequest (AWS S3 stand-in of this project).
 */
package com.amazonaws.services.s3.model;

public class ListObjectsRequest {
    private String bucketName;
    private String prefix;

    public ListObjectsRequest withBucketName(String bucketName) {
        this.bucketName = bucketName;
        return this;
    }

    public ListObjectsRequest withPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getPrefix() {
        return prefix;
    }
}
