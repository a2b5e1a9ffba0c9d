package com.b.a.c.result;

import com.b.a.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Gson maps the update-pack response onto UpdatePackData, whose updateinfo is read as an
 * EmptyResult.
 */
public class UpdatePackResponse extends BaseResponse {

	@SerializedName("de_openservice_updatepack_response")
	private UpdatePackData updatePack;

	/**
	 * Success needs both the wrapper and its updateinfo object; their contents are not inspected.
	 */
	public boolean isSuccess() {
		if (updatePack != null && updatePack.getUpdateInfo() != null) {
			return true;
		}
		return false;
	}

	public static class UpdatePackData {
		public EmptyResult getUpdateInfo() {
			return updateInfo;
		}

		@SerializedName("updateinfo")
		EmptyResult updateInfo;
	}

}
