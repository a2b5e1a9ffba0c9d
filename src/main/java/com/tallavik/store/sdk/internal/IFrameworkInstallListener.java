package com.tallavik.store.sdk.internal;

/**
 * Result of an IFrameworkInstaller's install.
 */
public interface IFrameworkInstallListener {
    void onSuccess(boolean success);

    void onError(int status, String message);
}
