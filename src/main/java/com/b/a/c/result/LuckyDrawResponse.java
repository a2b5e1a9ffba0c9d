package com.b.a.c.result;

import com.b.a.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Success depends only on whether the lucky-draw object is present; LuckyDrawData declares no
 * fields, so its contents are ignored.
 */
public class LuckyDrawResponse extends BaseResponse {
	@SerializedName("de_activity_luckydraw_response")
	private LuckyDrawData luckyDraw;

	public boolean isSuccess() {
		if (luckyDraw != null) {
			return true;
		}
		return false;
	}

	public static class LuckyDrawData {
	}
}
