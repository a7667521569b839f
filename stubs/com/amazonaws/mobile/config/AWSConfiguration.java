/*
 * Stand-in for the AWS SDK's AWSConfiguration (AWS sign-in stand-in of this project). Only passed
 * to IdentityManager; the stand-in reads no awsconfiguration.json.
 */
package com.amazonaws.mobile.config;

import android.content.Context;

public class AWSConfiguration {

    public AWSConfiguration(Context context) {
    }
}
