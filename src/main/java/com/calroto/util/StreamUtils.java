/*
 * Copies one stream into another through a caller-supplied or 2048-byte buffer; copy and
 * copyAndClose close both streams afterwards, while copyWithBuffer leaves them open.
 */
package com.calroto.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[2048];
        copyAndClose(in,out, buffer);
    }

    public static void copyWithBuffer(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int ret = 0;
        // Stops at end of stream (-1) and also at a 0 return, so a zero-length buffer copies
        // nothing.
        while ((ret = in.read(buffer)) > 0) {
            out.write(buffer, 0, ret);
        }
        // the streams stay open here
    }

    public static void copyAndClose(InputStream in, OutputStream out, byte[] byteBuffer) throws IOException {
        try {
            copyWithBuffer(in, out, byteBuffer);
        } finally {
            // Runs even when the copy throws; the input is closed before the output.
            in.close();
            out.close();
        }
    }
}
