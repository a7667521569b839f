/*
 * Stand-in for the AWS SDK's StartupAuthResultHandler (AWS sign-in stand-in of this project).
 */
package com.amazonaws.mobile.auth.core;

public interface StartupAuthResultHandler {

    void onComplete(StartupAuthResult authResults);
}
