/*
 * Holds a store user's profile: an internal id, a username, founder and guest flags, and a parcel
 * format version. A profile is built from a Bundle keyed by the KEY_ constants, or read back from
 * a Parcel through CREATOR, and can be written out to either form. The Parcel form writes its
 * fields in a fixed order, and readFromParcel must read them back in that same order.
 */
package com.tallavik.store.sdk.accounts;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * StoreProfile represents user profile data on the Razer Store.
 **/
public class StoreProfile implements Parcelable {
    /**
     * Bundle keys shared by the Bundle constructor and toBundle.
     */
    public static final String KEY_PARCEL_VERSION = "parcelVersion";
    public static final String KEY_INTERNAL_ID = "internalid";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_FOUNDER = "founder";
    public static final String KEY_GUEST = "guest";

    /**
     * Written first to a Parcel; defaults to 1 when absent from a Bundle.
     */
    private int parcelVersion = 1;
    private String internalId;
    private String username;
    private boolean founder;
    private boolean guest;

    protected StoreProfile() {}

    /**
     * Missing keys give null strings, false flags and version 1.
     */
    public StoreProfile(Bundle data) {
        parcelVersion = data.getInt(KEY_PARCEL_VERSION, 1);
        internalId = data.getString(KEY_INTERNAL_ID);
        username = data.getString(KEY_USERNAME);
        founder = data.getBoolean(KEY_FOUNDER, false);
        guest = data.getBoolean(KEY_GUEST, false);
    }

    public void setParcelVersion(int version) {
        parcelVersion = version;
    }

    public String getUsername() {
        return username;
    }

    public boolean isFounder() {
        return founder;
    }

    public boolean isGuest() {
        return guest;
    }

    public String getInternalID() {
        return internalId;
    }

    /**
     * The parcel version is not put in the Bundle, so a profile rebuilt from this Bundle gets
     * version 1 by default.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();

        bundle.putString(KEY_INTERNAL_ID, internalId);
        bundle.putString(KEY_USERNAME, username);
        bundle.putBoolean(KEY_FOUNDER, founder);
        bundle.putBoolean(KEY_GUEST, guest);

        return bundle;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(parcelVersion);
        dest.writeString(internalId);
        dest.writeString(username);
        // Each boolean goes out as one byte, 1 or 0; readFromParcel treats any nonzero byte as
        // true.
        dest.writeByte((byte) (founder ? 1 : 0));
        dest.writeByte((byte) (guest ? 1 : 0));
    }

    /**
     * Must read in exactly the order writeToParcel writes, or every later field is misread.
     */
    protected void readFromParcel(Parcel source) {
        parcelVersion = source.readInt();
        internalId = source.readString();
        username = source.readString();
        founder = source.readByte() != 0;
        guest = source.readByte() != 0;
    }

    public static final Creator<StoreProfile> CREATOR = new Creator<StoreProfile>() {
        // Uses the protected no-arg constructor so that every field comes from the Parcel.
        public StoreProfile parseFromParcel(Parcel source) {
            StoreProfile profile = new StoreProfile();
            profile.readFromParcel(source);
            return profile;
        }

        public StoreProfile[] createArray(int size) {
            return new StoreProfile[size];
        }

        @Override
        public StoreProfile[] newArray(int size) {
            return createArray(size);
        }

        @Override
        public StoreProfile createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }
    };
}
