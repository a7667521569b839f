/*
 * Stand-in for the AWS SDK's MultiFactorAuthenticationContinuation (AWS sign-in stand-in of this
 * project): type only; the stand-in never asks for an MFA code.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

public class MultiFactorAuthenticationContinuation {
}
