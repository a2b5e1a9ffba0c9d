/*
 * Writes every entry of a Bundle as one debug log message, with one key per line between BEGIN and
 * END lines that carry the prefix.
 */
package com.tallavik.store.sdk.internal.util;

import android.os.Bundle;
import android.util.Log;

public class Logging {
    public static void dumpBundle(String tag, Bundle bundle, String prefix) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("===BEGIN %s", prefix));
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            sb.append("\n").append(key).append(" = ");
            // String arrays are expanded one element per tab-indented line. Other values go
            // through String.valueOf, so null prints as "null".
            if (value instanceof String[]) {
                for (String s : (String[]) value) {
                    sb.append("\n\t").append(s);
                }
            } else {
                sb.append(String.valueOf(value));
            }
        }
        sb.append(String.format("\n===END %s", prefix));
        Log.d(tag, sb.toString());
    }
}
