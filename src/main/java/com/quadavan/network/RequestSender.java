/*
 * Sends each HttpRequest on a shared cached thread pool and reports the outcome to its listener.
 * perform builds the final URL, adding the params as a query string for image requests, then has
 * writeForm or writeMultipart write a POST body, or issues a GET for images. It reads the whole
 * answer with readAll, turns it into a String or Bitmap and, once the connection is closed, calls
 * onResponse from the pool thread.
 */
package com.quadavan.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quadavan.utils.BkLogger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs HttpRequests off the calling thread and answers each one through its ResponseListener.
 */
public class RequestSender {

    private static final String BOUNDARY = "*****";
    private static final String LINE_END = "\r\n";
    private static final int TIMEOUT_MS = 30000;

    /**
     * A cached pool starts threads as needed and reuses idle ones, so requests run in parallel
     * with no ordering between them.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void send(final HttpRequest request, final ResponseListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request, listener);
            }
        });
    }

    private static void perform(HttpRequest request, ResponseListener listener) {
        // The reported name is the file name when set, else the URL as given, without any appended
        // query.
        String name = request.getFileName() != null ? request.getFileName() : request.getUrl();
        // Starts as failure; only a decoded 2xx answer sets it to 0.
        int resultType = 1;
        Object response = null;
        String error = null;
        HttpURLConnection connection = null;
        try {
            boolean image = request.getRequestMode() == 0;
            String url = request.getUrl();
            // Params join the query only in image mode: a URL ending in img?a=1 with param w=100
            // becomes img?a=1&w=100, and one ending in img becomes img?w=100.
            if (image && request.getParams() != null && !request.getParams().isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + encodeParams(request.getParams());
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (image) {
                connection.setRequestMethod("GET");
            } else if (request.getMethod() == 2) {
                writeMultipart(connection, request);
            } else {
                writeForm(connection, request);
            }
            // For a GET this call sends the request; for a POST the body has already been written.
            int status = connection.getResponseCode();
            boolean success = status >= 200 && status < 300;
            InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
            // getErrorStream can be null when the server sent no error body, which gives an empty
            // array here.
            byte[] body = in == null ? new byte[0] : readAll(in);
            if (success) {
                if (image) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                    // decodeByteArray returns null for bytes it cannot decode, leaving the result
                    // a failure with a null response.
                    if (bitmap != null) {
                        response = bitmap;
                        resultType = 0;
                    } else {
                        error = "not an image: " + url;
                    }
                } else {
                    response = new String(body, StandardCharsets.UTF_8);
                    resultType = 0;
                }
            } else {
                response = body.length > 0 ? new String(body, StandardCharsets.UTF_8) : null;
                error = "HTTP " + status + " from " + url;
            }
        } catch (IOException | RuntimeException e) {
            // A bad URL, a connection or timeout failure, or a runtime error all end here; the
            // error is the exception's text and the response stays null.
            error = e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        BkLogger.logDebug("bk_test", "response " + request.requestCode + " " + name + " type " + resultType + " " + response);
        // The listener runs on the pool thread, so any UI work it does must be posted to the main
        // thread.
        listener.onResponse(request.requestCode, name, resultType, response, error);
    }

    private static void writeForm(HttpURLConnection connection, HttpRequest request) throws IOException {
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Form fields become request headers here, not body fields; only the params form the body.
        Map<String, String> headers = request.getFormFields();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        byte[] body = encodeParams(request.getParams()).getBytes(StandardCharsets.UTF_8);
        // The fixed length must be set before getOutputStream; it sends the exact Content-Length
        // instead of buffering the body.
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    private static void writeMultipart(HttpURLConnection connection, HttpRequest request) throws IOException {
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Cache-Control", "no-cache");
        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        try {
            // Each field is one part, a null value giving an empty part; the file part follows all
            // fields, and the closing boundary ends the body even with no parts.
            Map<String, String> fields = request.getFormFields();
            if (fields != null) {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    out.write(("--" + BOUNDARY + LINE_END
                            + "Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + LINE_END + LINE_END
                            + (field.getValue() == null ? "" : field.getValue()) + LINE_END).getBytes(StandardCharsets.UTF_8));
                }
            }
            File file = request.getFile();
            if (file != null) {
                String fileName = request.getFileName() != null ? request.getFileName() : file.getName();
                out.write(("--" + BOUNDARY + LINE_END
                        + "Content-Disposition: form-data; name=\"" + request.getFileKey() + "\"; filename=\"" + fileName + "\"" + LINE_END
                        + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes(StandardCharsets.UTF_8));
                // The whole file is read into memory before it is written.
                FileInputStream in = new FileInputStream(file);
                try {
                    out.write(readAll(in));
                } finally {
                    in.close();
                }
                out.write(LINE_END.getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    private static String encodeParams(List<RequestParam> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        // Null or empty params give ""; URLEncoder turns spaces into '+', so name "a b" with a
        // null value becomes "a+b=".
        if (params != null) {
            for (RequestParam param : params) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(param.first, "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.second == null ? "" : param.second, "UTF-8"));
            }
        }
        return builder.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        try {
            // Reads in 8 KB chunks until end of stream; the stream is closed even when a read
            // fails.
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
        } finally {
            in.close();
        }
        return buffer.toByteArray();
    }
}
