package com.tallavik.store.sdk.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A piece of community content (a game mod) as the store app's community content service keeps it.
 * The service's copy travels back into the caller's object through readFromParcel after a save.
 */
public class GameMod implements Parcelable {
    private String uuid;
    private String title;
    private boolean installed;

    public GameMod(String uuid) {
        this.uuid = uuid;
    }

    public String getUUID() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(title);
        dest.writeByte((byte) (installed ? 1 : 0));
    }

    public void readFromParcel(Parcel source) {
        uuid = source.readString();
        title = source.readString();
        installed = source.readByte() != 0;
    }

    public static final Creator<GameMod> CREATOR = new Creator<GameMod>() {
        @Override
        public GameMod createFromParcel(Parcel source) {
            GameMod mod = new GameMod(null);
            mod.readFromParcel(source);
            return mod;
        }

        @Override
        public GameMod[] newArray(int size) {
            return new GameMod[size];
        }
    };
}
