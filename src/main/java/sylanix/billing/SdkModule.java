/*
 * Marker interface with no methods; DeviceModule implements it and SdkClient holds one.
 */
package sylanix.billing;

public interface SdkModule {

}
