/*
 * Stand-in for the AWS SDK's CognitoUserPoolsSignInProvider (AWS sign-in stand-in of this
 * project): only its class literal is passed to IdentityManager.addSignInProvider.
 */
package com.amazonaws.mobile.auth.userpools;

import com.amazonaws.mobile.auth.core.signin.SignInProvider;

public class CognitoUserPoolsSignInProvider implements SignInProvider {
}
