package com.tallavik.store.sdk.internal;

/**
 * One way of installing the store framework, chosen by FrameworkInstallerFactory.
 */
interface IFrameworkInstaller {
    boolean isAvailable();

    /** Version code of the framework this installer would install, -1 if unknown. */
    int getVersion();

    void install(IFrameworkInstallListener listener);
}
