package com.tallavik.store.sdk;

/**
 * The signed-in gamer as the store reports it.
 */
public class GamerInfo {
    private final String uuid;
    private final String username;

    public GamerInfo(String uuid, String username) {
        this.uuid = uuid;
        this.username = username;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }
}
