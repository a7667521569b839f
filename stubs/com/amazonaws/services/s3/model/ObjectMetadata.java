/*
 * Stand-in for the AWS SDK's ObjectMetadata (AWS S3 stand-in of this project). The folder-backed
 * upload copies the file as it is, so the values are only kept.
 */
package com.amazonaws.services.s3.model;

public class ObjectMetadata {
    private long contentLength;
    private String contentType;

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
