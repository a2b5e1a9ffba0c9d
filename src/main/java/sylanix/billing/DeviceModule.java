/*
 * Starts a device id lookup on creation, with no callback, so it only fills the cache.
 */
package sylanix.billing;

public final class DeviceModule implements SdkModule {
    DeviceIdProvider deviceIdProvider;

    public DeviceModule() {
        this.deviceIdProvider = DeviceIdProvider.requestId(null);
    }
}
