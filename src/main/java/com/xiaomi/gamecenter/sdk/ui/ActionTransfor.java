/*
 * Holds a parcelable action record with a random identifier, an outcome, an extras bundle and an
 * integer code, whose parcel layout must match what the creator reads back.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class ActionTransfor {

	public static class DataAction implements Parcelable {

		public static final Parcelable.Creator CREATOR = new DataActionCreator();
		public String actionUuid = UUID.randomUUID().toString();//事件ID
		public ActionResult result = ActionResult.ACTION_NONE; //事件返回码
		public Bundle extras = new Bundle();
		public int code = 0;
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(actionUuid);
			// The outcome is written by enum name so the reader can restore it with valueOf.
			dest.writeString(result.toString());
			dest.writeBundle(extras);
			dest.writeInt(code);
		}
	}
}
