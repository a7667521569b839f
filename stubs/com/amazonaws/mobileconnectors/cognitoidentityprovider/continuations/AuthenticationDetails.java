/*
 * Stand-in for the AWS SDK's AuthenticationDetails (AWS sign-in stand-in of this project).
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import java.util.Map;

public class AuthenticationDetails {
    final String userId;
    final String password;

    /**
     * validationData is dropped, while the SDK sends it to the pool.
     */
    public AuthenticationDetails(String userId, String password, Map<String, String> validationData) {
        this.userId = userId;
        this.password = password;
    }
}
