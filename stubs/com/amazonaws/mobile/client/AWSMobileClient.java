/*
 * Stand-in for the AWS SDK's AWSMobileClient (AWS sign-in stand-in of this project).
 * getCredentialsProvider() throws AmazonClientException while no session is resumed in this
 * process; CognitoCachingCredentialsProvider (setLogins with the saved session's token, or
 * getCredentials) resumes one, IdentityManager.signOut() ends it.
 */
package com.amazonaws.mobile.client;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;

public class AWSMobileClient {
    private static AWSMobileClient instance;
    private volatile AWSCredentialsProvider credentialsProvider;

    public static synchronized AWSMobileClient getInstance() {
        if (instance == null) {
            instance = new AWSMobileClient();
        }
        return instance;
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        AWSCredentialsProvider provider = credentialsProvider;
        if (provider == null) {
            throw new AmazonClientException("AWSMobileClient has no resumed session");
        }
        return provider;
    }

    // Stand-in only: set by CognitoCachingCredentialsProvider, cleared on sign-out.
    public void setCredentialsProvider(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }
}
