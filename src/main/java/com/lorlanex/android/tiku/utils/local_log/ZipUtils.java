package com.lorlanex.android.tiku.utils.local_log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Packs the files into one zip (replacing it), each under its own name. Null entries and
     * files that do not exist are left out.
     */
    public static void compress(File[] files, File zipFile) throws IOException {
        // A read of 0 or -1 ends the copy below.
        byte[] buffer = new byte[8192];
        Set<String> names = new HashSet<>();
        // Any existing zip file is emptied first, not added to.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                // A name may be used only once in a zip, so only the first file of each name is
                // packed. A later file with the same name, even from another folder, is skipped.
                if (file == null || !file.isFile() || !names.add(file.getName())) {
                    continue;
                }
                zip.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        zip.write(buffer, 0, n);
                    }
                }
                zip.closeEntry();
            }
        }
    }
}
