package com.b.a.c.result;

import android.text.TextUtils;

import com.b.a.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class MachineIdResponse extends BaseResponse {
	@SerializedName("de_activity_machineid_get_response")
	private MachineIdData data;

	/**
	 * Fails when data is absent or machine_id is null or empty.
	 */
	public boolean isSuccess() {
		if (data != null && !TextUtils.isEmpty(data.machineId)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns "" when data is absent, but null when data exists without machine_id, so check
	 * isSuccess first.
	 */
	public String getMachineId() {
		if (data != null) {
			return data.machineId;
		}
		return "";
	}

	public static class MachineIdData {
		@SerializedName("machine_id")
		private String machineId;
	}
}
