/*
 * Stand-in for the AWS SDK's Regions (AWS sign-in and S3 stand-ins of this project).
 */
package com.amazonaws.regions;

public enum Regions {
    /**
     * Only this region exists here; the SDK's enum lists every region.
     */
    US_EAST_1("us-east-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
