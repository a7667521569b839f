/*
 * Stand-in for the AWS SDK's AWSCredentialsProvider (AWS sign-in and S3 stand-ins of this project):
 * the type AWSMobileClient.getCredentialsProvider() gives and AmazonS3Client takes.
 */
package com.amazonaws.auth;

public interface AWSCredentialsProvider {

    AWSCredentials getCredentials();
}
