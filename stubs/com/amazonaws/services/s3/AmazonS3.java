/*
 * Stand-in for the AWS SDK's AmazonS3 interface (AWS S3 stand-in of this project); see
 * AmazonS3Client for the folder it works on.
 */
package com.amazonaws.services.s3;

import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;

public interface AmazonS3 {

    void setRegion(Region region);

    ObjectListing listObjects(ListObjectsRequest listObjectsRequest);

    ObjectListing listNextBatchOfObjects(ObjectListing previousObjectListing);
}
