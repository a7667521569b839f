/*
 * Stand-in for the AWS SDK's ChallengeContinuation (AWS sign-in stand-in of this project): type
 * only; the stand-in never asks for a challenge.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

public class ChallengeContinuation {
}
