/*
 * Unpacks a zip stream into a folder, checking each entry's resolved path against that folder
 * before writing anything for it.
 */
package com.quadavan.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Extracts every entry under targetDir, keeping the archive's folders, and closes the stream.
     * An entry that would land outside targetDir stops the extraction with an IOException.
     */
    public static void unzip(ZipInputStream zis, String targetDir) throws IOException {
        File target = new File(targetDir);
        // The trailing separator makes the check a folder-prefix test: with base "/data/t/", an
        // entry resolving to "/data/tx/a", or climbing out through "../", fails startsWith.
        String base = target.getCanonicalPath() + File.separator;
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                if (!file.getCanonicalPath().startsWith(base)) {
                    throw new IOException("Zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent folders are made here too, so files whose folder entries come later,
                    // or are absent, still extract.
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        int read;
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive.
                        while ((read = zis.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        out.close();
                    }
                }
                zis.closeEntry();
            }
        } finally {
            zis.close();
        }
    }
}
