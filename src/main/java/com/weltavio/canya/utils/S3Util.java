/*
 * Helpers for Amazon S3 transfers: copying a content URI into a local file, filling a transfer
 * map, formatting byte sizes, and lazily creating a shared S3 client and TransferUtility.
 * getTransferUtility builds on getS3Client, which builds on getAWSCredentials, and each result is
 * cached in a static field after the first call.
 */
package com.weltavio.canya.utils;

import android.content.Context;
import android.net.Uri;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

public class S3Util {

    private static TransferUtility sTransferUtility;
    private static AmazonS3Client sS3Client;
    private static CognitoCachingCredentialsProvider sCognitoCredProvider;
    private static BasicAWSCredentials sCredProvider;

    public static File copyContentUriToFile(Context context, Uri uri) throws IOException {
        // The input stream, and below it the output stream, are closed by try-with-resources even
        // if copying throws an IOException.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            // Each call writes a new file with a random UUID name in an app-private directory, so
            // repeated copies get distinct files; nothing here deletes them.
            File newFile = new File(context.getDir("SampleImagesDir", 0), UUID.randomUUID().toString());
            newFile.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(newFile)) {
                byte[] buffer = new byte[2046];
                while (true) {
                    int count = inputStream.read(buffer);
                    // read returns -1 at end of stream; each chunk is written using only the count
                    // of bytes actually read.
                    if (count == -1) {
                        break;
                    }
                    fos.write(buffer, 0, count);
                }
                fos.flush();
            }
            return newFile;
        }
    }

    /**
     * Fill the data in the map.
     */
    public static void fillMap(Map<String, Object> map, TransferObserver observer) {
        int progress = (int) ((double) observer.getBytesTransferred() * 100 / observer.getBytesTotal());
        // Only the observer's transfer id goes into the map, under the key id.
        map.put("id", observer.getId());
    }

    /**
     * Creates a BasicAWSCredentials.
     *
     * @return BasicAWSCredentials
     */
    private static BasicAWSCredentials getAWSCredentials() {
        if (sCredProvider == null) {
            sCredProvider = new BasicAWSCredentials("YOUR_AWS_ACCESS_KEY", "YOUR_AWS_SECRET_KEY");
        }
        return sCredProvider;
    }

    /**
     * Divides by 1024 once per unit until the result drops below 512: 1,048,576 bytes gives 1024
     * KB, not below 512, then 1.00 MB; 1000 bytes gives 0.98 KB. Sizes still at 512 TB or more
     * return an empty string, and the decimal separator follows the default locale.
     */
    public static String getBytesString(long bytes) {
        String[] sizes = new String[] {
                "KB", "MB", "GB", "TB"
        };
        String returnVal = "";
        double size = (double) bytes;
        for (int i = 0; i < sizes.length; i++) {
            size = (size / 1024);
            if (size < 512) {
                returnVal = String.format("%.2f", size) + " " + sizes[i];
                break;
            }
        }
        return returnVal;
    }

    /**
     * Gets an instance of the S3 client.
     *
     * @return An instance of the S3 client
     */
    public static AmazonS3Client getS3Client() {
        if (sS3Client == null) {
            sS3Client = new AmazonS3Client(getAWSCredentials());
        }
        return sS3Client;
    }

    /**
     * Gets an instance of a S3 transfer utility.
     *
     * @return An instance of a S3 transfer utility.
     */
    public static TransferUtility getTransferUtility(Context context) {
        if (sTransferUtility == null) {
            // Keeps the application context rather than the caller's, so the cached utility holds
            // no activity; later calls ignore their context.
            sTransferUtility = new TransferUtility(getS3Client(), context.getApplicationContext());
        }

        return sTransferUtility;
    }
}
