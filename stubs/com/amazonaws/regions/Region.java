/*
 * Stand-in for the AWS SDK's Region (AWS S3 stand-in of this project): what AmazonS3.setRegion takes.
 */
package com.amazonaws.regions;

public class Region {
    private final Regions regions;

    private Region(Regions regions) {
        this.regions = regions;
    }

    public static Region getRegion(Regions regions) {
        return new Region(regions);
    }

    public String getName() {
        return regions.getName();
    }
}
