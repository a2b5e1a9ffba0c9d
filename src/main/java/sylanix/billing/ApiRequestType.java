package sylanix.billing;

import com.google.gson.Gson;
import com.netframework.client.core.base.model.ApiResult;

/**
 * One kind of gateway request and the class its response is parsed into.
 */
public class ApiRequestType {
    private final String name;
    private final Class<?> responseClass;

    public ApiRequestType(String name, Class<?> responseClass) {
        this.name = name;
        this.responseClass = responseClass;
    }

    /**
     * Parses the response body with Gson and hands on what the model unwraps to.
     */
    public Object deserialize(String response) throws Exception {
        Object result = new Gson().fromJson(response, responseClass);
        return result instanceof ApiResult ? ((ApiResult) result).unwrap() : result;
    }

    @Override
    public String toString() {
        return name;
    }
}
