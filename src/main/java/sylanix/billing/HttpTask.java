/*
 * Runnable that executes one request with the given client and context, and passes the response to
 * the task's sendResponse.
 */
package sylanix.billing;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

/**
 * Runs one HTTP request and hands its outcome to the request task.
 */
public class HttpTask implements Runnable {
    private final DefaultHttpClient client;
    private final HttpContext context;
    private final HttpUriRequest request;
    private final HttpRequestTask task;

    public HttpTask(DefaultHttpClient client, HttpContext context, HttpUriRequest request, HttpRequestTask task) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // An IOException thrown by execute, or by sendResponse while reading the body, turns
            // into sendFailure.
            task.sendResponse(client.execute(request, context));
        } catch (IOException e) {
            task.sendFailure(e);
        }
    }
}
