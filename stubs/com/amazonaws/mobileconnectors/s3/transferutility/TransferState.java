/*
 * Stand-in for the AWS SDK's TransferState (AWS S3 stand-in of this project).
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    WAITING,
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
