/*
 * Stand-in for the AWS SDK's AWSCredentials (AWS sign-in stand-in of this project): what
 * AWSCredentialsProvider.getCredentials() gives.
 */
package com.amazonaws.auth;

public interface AWSCredentials {

    String getAWSAccessKeyId();

    String getAWSSecretKey();
}
