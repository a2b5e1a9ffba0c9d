/*
 * Unchecked exception whose message tells the caller to run init() on the given class first,
 * naming that class by its simple name.
 */
package com.yunos.mc.exception;

public class NotInitializedException extends RuntimeException {
    private static final long serialVersionUID = -7568364634868821193L;

    public <T> NotInitializedException(Class<T> clz) {
        super(new StringBuilder().append("You must call ")
                .append(clz.getSimpleName())
                .append(".init() before use this method").toString());
    }
}
