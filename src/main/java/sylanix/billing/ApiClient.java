package sylanix.billing;

/**
 * Entry to the gateway: every request goes through the one token store.
 */
public final class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    public TokenStore tokenStore = TokenStore.getInstance();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }
}
