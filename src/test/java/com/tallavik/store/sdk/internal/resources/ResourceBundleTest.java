/*
 * Checks that ResourceBundle.getBundle(null) follows the JVM default locale: the German string
 * under Germany and, under Simplified Chinese, its own cancel string with English for an id it
 * lacks. The default captured at construction is restored after each test, since Locale.setDefault
 * affects the whole JVM.
 */
package com.tallavik.store.sdk.internal.resources;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class ResourceBundleTest {
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void germanStringAndEnglishFallbackInChinese() {
        Locale.setDefault(Locale.GERMANY);
        assertEquals("Links", ResourceBundle.getBundle(null).getString(Resources.Id.buttons_dpad_left));

        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        ResourceBundle chinese = ResourceBundle.getBundle(null);
        assertEquals("取消", chinese.getString("cancel"));
        assertEquals("Left", chinese.getString(Resources.Id.buttons_dpad_left));
    }
}
