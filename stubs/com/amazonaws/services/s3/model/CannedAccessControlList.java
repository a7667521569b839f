/*
 * Stand-in for the AWS SDK's CannedAccessControlList (AWS S3 stand-in of this project).
 */
package com.amazonaws.services.s3.model;

public enum CannedAccessControlList {
    Private
}
