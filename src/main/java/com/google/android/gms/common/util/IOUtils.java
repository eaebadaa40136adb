/*
 * Stream helpers that copy bytes between streams, read a whole stream into memory, and close
 * resources without throwing. readInputStreamFully buffers the data in a ByteArrayOutputStream
 * through the 1024-byte copyStream overload, which in turn uses the general copy loop. Closing,
 * when requested, goes through closeQuietly, so a failure on close never replaces an exception
 * thrown during the copy.
 */
package com.google.android.gms.common.util;

import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtils {
    /**
     * Copies with a 1024-byte buffer.
     */
    public static long copyStream(InputStream inputStream, OutputStream outputStream, boolean closeStreams)
            throws IOException {
        return copyStream(inputStream, outputStream, closeStreams, 1024);
    }

    /**
     * Returns the total number of bytes copied. bufferSize must be at least 1. The streams are
     * closed even if reading or writing throws, but only when closeStreams is true.
     */
    public static long copyStream(InputStream inputStream, OutputStream outputStream, boolean closeStreams,
            int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        long total = 0;
        int read;
        try {
            while (true) {
                // read returns -1 only at end of stream, so the loop runs until the input is used
                // up.
                read = inputStream.read(buffer, 0, bufferSize);
                if (read == -1) {
                    break;
                }
                // total is a long, so copies over Integer.MAX_VALUE bytes still count correctly.
                total += read;
                outputStream.write(buffer, 0, read);
            }
            return total;
        } finally {
            if (closeStreams) {
                // The input is closed before the output, and each close is independent, so a
                // failing input close still lets the output close.
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
        }
    }

    /**
     * A separate overload for ParcelFileDescriptor, with the same null and IOException handling as
     * the Closeable one.
     */
    public static void closeQuietly(ParcelFileDescriptor parcelFileDescriptor) {
        if (parcelFileDescriptor != null) {
            try {
                parcelFileDescriptor.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * A null argument is ignored, and any IOException thrown on close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * The input stream is always closed after it is read.
     */
    public static byte[] readInputStreamFully(InputStream inputStream) throws IOException {
        return readInputStreamFully(inputStream, true);
    }

    public static byte[] readInputStreamFully(InputStream inputStream, boolean closeStreams) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Closing the ByteArrayOutputStream, when closeStreams is true, has no effect on its
        // buffer, so toByteArray still returns the copied bytes.
        copyStream(inputStream, byteArrayOutputStream, closeStreams);
        return byteArrayOutputStream.toByteArray();
    }
}
