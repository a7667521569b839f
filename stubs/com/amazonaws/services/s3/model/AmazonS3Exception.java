/*
 * Stand-in for the AWS SDK's AmazonS3Exception (AWS S3 stand-in of this project): unchecked, a
 * subclass of AmazonClientException, with the S3 error code (e.g. NoSuchBucket, NoSuchKey).
 */
package com.amazonaws.services.s3.model;

import com.amazonaws.AmazonClientException;

public class AmazonS3Exception extends AmazonClientException {
    private final String errorCode;

    public AmazonS3Exception(String message, String errorCode) {
        super(message + " (Error Code: " + errorCode + ")");
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
