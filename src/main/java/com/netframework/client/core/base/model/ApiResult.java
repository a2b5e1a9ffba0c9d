package com.netframework.client.core.base.model;

/**
 * Base of the gateway response models.
 */
public class ApiResult {
    /**
     * The object handed to the listeners once the response is parsed.
     */
    public Object unwrap() {
        return this;
    }
}
