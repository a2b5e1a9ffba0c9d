/*
 * Holds one request's URL, handler type and string parameters.
 */
package sylanix.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the information of a single request.
 */
public final class RequestInfo {
    public String url;
    public ApiRequestType handler;
    public Map<String, String> params;
    private boolean aborted = false;

    public RequestInfo() {
        // Both constructors create an empty params map, so params is not null after construction.
        this.params = new HashMap<String, String>();
    }

    public RequestInfo(String url) {
        this.url = url;
        this.params = new HashMap<String, String>();
    }
}
