/*
 * Stand-in for the AWS SDK's SignInProvider (AWS sign-in stand-in of this project): the type
 * IdentityManager.addSignInProvider takes.
 */
package com.amazonaws.mobile.auth.core.signin;

public interface SignInProvider {
}
