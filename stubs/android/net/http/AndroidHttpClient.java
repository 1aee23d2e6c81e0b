// Stand-in for android.net.http.AndroidHttpClient, which Android no longer ships: an Apache HttpClient that sends each request, with the given User-Agent, over the platform's HttpURLConnection.
package android.net.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * The HttpContext argument is ignored here, so attributes that a caller puts in it have no effect.
 */
@SuppressWarnings("deprecation")
public final class AndroidHttpClient extends CloseableHttpClient {
    private final String userAgent;

    private AndroidHttpClient(String userAgent) {
        this.userAgent = userAgent;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    @Override
    protected CloseableHttpResponse doExecute(HttpHost target, HttpRequest request, HttpContext context)
            throws IOException {
        URI uri = URI.create(request.getRequestLine().getUri());
        URL url = uri.isAbsolute() ? uri.toURL() : new URL(target.toURI() + uri);
        // HttpURLConnection follows redirects by default, and no timeout is set on it. The Android
        // client returned redirects to the caller and gave up on a socket after 60 seconds.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(request.getRequestLine().getMethod());
        connection.setRequestProperty("User-Agent", userAgent);
        for (Header header : request.getAllHeaders()) {
            connection.addRequestProperty(header.getName(), header.getValue());
        }
        HttpEntity body = request instanceof HttpEntityEnclosingRequest
                ? ((HttpEntityEnclosingRequest) request).getEntity() : null;
        if (body != null) {
            connection.setDoOutput(true);
            if (body.getContentType() != null) {
                connection.setRequestProperty("Content-Type", body.getContentType().getValue());
            }
            OutputStream out = connection.getOutputStream();
            try {
                body.writeTo(out);
            } finally {
                out.close();
            }
        }

        int status = connection.getResponseCode();
        Response response = new Response(connection, status);
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    response.addHeader(field.getKey(), value);
                }
            }
        }
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in != null) {
            InputStreamEntity entity = new InputStreamEntity(in, connection.getContentLength());
            entity.setContentType(connection.getContentType());
            response.setEntity(entity);
        }
        return response;
    }

    /** Each request has its own connection, released when its body is consumed or its response closed. */
    @Override
    public void close() {
    }

    /**
     * This throws, while the Android client returned the parameters of the HttpClient it wrapped.
     * getConnectionManager below also throws, where that client returned its connection manager.
     */
    @Override
    public HttpParams getParams() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        throw new UnsupportedOperationException();
    }

    private static final class Response extends BasicHttpResponse implements CloseableHttpResponse {
        private final HttpURLConnection connection;

        Response(HttpURLConnection connection, int status) throws IOException {
            super(new BasicStatusLine(HttpVersion.HTTP_1_1, status, connection.getResponseMessage()));
            this.connection = connection;
        }

        @Override
        public void close() {
            connection.disconnect();
        }
    }
}
