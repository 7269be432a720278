/*
 * Opens a GET connection to a URL string and returns it wrapped in an HttpFetchResult. A malformed
 * URL or connection failure surfaces as an IOException.
 */
package app.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 实际进行网络请求的工具类
 */
public final class HttpFetcher {

    public final HttpFetchResult open(String url) throws IOException {
        URL u = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        connection.setRequestMethod("GET");
        connection.connect();
        return new HttpFetchResult(connection);
    }
}
