/*
 * Stand-in for the AWS SDK's CognitoIdToken (AWS sign-in stand-in of this project): the session
 * token the user pool stand-in issued.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

public class CognitoIdToken {
    private final String token;

    public CognitoIdToken(String token) {
        this.token = token;
    }

    public String getJWTToken() {
        return token;
    }
}
