package sylanix.billing;

import org.apache.http.HttpResponse;

import java.io.IOException;

/**
 * Receives the outcome of one HTTP request.
 */
public interface HttpRequestTask {
    /**
     * Delivers the outcome on the thread that ran the request instead of the main thread.
     */
    void markSynchronous();

    void sendResponse(HttpResponse response) throws IOException;

    void sendFailure(Throwable error);
}
