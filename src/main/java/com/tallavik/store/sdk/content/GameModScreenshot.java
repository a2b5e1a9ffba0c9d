package com.tallavik.store.sdk.content;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A screenshot of a game mod, named by the Uri of its image, that the community content service loads.
 */
public class GameModScreenshot implements Parcelable {
    private final Uri uri;

    private GameModScreenshot(Parcel source) {
        uri = Uri.CREATOR.createFromParcel(source);
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Uri.writeToParcel(dest, uri);
    }

    public static final Creator<GameModScreenshot> CREATOR = new Creator<GameModScreenshot>() {
        @Override
        public GameModScreenshot createFromParcel(Parcel source) {
            return new GameModScreenshot(source);
        }

        @Override
        public GameModScreenshot[] newArray(int size) {
            return new GameModScreenshot[size];
        }
    };
}
