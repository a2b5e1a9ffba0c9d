/*
 * Rebuilds action records from a parcel, reading identifier, outcome name, bundle and code in
 * exactly the order the record writes them.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class DataActionCreator implements Parcelable.Creator {

	public ActionTransfor.DataAction readAction(Parcel in)
	{
		ActionTransfor.DataAction da = new ActionTransfor.DataAction();
		da.actionUuid = in.readString();
		// valueOf throws if the parcel holds a name that is not one of the enum constants.
		da.result =  ActionResult.valueOf(in.readString());
		da.extras = in.readBundle();
		da.code = in.readInt();
		return da;
	}

	public ActionTransfor.DataAction[] createArray(int size)
	{
		return new ActionTransfor.DataAction[size];
	}

	@Override
	public Object[] newArray(int size) {
		return this.createArray(size);
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return this.readAction(in);
	}
}
