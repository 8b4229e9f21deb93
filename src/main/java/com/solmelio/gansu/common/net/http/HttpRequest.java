/*
 * Sends query, form and multipart requests through HttpURLConnection and returns the reply as
 * text, a parsed object or a file. Every call goes through open, which builds the URL and writes
 * any body, and then copy, which streams the bytes with optional progress reports. body turns I/O
 * failures into a logged null, which parse then turns into an empty reply. execute lets I/O
 * failures throw and returns HTTP failures as a status code.
 */
package com.solmelio.gansu.common.net.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.http.param.HttpMethod;
import com.solmelio.gansu.common.net.http.param.RequestParam;
import com.solmelio.gansu.common.net.transfer.progress.listener.ProgressListener;
import com.solmelio.gansu.common.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    private static final String BOUNDARY = "----gansu-boundary";
    private final String url;

    public HttpRequest(String url, RequestConfig config) {
        // A URL beginning with "http" is kept whole. Any other is appended to the base URL as is,
        // so slashes are neither added nor removed.
        this.url = url.startsWith("http") ? url : config.getBaseUrl() + url;
    }

    /** Null or unreadable JSON gives a new result. */
    public static <T> T parse(String json, Class<T> type) {
        T result = null;
        try {
            result = new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            Logger.error(e.toString());
        }
        // Gson gives null for null input. Parsing "{}" then yields an instance with default
        // fields, so _success is false and data is null.
        return result != null ? result : new Gson().fromJson("{}", type);
    }

    public RequestParam createParam(String name, Object value) {
        return new RequestParam(name, value);
    }

    public <T extends CommonResponse> T request(Class<T> type, HttpMethod method, Map<String, ?> params, RequestParam... files) {
        // The path is empty, so the request goes to the constructor's URL itself.
        return parse(body("", method, params, files), type);
    }

    public String requestString(String path, HttpMethod method) {
        return body(path, method, null);
    }

    /** Returns 0, or the HTTP status of a failure. */
    public int execute(String path, HttpMethod method, RequestParam... params) throws IOException {
        // A later parameter with the same name replaces an earlier one. Only the entries named
        // file and callback are read, and none are sent.
        Map<String, Object> named = new HashMap<>();
        for (RequestParam param : params) {
            named.put(param.name, param.value);
        }
        HttpURLConnection connection = open(path, method, null);
        // A status of 300 or more returns before the output file is opened, so that file is left
        // untouched.
        if (connection.getResponseCode() >= 300) {
            return connection.getResponseCode();
        }
        try (OutputStream out = new FileOutputStream((File) named.get("file"))) {
            // getContentLengthLong gives -1 when the server sends no length, and copy passes that
            // to the listener unchanged.
            copy(connection.getInputStream(), out, (ProgressListener) named.get("callback"), connection.getContentLengthLong());
        }
        return 0;
    }

    private String body(String path, HttpMethod method, Map<String, ?> params, RequestParam... files) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // A reply of 400 or more makes getInputStream throw, which lands in the catch below.
            copy(open(path, method, params, files).getInputStream(), body, null, 0);
            return body.toString("UTF-8");
        } catch (IOException e) {
            Logger.error(url + path + " " + e);
            return null;
        }
    }

    private HttpURLConnection open(String path, HttpMethod method, Map<String, ?> params, RequestParam... files) throws IOException {
        params = params == null ? new HashMap<>() : params;
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Keys go in raw and values URL-encoded, so a value "a b" under q becomes "q=a+b". Map
            // iteration order decides the order of the pairs.
            form.append(form.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        boolean get = method == HttpMethod.GET || method == HttpMethod.DOWNLOAD;
        // GET and DOWNLOAD put the form in the query string, while posts keep it out of the URL.
        // No connection is made until a caller reads the code or a stream.
        HttpURLConnection connection = (HttpURLConnection) new URL(url + path + (get && form.length() > 0 ? "?" + form : "")).openConnection();
        if (get) {
            return connection;
        }
        // No request method is set, and enabling output makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        boolean multipart = method == HttpMethod.POSTFILE;
        connection.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + BOUNDARY : "application/x-www-form-urlencoded");
        // Closing the stream, which also happens on the early return below, completes the body
        // before the reply is read.
        try (PrintStream out = new PrintStream(connection.getOutputStream(), true, "UTF-8")) {
            if (!multipart) {
                out.print(form);
                return connection;
            }
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                out.print(part(entry.getKey(), "") + entry.getValue() + "\r\n");
            }
            for (RequestParam file : files) {
                File value = (File) file.value;
                out.print(part(file.name, "; filename=\"" + value.getName() + "\""));
                // PrintStream.write passes file bytes through without encoding them, and copy
                // closes the file stream.
                copy(new FileInputStream(value), out, null, 0);
                out.print("\r\n");
            }
            out.print("--" + BOUNDARY + "--\r\n");
        }
        return connection;
    }

    private static String part(String name, String more) {
        return "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"" + more + "\r\n\r\n";
    }

    private static void copy(InputStream in, OutputStream out, ProgressListener callback, long total) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        try (InputStream input = in) {
            // done counts the bytes before this chunk, so the callback receives done + n. A 2-byte
            // body read in one chunk reports 2 of 2 not done, then 2 of 2 done. An empty stream
            // reports only the final call, and out stays open for the caller.
            for (int n; (n = input.read(buffer)) != -1; done += n) {
                out.write(buffer, 0, n);
                if (callback != null) {
                    callback.onProgress(done + n, total, false);
                }
            }
        }
        if (callback != null) {
            callback.onProgress(done, total, true);
        }
    }
}
