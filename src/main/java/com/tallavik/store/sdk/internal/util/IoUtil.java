package com.tallavik.store.sdk.internal.util;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Simple IO utility methods.
 */
public class IoUtil {
    private IoUtil() {}
    
    /**
     * Convenience method for reading in an InputStream as a String.
     * @param is The InputStream to read.
     * @return The String representation of the data in the InputStream.
     */
    public static String convertStreamToString(InputStream is) {
        return convertStreamToString(is, false);
    }
    
    /**
     * readLine drops line terminators. With addNewlines, every line, including the last, ends in
     * '\n'. On IOException the text read so far is returned. The caller keeps ownership of the
     * stream, which is not closed here.
     */
    public static String convertStreamToString(InputStream is, boolean addNewlines) {
        StringBuilder result = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is, Encodings.UTF_8),
                    4096);
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line);
                if (addNewlines) result.append('\n');
            }
        } catch (IOException e) {
            Log.e("IoUtil", "Caught exception: " + e.getClass().getSimpleName(), e);
        }
        return result.toString();
    }
    
    /**
     * A safe version of {@link java.io.Closeable#close()}.
     *
     * This variant avoids the need for a try/catch block; any exception that is thrown while
     * closing is logged.
     *
     * @param c The {@link Closeable} item that is being closed.
     */
    public static void safeClose(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            Log.e("IoUtil", "Caught exception: " + e.getClass().getSimpleName(), e);
        }
    }

    /**
     * A safe version of {@link java.io.Flushable#flush()}.
     *
     * This utility also ensures that the flushable object is closed, regardless of whether or
     * not the {@code flush()} failed.
     *
     * @param f The {@link Flushable} instance that is being flushed and closed.
     */
    public static void safeFlushAndClose(Flushable f) {
        // f must also implement Closeable, or the cast in the finally block throws
        // ClassCastException. Close runs even when flush fails.
        if (f == null) return;
        try {
            f.flush();
        } catch (IOException e) {
            Log.e("IoUtil", "Caught exception: " + e.getClass().getSimpleName(), e);
        } finally {
            // Close the underlying flushable, this ensures that said object doesn't leak 
            safeClose((Closeable) f);
        }
    }

    /**
     * Read the supplied file into a string
     * @param file file object to be read.
     * @return file contents as a string; whatever was read before an error occurred is returned.
     */
    public static String readFileToString(File file) {
        // Errors are swallowed: a file that cannot be opened yields an empty string.
        BufferedReader reader = null;
        StringBuilder out = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            char[] buffer = new char[8192];
            int read;
            while ((read = reader.read(buffer, 0, buffer.length)) > 0) {
                out.append(buffer, 0, read);
            }
        } catch (IOException ignored) {
        } finally {
            safeClose(reader);
        }
        return out.toString();
    }

    /**
     * Writes a String in UTF-8 encoding to the specified file, closing
     * the output stream afterwards.
     * @param string The String to write to the output filer
     * @param file The File to which the String should be written
     */
    public static void writeStringToFile(String string, File file) {
        BufferedOutputStream out = null;
        try {
            // Truncates any existing file. A write error is only logged, so the file may be left
            // empty or partial.
            out = new BufferedOutputStream(new FileOutputStream(file));
            out.write(string.getBytes(Encodings.UTF_8));
        } catch (IOException e) {
            Log.e("IoUtil", "Caught exception: " + e.getClass().getSimpleName(), e);
        } finally {
            safeFlushAndClose(out);
        }
    }
    
    /**
     * Reads to end of stream into memory. The stream is left open, and IOExceptions reach the
     * caller. An empty stream yields a zero-length array.
     */
    public static byte[] convertStreamToByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int count = 0;
        while ((count = is.read(chunk,0,chunk.length)) != -1) {
            stream.write(chunk,0,count);
        }
        return stream.toByteArray();
    }
}
