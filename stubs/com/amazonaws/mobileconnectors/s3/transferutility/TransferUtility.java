/*
 * Stand-in for the AWS SDK's TransferUtility (AWS S3 stand-in of this project), working on the
 * folder of the S3 stand-in: object <bucket>/<key> is the file <root>/<bucket>/<key>, root being
 * the system property "stubs.s3.root" (default "target/s3"). download and upload copy the file at
 * once; the returned TransferObserver reports the outcome on the main looper. A missing bucket
 * folder or object fails the transfer; an upload creates the key's folders inside an existing
 * bucket folder only.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private final Context context;
    private final AmazonS3 s3Client;

    private TransferUtility(Context context, AmazonS3 s3Client) {
        this.context = context;
        this.s3Client = s3Client;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Context context;
        private AmazonS3 s3Client;

        public Builder context(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder s3Client(AmazonS3 s3Client) {
            this.s3Client = s3Client;
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility(context, s3Client);
        }
    }

    /**
     * Copies the object on the calling thread before returning, whereas the SDK's TransferUtility
     * runs the download in the background; here the observer only replays the finished result.
     */
    public TransferObserver download(String bucket, String key, File file) {
        File bucketFolder = new File(root(), bucket);
        File object = new File(bucketFolder, key);
        try {
            if (!bucketFolder.isDirectory()) {
                throw new AmazonS3Exception("The specified bucket does not exist: " + bucket, "NoSuchBucket");
            }
            if (!object.isFile()) {
                throw new AmazonS3Exception("The specified key does not exist: " + key, "NoSuchKey");
            }
            copy(object, file);
            return new TransferObserver(nextId.getAndIncrement(), object.length(), null);
        } catch (IOException | AmazonS3Exception e) {
            return new TransferObserver(nextId.getAndIncrement(), 0, e);
        }
    }

    /**
     * The metadata and cannedAcl arguments are ignored and the file is copied as it is, whereas
     * the SDK sends the metadata and access control list with the object.
     */
    public TransferObserver upload(String bucket, String key, File file, ObjectMetadata metadata, CannedAccessControlList cannedAcl) {
        File bucketFolder = new File(root(), bucket);
        try {
            if (!bucketFolder.isDirectory()) {
                throw new AmazonS3Exception("The specified bucket does not exist: " + bucket, "NoSuchBucket");
            }
            copy(file, new File(bucketFolder, key));
            return new TransferObserver(nextId.getAndIncrement(), file.length(), null);
        } catch (IOException | AmazonS3Exception e) {
            return new TransferObserver(nextId.getAndIncrement(), 0, e);
        }
    }

    private static File root() {
        return new File(System.getProperty("stubs.s3.root", "target/s3"));
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            File parent = to.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
