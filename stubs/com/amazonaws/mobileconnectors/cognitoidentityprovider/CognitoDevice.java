/*
 * Stand-in for the AWS SDK's CognitoDevice (AWS sign-in stand-in of this project): type only; the
 * stand-in tracks no devices, so AuthenticationHandler.onSuccess receives null.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

public class CognitoDevice {
}
