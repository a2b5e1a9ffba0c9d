/*
 * Builds form-encoded POST requests and runs each one as an HttpTask on a shared cached thread
 * pool. It returns an HttpResult at once, and the response reaches the HttpRequestTask later. One
 * DefaultHttpClient with a pooling connection manager and one HttpContext serve every request of
 * an instance, with 10-second connect and read timeouts. Subclasses can override sendRequest or
 * newRequestTask to change how a request is run.
 */
package sylanix.billing;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP client that posts form requests on its own threads, apart from the account service's task pool.
 */
public class BaseHttpHandler {
    private static final int TIMEOUT_MS = 10000;
    /**
     * Static, so all instances share one pool. A cached pool starts a thread for each concurrent
     * request and reuses idle ones.
     */
    private static final ExecutorService REQUESTS = Executors.newCachedThreadPool();
    private final DefaultHttpClient client;
    private final HttpContext context = new BasicHttpContext();

    /**
     * Registers only plain http on port 80, whatever the flags value.
     */
    public BaseHttpHandler(byte flags) {
        this(plainSchemes());
    }

    public BaseHttpHandler(SchemeRegistry schemeRegistry) {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        // The socket timeout bounds each wait for incoming data, not the time for the whole
        // response.
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        client = new DefaultHttpClient(new PoolingClientConnectionManager(schemeRegistry), params);
    }

    private static SchemeRegistry plainSchemes() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        return registry;
    }

    /**
     * Posts the parameters form-encoded in UTF-8. A URL that cannot be used is reported to the task
     * as a failure.
     */
    public final HttpResult post(String url, Map<String, String> params, HttpRequestTask task) {
        HttpPost request;
        // Catching Exception covers an unusable URL rejected by HttpPost and a null params map.
        // The task hears of it through sendFailure, and the caller gets an HttpResult built from
        // null.
        try {
            request = new HttpPost(url);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // The map's iteration order decides the field order in the encoded body.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            request.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        } catch (Exception e) {
            task.sendFailure(e);
            return new HttpResult(null);
        }
        return sendRequest(client, context, request, task);
    }

    protected HttpResult sendRequest(DefaultHttpClient client, HttpContext context, HttpUriRequest uriRequest, HttpRequestTask httpRequestTask) {
        // submit wraps the task in a Future, and that Future is what the HttpResult is built from.
        return new HttpResult(REQUESTS.submit(newRequestTask(client, context, uriRequest, httpRequestTask)));
    }

    protected HttpTask newRequestTask(DefaultHttpClient client, HttpContext context, HttpUriRequest uriRequest, HttpRequestTask httpRequestTask) {
        return new HttpTask(client, context, uriRequest, httpRequestTask);
    }
}
