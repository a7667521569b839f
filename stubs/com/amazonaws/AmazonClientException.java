/*
 * Stand-in for the AWS SDK's AmazonClientException (AWS sign-in and S3 stand-ins of this project):
 * an unchecked exception, the superclass of AmazonS3Exception.
 */
package com.amazonaws;

public class AmazonClientException extends RuntimeException {

    public AmazonClientException(String message) {
        super(message);
    }

    public AmazonClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
