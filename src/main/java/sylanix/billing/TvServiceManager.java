/*
 * Lazy singleton holding the SdkClient that billing code reaches through
 * getInstance().getService(). setService must be called first, or getService throws
 * IllegalArgumentException.
 */
package sylanix.billing;

public final class TvServiceManager extends ActivityLauncher {

	private static volatile TvServiceManager instance;
	private SdkClient service;
	
	public static TvServiceManager getInstance() {
		if (instance == null) {
			// Double-checked locking on the ActivityLauncher class, together with the volatile
			// field, means only one instance is created.
			synchronized (ActivityLauncher.class) {
				if (instance == null) {
					instance = new TvServiceManager();
				}
			}
		}
		return instance;
	}

	private TvServiceManager(){}

	public final void setService(SdkClient service) {
		this.service = service;
	}

	public final BaseApi getService() {
		if (this.service != null) {
			return this.service;
		}
		throw new IllegalArgumentException("AligameTvService is null,please init");
	}
	
}
