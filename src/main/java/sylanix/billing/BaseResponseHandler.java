/*
 * Implements HttpRequestTask by reading the whole body on the request thread. It then judges
 * success or failure by status code inside a Runnable. deliver posts that Runnable to the main
 * thread, or runs it directly once markSynchronous has been called. Subclasses supply onSuccess
 * and onFailure.
 */
package sylanix.billing;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Reads a response body and reports it on the main thread, or on the request's own thread once
 * marked synchronous. A status of 300 or more is a failure.
 */
public abstract class BaseResponseHandler implements HttpRequestTask {
    protected String responseCharset = "UTF-8";
    private boolean synchronous = false;
    private final MainThreadPoster poster = new MainThreadPoster();

    public String getCharset() {
        return responseCharset;
    }

    public abstract void onSuccess(byte[] responseBody);

    public abstract void onFailure(byte[] responseBody, Throwable error);

    @Override
    public void markSynchronous() {
        synchronous = true;
    }

    @Override
    public void sendResponse(HttpResponse response) throws IOException {
        // The body is read here, before posting, so the main thread does no network reads. A
        // response without an entity gives a null body.
        final byte[] body = response.getEntity() == null ? null : EntityUtils.toByteArray(response.getEntity());
        final StatusLine status = response.getStatusLine();
        deliver(new Runnable() {
            @Override
            public void run() {
                // For example, 204 goes to onSuccess, while 301 or 404 goes to onFailure with the
                // body and an HttpResponseException that carries the code and reason.
                if (status.getStatusCode() >= 300) {
                    onFailure(body, new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
                } else {
                    onSuccess(body);
                }
            }
        });
    }

    @Override
    public void sendFailure(final Throwable error) {
        deliver(new Runnable() {
            @Override
            public void run() {
                // A transport failure has no body, so onFailure receives null for it.
                onFailure(null, error);
            }
        });
    }

    private void deliver(Runnable runnable) {
        if (synchronous) {
            runnable.run();
        } else {
            poster.runOnMainThread(runnable);
        }
    }
}
