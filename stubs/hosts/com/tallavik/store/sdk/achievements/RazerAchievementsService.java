/*
 * Keeps sign-ins, a catalogue of achievement suppliers, per-player achievement copies made on
 * first lookup, and one pending payload per player and achievement. A change needs
 * getSignatureString first; its payload, keyed by player and achievement and carrying the value
 * and a random UUID, is removed by the next unlock or increment, so each payload serves one
 * attempt. The change applies only when the value matches and the ECDSA signature verifies, with
 * unlock counting as value 1. A null internalId means the signed-in player. Binder calls and
 * listener callbacks go through remote, so they travel by transact, and refusals come back through
 * the listener with the codes above.
 */
package com.tallavik.store.sdk.achievements;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;

import com.tallavik.store.sdk.accounts.StoreProfile;
import com.tallavik.store.sdk.internal.IAchievementChangedListener;
import com.tallavik.store.sdk.internal.IAchievementSignatureListener;
import com.tallavik.store.sdk.internal.IAchievementsLoadedListener;
import com.tallavik.store.sdk.internal.IAchievementsService;
import com.tallavik.store.sdk.internal.IGetAchievementListener;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * Stand-in for the achievements service of the store app tv.ouya, which Achievements binds at
 * tv.ouya/com.tallavik.store.sdk.achievements.RazerAchievementsService. It keeps each player's
 * achievements of the calling game, hands out a payload for each change and applies the change only
 * when the SDK's signature of that payload checks out with the public key matching the SDK's key.
 * Its binder and its callbacks go through parcels, as between two processes.
 */
public class RazerAchievementsService extends Service {
    public static final int ERROR_NOT_SIGNED_IN = 401;
    public static final int ERROR_BAD_SIGNATURE = 403;
    public static final int ERROR_UNKNOWN_ACHIEVEMENT = 404;

    private static final String SDK_PUBLIC_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEaD//FFKDHjdFe5k5XPgenV4gomzvJdQYgH3GkuEIgqydN1P8aAPX88KvEWXivlTyGaM86gmVpu/QeXmiJv9TbQ==";

    private final Map<String, StoreProfile> profiles = new HashMap<>();
    private String signedIn;
    private final Map<String, Supplier<Achievement>> catalogue = new HashMap<>();
    private final Map<String, Map<String, Achievement>> players = new HashMap<>();
    private final Map<String, byte[]> payloads = new HashMap<>();

    /** Creates the service and has Robolectric hand its binder to binds of its component. */
    public static RazerAchievementsService install(Application app) {
        RazerAchievementsService service = Robolectric.setupService(RazerAchievementsService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("tv.ouya", RazerAchievementsService.class.getName()), service.onBind(null));
        return service;
    }

    public void signIn(String internalId, String username) {
        Bundle data = new Bundle();
        data.putString(StoreProfile.KEY_INTERNAL_ID, internalId);
        data.putString(StoreProfile.KEY_USERNAME, username);
        profiles.put(internalId, new StoreProfile(data));
        signedIn = internalId;
    }

