package sylanix.billing;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

/**
 * Performs the HTTP request synchronously on the calling thread and processes the response there.
 */
public final class SyncRequestHandler extends BaseHttpHandler {
    public SyncRequestHandler() {
        // The zero byte flag is passed through to the base handler unchanged.
        super((byte) 0);
    }

    /**
     * Creates new instance of handler with custom {@link SchemeRegistry}
     *
     * @param schemeRegistry SchemeRegistry to be used
     */
    public SyncRequestHandler(final SchemeRegistry schemeRegistry) {
        super(schemeRegistry);
    }

    @Override
    protected final HttpResult sendRequest(final DefaultHttpClient client, final HttpContext context, final HttpUriRequest uriRequest, final HttpRequestTask httpRequestTask) {
        httpRequestTask.markSynchronous();
        // the passed context is not used, each request runs with a fresh one
        final SyncBasicHttpContext httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        final HttpTask httpTask = newRequestTask(client, httpContext, uriRequest, httpRequestTask);
        // The task runs inline on the calling thread, so the response has been processed by the
        // time this method returns.
        httpTask.run();
        // The result is built with null because the request has already completed here.
        return new HttpResult(null);
    }

}
