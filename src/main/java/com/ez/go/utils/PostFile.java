/*
 * Sends form fields and files to a URL as one multipart/form-data POST and returns the response
 * body decoded as UTF-8. Each text field, then each file, becomes a part opened by the boundary
 * line. The helper copy streams the file bytes and closes each input stream it reads. The request
 * body is written and closed before the response is read, because getInputStream is where the
 * connection waits for the server's reply.
 */
package com.ez.go.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** multipart/form-data 上传 */
public class PostFile {

    public static String post(String url, Map<String, String> params, Map<String, File> files) throws Exception {
        // The boundary only has to stay out of the part contents; appending the clock in
        // milliseconds makes it differ from call to call.
        String boundary = "----EzgoBoundary" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Each text part is "--boundary", a Content-Disposition header naming the field, a
            // blank line, then the value and a CRLF, all encoded as UTF-8.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            // File parts add the file's own name as filename and a generic binary content type, so
            // the server receives the raw bytes.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            copy(new FileInputStream(e.getValue()), out);
            // This CRLF ends the file part before the next boundary line.
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The final boundary carries two trailing dashes, which mark the end of the whole body.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // For 4xx or 5xx status codes getInputStream throws, so an error reply reaches the caller
        // as an exception, not as a returned string.
        copy(conn.getInputStream(), body);
        conn.disconnect();
        return body.toString("UTF-8");
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws Exception {
        // Reads in 4 KB chunks until read returns -1 and writes only the n bytes actually read; it
        // closes the input but leaves the output open.
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
    }
}