    /** Defines an achievement of the game; type is "boolean", "integer" or "time". */
    public void addAchievement(String uuid, String name, String description, int points, String type, int target) {
        catalogue.put(uuid, () -> {
            Achievement achievement = new Achievement();
            achievement.setUUID(uuid);
            achievement.setName(name);
            achievement.setDescription(description);
            achievement.setPoints(points);
            achievement.setType(type);
            achievement.setTarget(target);
            achievement.setPackageName(getPackageName());
            return achievement;
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return remote(binder);
    }

    private final IAchievementsService.Stub binder = new IAchievementsService.Stub() {
        @Override
        public boolean isAvailable() {
            return signedIn != null;
        }

        @Override
        public void loadAchievements(String internalId, IAchievementsLoadedListener listener) throws RemoteException {
            IAchievementsLoadedListener caller = IAchievementsLoadedListener.Stub.asInterface(remote(listener.asBinder()));
            StoreProfile player = player(internalId);
            if (player == null) {
                caller.onError(internalId, getPackageName(), ERROR_NOT_SIGNED_IN, "No gamer signed in");
            } else {
                caller.onLoaded(player.getInternalID(), getPackageName());
            }
        }

        @Override
        public void getAchievementInfo(String internalId, String packageName, String achievementId,
                IGetAchievementListener listener) throws RemoteException {
            IGetAchievementListener caller = IGetAchievementListener.Stub.asInterface(remote(listener.asBinder()));
            StoreProfile player = player(internalId);
            try {
                caller.onLoaded(player, find(player, achievementId));
            } catch (Refusal refusal) {
                caller.onError(player, refusal.code, refusal.getMessage());
            }
        }

        @Override
        public void getSignatureString(String internalId, String achievementId, int value,
                IAchievementSignatureListener listener) throws RemoteException {
            IAchievementSignatureListener caller = IAchievementSignatureListener.Stub.asInterface(remote(listener.asBinder()));
            StoreProfile player = player(internalId);
            try {
                find(player, achievementId);
                String key = player.getInternalID() + "/" + achievementId;
                byte[] payload = (key + "/" + value + "/" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8);
                payloads.put(key, payload);
                caller.onSuccess(payload);
            } catch (Refusal refusal) {
                caller.onFailure(player, refusal.code, refusal.getMessage());
            }
        }

        @Override
        public void unlockAchievement(String internalId, String achievementId, String signature,
                IAchievementChangedListener listener) throws RemoteException {
            IAchievementChangedListener caller = IAchievementChangedListener.Stub.asInterface(remote(listener.asBinder()));
            StoreProfile player = player(internalId);
            try {
                complete(signed(player, achievementId, 1, signature));
                caller.onCompleted(player);
            } catch (Refusal refusal) {
                caller.onError(player, refusal.code, refusal.getMessage());
            }
        }

        @Override
        public void incrementAchievement(String internalId, String achievementId, String signature, int value,
                IAchievementChangedListener listener) throws RemoteException {
            IAchievementChangedListener caller = IAchievementChangedListener.Stub.asInterface(remote(listener.asBinder()));
            StoreProfile player = player(internalId);
            try {
                Achievement achievement = signed(player, achievementId, value, signature);
                achievement.setCurrent(achievement.getCurrentValue() + value);
                if (achievement.getCurrentValue() >= achievement.getTargetValue()) {
                    complete(achievement);
                    caller.onCompleted(player);
                } else {
                    caller.onIncremented(player, achievement.getCurrentValue());
                }
            } catch (Refusal refusal) {
                caller.onError(player, refusal.code, refusal.getMessage());
            }
        }
    };

    private StoreProfile player(String internalId) {
        return profiles.get(internalId != null ? internalId : signedIn);
    }

    private Achievement find(StoreProfile player, String achievementId) throws Refusal {
        if (player == null) {
            throw new Refusal(ERROR_NOT_SIGNED_IN, "No gamer signed in");
        }
        Supplier<Achievement> definition = catalogue.get(achievementId);
        if (definition == null) {
            throw new Refusal(ERROR_UNKNOWN_ACHIEVEMENT, "Unknown achievement " + achievementId);
        }
        return players.computeIfAbsent(player.getInternalID(), id -> new HashMap<>())
                .computeIfAbsent(achievementId, id -> definition.get());
    }

    /** The player's achievement, when the signature is the SDK's over the payload handed out for this change. */
    private Achievement signed(StoreProfile player, String achievementId, int value, String signature) throws Refusal {
        Achievement achievement = find(player, achievementId);
        String key = player.getInternalID() + "/" + achievementId;
        byte[] payload = payloads.remove(key);
        if (payload == null || !new String(payload, StandardCharsets.UTF_8).startsWith(key + "/" + value + "/")
                || !verified(payload, signature)) {
            throw new Refusal(ERROR_BAD_SIGNATURE, "Signature does not match");
        }
        return achievement;
    }

    private static boolean verified(byte[] payload, String signature) {
        try {
            Signature check = Signature.getInstance("SHA256withECDSA");
            check.initVerify(KeyFactory.getInstance("EC").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(SDK_PUBLIC_KEY, Base64.DEFAULT))));
            check.update(payload);
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static void complete(Achievement achievement) {
        achievement.setCurrent(achievement.getTargetValue());
        if (!achievement.isUnlocked()) {
            achievement.setCompletedAt(Instant.now().toString());
        }
    }

    /** A binder that reaches the target only through transact, as a binder of another process does. */
    private static IBinder remote(IBinder target) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return target.transact(code, data, reply, flags);
            }
        };
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }
}
