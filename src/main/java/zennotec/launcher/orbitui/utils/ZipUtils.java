/*
 * Extracts zip archives into a directory and tidies the result. unzip writes each entry under the
 * target, skipping any entry whose name contains ".." or resolves outside the target's canonical
 * path. flattenSingleRootFolder then lifts the contents of a lone top-level folder into the
 * directory itself, and falls back to copyRecursive and deleteDirectory when a rename fails.
 */
package zennotec.launcher.orbitui.utils;


import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static void unzip(File zipFile, File targetDirectory) throws IOException {
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs();
        }

        String targetCanonicalPath;
        targetCanonicalPath = targetDirectory.getCanonicalPath();
        // The trailing separator stops a sibling such as /data/themes2 from passing the prefix
        // test for /data/themes.
        if (!targetCanonicalPath.endsWith(File.separator)) {
            targetCanonicalPath = targetCanonicalPath + File.separator;
        }

        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));) {
            byte[] buffer = new byte[8192];
            ZipEntry ze;
            while (true) {
                ze = zis.getNextEntry();
                if (ze == null) {
                    break;
                }
                final String name = ze.getName();
                // Rejected entries have their data read to the end before the loop asks for the
                // next entry.
                if (name == null || name.contains("..")) {
                    drainEntry(zis, buffer);
                    continue;
                }

                File newFile;
                newFile = new File(targetDirectory, name);
                String canonical;
                canonical = newFile.getCanonicalPath();
                boolean allowed;
                allowed = canonical.startsWith(targetCanonicalPath);
                if (!allowed) {
                    drainEntry(zis, buffer);
                    continue;
                }
                // Ensure a file's parent directories exist, intermediate or entry
                File parent;
                if (ze.isDirectory()) {
                    parent = newFile;
                } else {
                    parent = newFile.getParentFile();
                }
                // For example, an entry a/b/c.png with no a/ or a/b/ entry still gets both folders
                // made here; if mkdirs fails, the whole extraction stops with an IOException.
                if (parent != null && !parent.isDirectory()) {
                    if (!parent.mkdirs()) {
                        throw new IOException("Failed to ensure directory: " + parent.getAbsolutePath());
                    }
                }
                if (ze.isDirectory()) {
                    continue;
                }


                // Existing files are overwritten; zis.read returns -1 at the end of the current
                // entry, not at the end of the archive.
                try (FileOutputStream fos = new FileOutputStream(newFile)) {
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the directory holds exactly one item and that item is a folder. For
     * example, dir/theme/{a.png, b/} becomes dir/{a.png, b/}, and the emptied folder is then
     * deleted. Each child moves by rename, with copy-then-delete as the fallback when a rename
     * fails, such as across file systems.
     */
    public static void flattenSingleRootFolder(File directory) throws IOException {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] firstLevel = directory.listFiles();
        if (firstLevel == null || firstLevel.length != 1 || !firstLevel[0].isDirectory()) {
            return;
        }
        File subDir = firstLevel[0]; // root folder in zip
        // Renamed first, so an item named like the root folder can move up without landing in it.
        File renamed = new File(directory, subDir.getName() + ".flatten" + System.nanoTime());
        // If this rename fails, the folder is used under its original name.
        if (subDir.renameTo(renamed)) subDir = renamed;
        File[] subFiles = subDir.listFiles();
        if (subFiles == null) return;
        for (File file : subFiles) {
            File target = new File(directory, file.getName());
            if (!file.renameTo(target)) {
                copyRecursive(file, target);
                deleteDirectory(file);
            }
        }
        deleteDirectory(subDir);
    }

    /**
     * Copies a single file or a whole tree; existing target files are overwritten and existing
     * folders are merged into.
     */
    private static void copyRecursive(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            if (!dst.exists()) dst.mkdirs();
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyRecursive(child, new File(dst, child.getName()));
                }
            }
        } else {
            try (
                    FileInputStream in = new FileInputStream(src);
                    FileOutputStream out = new FileOutputStream(dst)
            ) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
            }
        }
    }

    /**
     * Reads and discards whatever is left of the current entry.
     */
    private static void drainEntry(ZipInputStream zis, byte[] buffer) throws IOException {
        while (zis.read(buffer) != -1) {
        }
    }

    /**
     * Deletes a file or folder tree depth-first. Returns false for null, or at the first child
     * that cannot be deleted, which leaves the remaining items in place.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    boolean success;
                    success = deleteDirectory(new File(dir, child));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }
}
