/*
 * Gson maps the activity response onto nested wrappers ending in a list of activity objects, and
 * success means that list holds at least one entry.
 */
package com.b.a.c.result;

import com.b.a.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ActivityInfoResponse extends BaseResponse {

	@SerializedName("de_activity_info_get_response")
	private ActivityInfoData data;

	/**
	 * Uses getActivities, so a missing wrapper at any level gives null and counts as failure, the
	 * same as an empty list.
	 */
	public boolean isSuccess() {
		ArrayList<Object> activities = getActivities();
		if (activities != null && activities.size() > 0) {
			return true;
		}
		return false;
	}

	public static class ActivityInfoData {

		@SerializedName("activities")
		private ActivityListData activities;
	}

	public static class ActivityListData {

		@SerializedName("activity_v_o")
		private ArrayList<Object> activityVoList;
	}

	/**
	 * Walks data, then activities, then activityVoList, and returns null if either wrapper is
	 * absent.
	 */
	public ArrayList<Object> getActivities() {
		if (data != null && data.activities != null) {
			return data.activities.activityVoList;
		}
		return null;
	}
}
