/*
 * Holds one achievement: its UUID, text, points, value type with target and current values, hidden
 * flag, unlock time, owning package and signature. Package-private setters, kept from shrinking by
 * @Keep, fill it in, and public getters read it. It moves between processes as a Parcel, so
 * writeToParcel and CREATOR must agree on field order. The value type travels as its enum name,
 * and the unlock time is preceded by a presence byte because it may be null.
 */
package com.tallavik.store.sdk.achievements;

import android.os.Parcel;
import android.os.Parcelable;

import proguard.annotation.Keep;

/**
 * Achievement represents a specific achievement that a user
 * may unlock.
 *
 * Achievements are designated by a UUID, available by calling
 * getUUID().
 **/
public class Achievement implements Parcelable {
    /**
     * Written first in the Parcel, so the reader consumes it before any other field.
     */
    private int parcelVersion = 1;
    private String uuid;
    private String name;
    private String description;
    private int points;
    private ValueType valueType;
    private int targetValue;
    private int currentValue;
    private boolean hidden;
    /**
     * Null while the achievement is locked; isUnlocked tests only this field.
     */
    private String completedAt;
    private String packageName;
    /**
     * Carried through the Parcel as it is; nothing in this class checks it.
     */
    private String signature;

    /*package*/ Achievement(){    }

    public String getUUID() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getPoints() {
        return points;
    }

    /**
     * Retrieves this Achievement's Value Type.
     * @return Can be ValueType.Boolean, ValueType.Integer or ValueType.Time
     */
    public ValueType getValueType() {
        return valueType;
    }

    /**
     * Target value of Achievement.
     */
    public int getTargetValue() {
        return targetValue;
    }

    /**
     * Current value of Achievement.
     */
    public int getCurrentValue() {
        return currentValue;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isUnlocked() {
        // An unlock time of any string value, even an empty one, counts as unlocked.
        return (this.completedAt != null);
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Returns the date the user unlocked this achievement, if it has been unlocked
     * @return The completion date string, or null if the achievement is still locked
     */
    public String getCompletedAt() {
        return completedAt;
    }

    public String getSignature() {
        return signature;
    }

    /*package*/ @Keep void setUUID(String uuid) {
        this.uuid = uuid;
    }

    /*package*/ @Keep void setName(String name) {
        this.name = name;
    }

    /*package*/ @Keep void setDescription(String description) {
        this.description = description;
    }

    /*package*/ @Keep void setPoints(int points) {
        this.points = points;
    }

    /*package*/ @Keep void setType(String type) {
        // Matching ignores case, so "TIME" and "Time" both map to ValueType.Time; any other string
        // leaves valueType unchanged, which is null on a fresh instance.
        if(type.equalsIgnoreCase("boolean")) {
            this.valueType = ValueType.Boolean;
        } else if(type.equalsIgnoreCase("integer")) {
            this.valueType = ValueType.Integer;
        } else if(type.equalsIgnoreCase("time")) {
            this.valueType = ValueType.Time;
        }
    }

    /*package*/ @Keep void setTarget(int target) {
        this.targetValue = target;
    }

    /*package*/ @Keep void setCurrent(int current) {
        this.currentValue = current;
    }

    /*package*/ @Keep void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /*package*/ @Keep void setCompletedAt(String completedAt) {
        this.completedAt = completedAt;
    }

    /*package*/ @Keep void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /*package*/ @Keep void setSignature(String signature) {
        this.signature = signature;
    }

    public enum ValueType {
        Boolean,
        Integer,
        Time
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(parcelVersion);

        dest.writeString(uuid);
        dest.writeString(name);
        dest.writeString(description);

        dest.writeInt(points);
        // Written as the enum name, for example Integer, which setType on the reading side matches
        // back to ValueType.Integer.
        dest.writeString(valueType.toString());
        dest.writeInt(targetValue);
        dest.writeInt(currentValue);
        // Hidden is sent as a single byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeString(packageName);

        // The presence byte lets a null unlock time round-trip: a locked achievement writes only
        // 0, and an unlocked one writes 1 followed by the string.
        dest.writeByte((byte) (completedAt != null ? 1 : 0));
        if (completedAt != null) {
            dest.writeString(completedAt);
        }
        dest.writeString(signature);
    }

    public static Creator<Achievement> CREATOR = new Creator<Achievement>() {
        // Reads fields in the same order writeToParcel writes them, assigning fields directly
        // except for the type, which goes through setType to turn the name back into the enum.
        public Achievement parseFromParcel(Parcel source) {

            Achievement achievement = new Achievement();

            achievement.parcelVersion = source.readInt();

            achievement.uuid = source.readString();
            achievement.name = source.readString();
            achievement.description = source.readString();

            achievement.points = source.readInt();
            achievement.setType(source.readString());
            achievement.targetValue = source.readInt();
            achievement.currentValue = source.readInt();
            achievement.hidden = source.readByte() != 0;
            achievement.packageName = source.readString();

            // Only a byte of exactly 1 leads to reading the string, matching the 1 or 0 that
            // writeToParcel emits.
            if(source.readByte() == 1) {
                achievement.completedAt = source.readString();
            }
            achievement.signature = source.readString();

            return achievement;
        }

        public Achievement[] createArray(int size) {
            return new Achievement[size];
        }

        @Override
        public Achievement[] newArray(int size) {
            return createArray(size);
        }

        @Override
        public Achievement createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }
    };
}
