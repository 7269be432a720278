/*
 * Wraps an open HTTP connection so callers can check its outcome and then release it.
 * getErrorMessage returns null for a 2xx status and otherwise builds a message from the URL, the
 * status code and the body read through readErrorStream. close disconnects the wrapped connection.
 */
package app.network;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import logging.LogUtil;

/**
 * 表示获取结果的类
 *
 */
public final class HttpFetchResult implements Closeable {

    public final HttpURLConnection connection;

    public HttpFetchResult(HttpURLConnection connection) {
        this.connection = connection;
    }

    public final String getErrorMessage() {
        boolean ok = false;
        try {
            // Integer division maps any status from 200 to 299 to 2; for example 204 / 100 is 2,
            // while 304 / 100 is 3 and fails.
            ok = connection.getResponseCode() / 100 == 2;
        } catch (IOException e) {
            // an unreadable response code counts as a failure
        }
        try {
            if (ok) {
                return null;
            } else {
                // The response code is read a second time here; if that read or the error-body
                // read throws, the catch below returns the exception's message instead.
                return "Unable to fetch " + connection.getURL() +
                        ". Failed with " + connection.getResponseCode() + "\n" + readErrorStream(connection);
            }
        } catch (IOException e) {
            LogUtil.log("get error failed ");
            return e.getMessage();
        }
    }

    /**
     * Collects the error body line by line, ending each line with a newline; returns an empty
     * string when the connection has no error stream.
     */
    public final String readErrorStream(HttpURLConnection connection) throws IOException {
        InputStream errorStream = connection.getErrorStream();
        if (errorStream == null) {
            return "";
        }
        BufferedReader rd = new BufferedReader(new InputStreamReader(errorStream));
        StringBuilder errorResult = new StringBuilder();
        String line;
        try {
            while ((line = rd.readLine()) != null) {
                errorResult.append(line).append('\n');
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            // The reader is closed even when reading fails, and close errors are swallowed so they
            // cannot replace the read exception.
            try {
                rd.close();
            } catch (Exception ignore) {
                // closing failures are ignored
            }
        }
        return errorResult.toString();
    }

    @Override
    public final void close() {
        connection.disconnect();
    }
}
