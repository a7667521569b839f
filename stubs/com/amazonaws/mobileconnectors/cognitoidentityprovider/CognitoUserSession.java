/*
 * Stand-in for the AWS SDK's CognitoUserSession (AWS sign-in stand-in of this project).
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

public class CognitoUserSession {
    private final CognitoIdToken idToken;

    public CognitoUserSession(CognitoIdToken idToken) {
        this.idToken = idToken;
    }

    public CognitoIdToken getIdToken() {
        return idToken;
    }
}
