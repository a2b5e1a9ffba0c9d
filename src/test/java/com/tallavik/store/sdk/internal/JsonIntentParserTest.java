/*
 * Checks JsonIntentParser.parseIntent: one JSON object covers action, categories, flag names,
 * data, component, a nested selector and five typed extras, and invalid input must yield null.
 */
package com.tallavik.store.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonIntentParserTest {
    @Test
    public void parsesEveryPartOfTheSchema() throws Exception {
        // The input mixes letter case and holds an unknown flag name. The resulting URI scheme and
        // mime type come back lowercased, while the host and path stay as given. NO_SUCH_FLAG adds
        // nothing. The selector's own nested selector is not applied.
        Intent intent = JsonIntentParser.parseIntent(new JSONObject("{"
                + "\"action\":\"android.intent.action.VIEW\","
                + "\"categories\":[\"android.intent.category.DEFAULT\"],"
                + "\"addedFlags\":[\"FLAG_ACTIVITY_NEW_TASK\",\"NO_SUCH_FLAG\"],"
                + "\"data\":{\"uri\":\"HTTP://127.0.0.1/f.apk\",\"mimeDataType\":\"Application/Vnd.Android.Package-Archive\"},"
                + "\"componentName\":{\"packageName\":\"tv.ouya\",\"className\":\"tv.ouya.Store\"},"
                + "\"selector\":{\"action\":\"android.intent.action.MAIN\",\"componentName\":{\"packageName\":\"tv.ouya\"},"
                + "\"selector\":{\"action\":\"x\"}},"
                + "\"extras\":[{\"name\":\"i\",\"type\":\"int\",\"value\":3},{\"name\":\"l\",\"type\":\"long\",\"value\":4},"
                + "{\"name\":\"s\",\"type\":\"string\",\"value\":\"t\"},{\"name\":\"b\",\"type\":\"boolean\",\"value\":true},"
                + "{\"name\":\"d\",\"type\":\"double\",\"value\":1.5}]}"));
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_DEFAULT));
        // Comparing the whole flags word, not one bit, proves the unknown name set no bits.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertEquals("http://127.0.0.1/f.apk", intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("tv.ouya.Store", intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, intent.getSelector().getAction());
        assertEquals("tv.ouya", intent.getSelector().getPackage());
        assertNull(intent.getSelector().getSelector());
        assertEquals(3, intent.getIntExtra("i", 0));
        assertEquals(4L, intent.getLongExtra("l", 0));
        assertEquals("t", intent.getStringExtra("s"));
        assertTrue(intent.getBooleanExtra("b", false));
        // A delta of 0 requires the double extra to be exactly 1.5.
        assertEquals(1.5, intent.getDoubleExtra("d", 0), 0);
    }

    @Test
    public void intentWithoutActionOrWithABadExtraIsNull() throws Exception {
        // A missing action, or an int extra whose value is not a number, makes the whole result
        // null rather than an intent with the bad part skipped.
        assertNull(JsonIntentParser.parseIntent(new JSONObject("{\"categories\":[\"c\"]}")));
        assertNull(JsonIntentParser.parseIntent(new JSONObject(
                "{\"action\":\"a\",\"extras\":[{\"name\":\"i\",\"type\":\"int\",\"value\":\"x\"}]}")));
    }
}
