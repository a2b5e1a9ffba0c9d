/*
 * Builds an Android Intent from a JSON description: action, categories, flags named by Intent
 * constants, data URI and MIME type, component, a nested selector and typed extras.
 * parseIntentInternal applies each setter in a fixed order and turns any JSONException into a null
 * result, so one bad required field discards the whole intent. Selectors go through the same
 * routine with selectors disabled, which limits nesting to one level.
 */
package com.tallavik.store.sdk.internal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonIntentParser
{
	public static Intent parseIntent(JSONObject intentJson)
	{
		return parseIntentInternal(intentJson, true);
	}

	private static Intent parseIntentInternal(JSONObject intentJson, boolean allowSelector)
	{
		Intent intent = null;
		if (null != intentJson) {
			try {
				intent = new Intent();
				// "action" is required: getString throws when it is absent, and the result is
				// null.
				setAction(intent, intentJson);
				addCategories(intent, intentJson);
				addFlags(intent, intentJson);
				setData(intent, intentJson);
				setComponent(intent, intentJson);
				setSelector(intent, intentJson, allowSelector);
				putExtras(intent, intentJson);
			} catch (JSONException e) {
				// The partly built intent is discarded rather than returned.
				intent = null;
				Log.e(TAG, "Unable to parse", e);
			}
		}
		return intent;
	}

	private static void setAction(Intent intent, JSONObject intentJson) throws JSONException
	{
		String action = intentJson.getString(ACTION);
		intent.setAction(action);
		Log.d(TAG, "Setting action: " + action);
	}

	private static void setData(Intent intent, JSONObject intentJson)
	{
		JSONObject dataJson = intentJson.optJSONObject(DATA);
		if (null != dataJson) {
			String uriStr = dataJson.optString(URI);
			if (!uriStr.isEmpty()) {
				Uri uri = Uri.parse(uriStr);
				Log.d(TAG, "Setting data uri: " + uri);
				// Normalizing lower-cases the URI scheme.
				intent.setDataAndNormalize(uri);

				String mimeType = dataJson.optString(MIME_DATA_TYPE);
				if (!mimeType.isEmpty()) {
					Log.d(TAG, "Setting mime type: " + mimeType);
					// Data and type are set in one call, because setting the type alone would
					// clear the data just set.
					intent.setDataAndTypeAndNormalize(uri, mimeType);
				}
			}
		}
	}

	private static void addCategories(Intent intent, JSONObject intentJson) throws JSONException
	{
		JSONArray categoriesJson = intentJson.optJSONArray(CATEGORIES);
		if (null != categoriesJson) {
			for (int i = 0; i < categoriesJson.length(); ++i) {
				Log.d(TAG, "Adding category: " + categoriesJson.getString(i));
				intent.addCategory(categoriesJson.getString(i));
			}
		}
	}

	// Flags are given by the names of Intent's public constants.
	private static void addFlags(Intent intent, JSONObject intentJson) throws JSONException
	{
		JSONArray flagsJson = intentJson.optJSONArray(ADDED_FLAGS);
		if (null != flagsJson) {
			for (int i = 0; i < flagsJson.length(); ++i) {
				String flagName = flagsJson.getString(i);
				try {
					// getField finds only public fields, for example "FLAG_ACTIVITY_NEW_TASK"; an
					// unknown name is logged and skipped without failing the intent.
					Field field = Intent.class.getField(flagName);
					// The receiver is null because the flag constants are static.
					int flagValue = field.getInt(null);
					intent.addFlags(flagValue);
					Log.d(TAG, "Adding flag: Intent." + flagName);
				} catch (NoSuchFieldException e) {
					Log.e(TAG, "Unable to handle flag " + flagName, e);
				} catch (IllegalAccessException e) {
					Log.e(TAG, "Unable to read flag " + flagName, e);
				}
			}
		}
	}

	private static void setComponent(Intent intent, JSONObject intentJson)
	{
		JSONObject componentJson = intentJson.optJSONObject(COMPONENT_NAME);
		if (null != componentJson) {
			String packageName = componentJson.optString("packageName");
			String className = componentJson.optString("className");

			// A package and a class target one component, a package alone restricts resolution to
			// that package, and a class without a package is ignored.
			if (!packageName.isEmpty()) {
				if (!className.isEmpty()) {
					Log.d(TAG, "Setting pkg " + packageName + " and class " + className);
					intent.setClassName(packageName, className);
				} else {
					Log.d(TAG, "Setting pkg" + packageName);
					intent.setPackage(packageName);
				}
			}
		}
	}

	private static void setSelector(Intent intent, JSONObject intentJson, boolean allowSelector)
	{
		if (allowSelector) {
			JSONObject selectorJson = intentJson.optJSONObject(SELECTOR);
			if (null != selectorJson) {
				Log.d(TAG, "BEGIN Reading selector intent");
				// A selector that fails to parse is dropped, while the outer intent is kept.
				Intent selector = parseIntentInternal(selectorJson, false);
				Log.d(TAG, "END Reading selector intent");
				if (null != selector) {
					Log.d(TAG, "Setting selector intent");
					intent.setSelector(selector);
				}
			}
		}
	}

	private static void putExtras(Intent intent, JSONObject intentJson) throws JSONException
	{
		JSONArray extrasJson = intentJson.optJSONArray(EXTRAS);
		if (null != extrasJson) {
			Bundle extras = new Bundle();
			for (int i = 0; i < extrasJson.length(); ++i) {
				// Each entry needs "name" and "type" strings; if either is missing, the whole
				// intent fails.
				JSONObject extraJson = extrasJson.getJSONObject(i);
				String key = extraJson.getString("name");
				String type = extraJson.getString("type");
				putExtra(intent, extraJson, key, type);
			}
			intent.putExtras(extras);
		}
	}

	private static void putExtra(Intent intent, JSONObject extraJson, String key, String type) throws JSONException
	{
		// An unrecognized type adds nothing. For example, {name:"k", type:"float", value:1.5} is
		// skipped, but the same entry without "value" fails the parse through the log line below.
		if ("int".equals(type)) {
			int value = extraJson.getInt("value");
			intent.putExtra(key, value);
		} else if ("long".equals(type)) {
			long value = extraJson.getLong("value");
			intent.putExtra(key, value);
		} else if ("string".equals(type)) {
			String value = extraJson.getString("value");
			intent.putExtra(key, value);
		} else if ("boolean".equals(type)) {
			boolean value = extraJson.getBoolean("value");
			intent.putExtra(key, value);
		} else if ("double".equals(type)) {
			double value = extraJson.getDouble("value");
			intent.putExtra(key, value);
		}
		Log.d(TAG, "Adding extra '" + key + "': '" + extraJson.getString("value") + "' as type " + type);
	}

	private static final String TAG = "JsonIntentParser";

	// JSON keys
	private static final String ACTION = "action";
	private static final String DATA = "data";
	private static final String URI = "uri";
	private static final String MIME_DATA_TYPE = "mimeDataType";
	private static final String CATEGORIES = "categories";
	private static final String ADDED_FLAGS = "addedFlags";
	private static final String COMPONENT_NAME = "componentName";
	private static final String SELECTOR = "selector";
	private static final String EXTRAS = "extras";
}
