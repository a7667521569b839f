package com.vallerix.elearning.testprep.mentric.Others;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a course zip into the folder that holds it, so E/<course>.zip gives E/<course>/....
 * Entries that would land outside that folder are skipped.
 */
public class ExtractZipContents {

    public static void main(Context context, String zipPath) {
        File zipFile = new File(zipPath);
        File destDir = zipFile.getParentFile();
        try {
            String destPath = destDir.getCanonicalPath() + File.separator;
            ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
            try {
                byte[] buffer = new byte[8192];
                ZipEntry entry;
                while ((entry = zis.getNextEntry()) != null) {
                    File target = new File(destDir, entry.getName());
                    if (!target.getCanonicalPath().startsWith(destPath)) {
                        Log.w("ExtractZipContents", "skipped entry " + entry.getName());
                        continue;
                    }
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        int n;
                        while ((n = zis.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                }
            } finally {
                zis.close();
            }
        } catch (IOException e) {
            Log.e("ExtractZipContents", "unzip failed: " + zipPath, e);
        }
    }
}
