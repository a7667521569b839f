/*
 * Stand-in for the AWS SDK's AmazonS3Client (AWS S3 stand-in of this project), working on a
 * folder: object <bucket>/<key> is the file <root>/<bucket>/<key>, root being the system property
 * "stubs.s3.root" (default "target/s3"). A missing bucket folder throws AmazonS3Exception
 * (NoSuchBucket). Listing is by key prefix, all keys in one batch.
 */
package com.amazonaws.services.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class AmazonS3Client implements AmazonS3 {
    /**
     * Kept but never used: no request is signed, unlike the SDK client, which signs each request
     * with these credentials.
     */
    private final AWSCredentialsProvider credentialsProvider;
    private Region region;

    public AmazonS3Client(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public void setRegion(Region region) {
        this.region = region;
    }

    @Override
    public ObjectListing listObjects(ListObjectsRequest listObjectsRequest) {
        File bucket = bucketFolder(listObjectsRequest.getBucketName());
        String prefix = listObjectsRequest.getPrefix() == null ? "" : listObjectsRequest.getPrefix();
        TreeMap<String, File> files = new TreeMap<String, File>();
        collect(bucket, "", files);
        ObjectListing listing = new ObjectListing();
        for (Map.Entry<String, File> entry : files.entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                listing.getObjectSummaries().add(new S3ObjectSummary(entry.getKey(), new Date(entry.getValue().lastModified())));
            }
        }
        return listing;
    }

    // Everything is listed in the first batch, so a next batch is empty.
    @Override
    public ObjectListing listNextBatchOfObjects(ObjectListing previousObjectListing) {
        return new ObjectListing();
    }

    public void deleteObject(String bucketName, String key) {
        new File(bucketFolder(bucketName), key).delete();
    }

    /**
     * Gives a file: URL of the local object, with no signature or expiry and no check that the
     * object exists, unlike the SDK's signed HTTPS URL.
     */
    public URL generatePresignedUrl(GeneratePresignedUrlRequest generatePresignedUrlRequest) {
        File object = new File(new File(root(), generatePresignedUrlRequest.getBucketName()), generatePresignedUrlRequest.getKey());
        try {
            return object.getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            throw new AmazonClientException("Cannot make a URL for " + object, e);
        }
    }

    private static File root() {
        return new File(System.getProperty("stubs.s3.root", "target/s3"));
    }

    private static File bucketFolder(String bucketName) {
        File bucket = new File(root(), bucketName);
        if (!bucket.isDirectory()) {
            throw new AmazonS3Exception("The specified bucket does not exist: " + bucketName, "NoSuchBucket");
        }
        return bucket;
    }

    private static void collect(File folder, String keyPrefix, Map<String, File> files) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, keyPrefix + child.getName() + "/", files);
            } else {
                files.put(keyPrefix + child.getName(), child);
            }
        }
    }
}
