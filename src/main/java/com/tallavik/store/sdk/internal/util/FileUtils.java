/*
 * Groups static file helpers: MD5 and SHA-1 hex digests, recursive deletion, zip extraction into a
 * directory, and loading properties from an asset into the system properties. Both MD5 overloads
 * open a stream, share md5Hex, and close the stream even when hashing fails. SHA-1 output goes
 * through byteArrayToHexString. Zip extraction can be limited to a single entry name, and it skips
 * entries whose path would resolve outside the target directory.
 */
package com.tallavik.store.sdk.internal.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Utility class containing file-related methods.
 */
public final class FileUtils {

    public static String getInternalStorageDirectory(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    private FileUtils() {}

    /**
     * Returns 32 lowercase hex characters; a missing file surfaces as an IOException from opening
     * the stream.
     */
    public static String calculateMD5(File file) throws GeneralSecurityException, IOException {
        final InputStream is = new FileInputStream(file);
        try {
            return md5Hex(is);
        } finally {
            is.close();
        }
    }

    public static String calculateMD5(FileDescriptor fd) throws GeneralSecurityException,
            IOException {
        final InputStream is = new FileInputStream(fd);
        try {
            return md5Hex(is);
        } finally {
            is.close();
        }
    }

    private static String md5Hex(InputStream is) throws GeneralSecurityException, IOException {
        final MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[1024];
        int read;
        // The loop ends when read returns -1 at end of stream; with a non-empty buffer, read never
        // returns 0 before the end.
        while ((read = is.read(buffer)) > 0) {
            md5.update(buffer, 0, read);
        }
        byte[] md5sum = md5.digest();
        // Signum 1 makes the digest read as a positive number, so no minus sign can appear.
        // toString(16) drops leading zeros, so a digest starting with byte 0x0a gives only 31
        // digits. The %32s padding plus replace turns it back into 32, giving "0a...".
        BigInteger bigInt = new BigInteger(1, md5sum);
        String hex = bigInt.toString(16);
        return String.format("%32s", hex).replace(' ', '0');
    }

    /**
     * A SHA-1 digest is 20 bytes, so the result is 40 hex characters.
     */
    public static String calculateSHA1(byte[] input) throws NoSuchAlgorithmException {
        MessageDigest sha1 = MessageDigest.getInstance("SHA1");
        sha1.update(input, 0, input.length);
        byte[] sha1Bytes = sha1.digest();
        String sha1Hex = byteArrayToHexString(sha1Bytes);
        return sha1Hex;
    }

    /**
     * Convert a byte array to a string in hexadecimal format.
     */
    public static String byteArrayToHexString(byte[] b) {
        StringBuilder result = new StringBuilder();
        for (byte element : b) {
            // Masking with 0xFF stops sign extension: byte -1 becomes "ff" rather than "ffffffff".
            String tmp = Integer.toHexString(0xFF & element);
            // Single-digit values get a leading zero, so byte 0x05 becomes "05" and every byte
            // adds exactly two characters.
            if (tmp.length() == 1) {
                result.append('0');
            }
            result.append(tmp);
        }
        return result.toString();
    }

    /**
     * Recursively delete a file or directory from the disk.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        // Children are deleted first because File.delete fails on a directory that is not empty. A
        // failed delete is only logged, and the method keeps going.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        if (!fileOrDirectory.delete()) {
            Log.w("FileUtils", "Unable to delete: " + fileOrDirectory);
        }
    }

    /**
     * Unpack a zip file to the specified output directory
     */
    public static boolean unpackZip(File outputDirectory, File zipFile) {
        return unpackZip(outputDirectory, zipFile, null);
    }

    /*
     * Unpack a zip file to the specified output directory. If filename is not null, will extract
     * only the specified file.
     */
    public static boolean unpackZip(File outputDirectory, File zipFile, String filename) {
        InputStream is = null;
        ZipInputStream zis = null;
        boolean result = true;

        Log.d("FileUtils", "Unzipping " + zipFile + " to " + outputDirectory);
        try {
            is = new FileInputStream(zipFile);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null) {
                String untarName = ze.getName();

                // With a filename given, every other entry is skipped. The search continues past a
                // match, so duplicate names are all written.
                if (filename != null && !filename.equals(untarName)) {
                    continue;
                }

                File file = new File(outputDirectory, untarName);

                // skip entries that would land outside the output directory
                String basePath = outputDirectory.getCanonicalPath();
                String entryPath = file.getCanonicalPath();
                // Comparing against basePath plus a separator stops a sibling like "/out-old" from
                // passing as a child of "/out". An entry such as "../x" canonicalises outside the
                // directory and is skipped.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
                    Log.w("FileUtils", "Skipping entry outside of output directory: " + untarName);
                    continue;
                }

                // create the directories if they don't exist already
                if (ze.isDirectory()) {
                    Log.d("FileUtils", "Creating directory " + file);
                    file.mkdirs();
                } else {
                    FileOutputStream fout = null;
                    try {
                        // Parent directories are created here because an archive may list a file
                        // without a separate directory entry.
                        file.getParentFile().mkdirs();
                        fout = new FileOutputStream(file);
                        // zis.read returns -1 at the end of the current entry, not the whole
                        // archive, so each file gets only its own bytes.
                        while ((count = zis.read(buffer)) != -1) {
                            fout.write(buffer, 0, count);
                        }
                    } catch (FileNotFoundException e) {
                        Log.e("FileUtils", "Unable to open " + file, e);
                    } finally {
                        if (fout != null) {
                            fout.close();
                        }
                    }
                }
                zis.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            // Closing the ZipInputStream also closes the wrapped file stream; the raw stream is
            // closed directly only if the zip wrapper was never built.
            IoUtil.safeClose(zis != null ? zis : is);
        }
        return result;
    }

    /**
     * Load key/value pairs from the given file into the system properties
     * collection.
     *
     * @param res       App Resources object
     * @param assetPath file path to properties file.
     */
    public static boolean loadAssetPropertiesPath(Resources res, String assetPath)
            throws IOException {
        try {
            InputStream in = res.getAssets().open(assetPath);
            try {
                Properties props = new Properties();
                props.load(in);
                for (String prop : props.stringPropertyNames()) {
                    System.setProperty(prop, props.getProperty(prop));
                }
            } finally {
                in.close();
            }
        } catch (FileNotFoundException ignored) {
            Log.e("FileUtils", "Unable to find properties file at path " + assetPath);
            return false;
        }
        return true;
    }
}
