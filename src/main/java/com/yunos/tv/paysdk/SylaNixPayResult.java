/*
 * Holds a payment outcome as a success flag, a message and optional extras, and lets it cross a
 * Parcel or Bundle.
 */
package com.yunos.tv.paysdk;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SylaNixPayResult implements Parcelable {
    private boolean success;
    private String message;

    private Bundle extras;

    public boolean isSuccess(){
        return this.success;
    }

    public String getMessage(){
        return this.message;
    }

    public void setSuccess(boolean success){
        this.success = success;
    }

    public void setMessage(String message){
        this.message = message;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order success, message, extras, and CREATOR reads them back in
        // that same order; changing one side alone shifts every later value.
        dest.writeInt(this.success ? 1 : 0);

        dest.writeString(this.message);

        if(this.extras != null){
            dest.writeBundle(this.extras);
        }
    }

    public static final Creator<SylaNixPayResult> CREATOR = new Creator<SylaNixPayResult>() {
        @Override
        public SylaNixPayResult createFromParcel(Parcel source) {
            SylaNixPayResult payResult = new SylaNixPayResult();

            // Any non-zero int reads as true, so the 1 or 0 written above round-trips.
            payResult.success = source.readInt() == 0 ? false : true;
            payResult.message = source.readString();
            payResult.extras = source.readBundle();

            return payResult;
        }

        @Override
        public SylaNixPayResult[] newArray(int size) {
            return new SylaNixPayResult[size];
        }
    };
}
