/*
 * Stand-in for the AWS SDK's StartupAuthResult (AWS sign-in stand-in of this project): the type
 * StartupAuthResultHandler.onComplete receives.
 */
package com.amazonaws.mobile.auth.core;

public class StartupAuthResult {
}
