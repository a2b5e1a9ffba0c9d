package com.tallavik.store.sdk.internal.resources;

import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Looks up the SDK's own strings by locale, keyed by Resources.Id. All bundles are created and
 * loaded once in init, then shared through a static map.
 */
public abstract class ResourceBundle
{
    private final HashMap<Resources.Id, String> strings = new HashMap<Resources.Id, String>();
    private final static HashMap<Locale, ResourceBundle> bundlesByLocale = new HashMap<Locale, ResourceBundle>();
    private static boolean initialized = false;

    public static void init()
    {
        if (!initialized)
        {
            // Registration order decides who owns a language-only key: the first bundle with a
            // given general locale keeps it.
            registerBundle(new ResourceBundleEN());
            registerBundle(new ResourceBundleZH_CN());
            registerBundle(new ResourceBundleFR_FR());
            registerBundle(new ResourceBundleDE_DE());
            registerBundle(new ResourceBundleIT_IT());
            registerBundle(new ResourceBundleES_ES());
            registerBundle(new ResourceBundlePL());
            // Must come after the English registration. ROOT gets whatever is stored under
            // Locale.ENGLISH, or null if nothing is; in that case getBundle throws when no other
            // match exists.
            bundlesByLocale.put(Locale.ROOT, bundlesByLocale.get(Locale.ENGLISH));
            initialized = true;
        }
    }

    private static void registerBundle(ResourceBundle bundle)
    {
        // Only register the general locale if we haven't registered another bundle for that same general locale
        bundlesByLocale.put(bundle.getSpecificLocale(), bundle);
        if (!bundlesByLocale.containsKey(bundle.getGeneralLocale()))
        {
            bundlesByLocale.put(bundle.getGeneralLocale(), bundle);
        }
        // Each bundle's strings are loaded exactly once, because init never registers twice.
        bundle.loadResources();
    }

    public static ResourceBundle getBundle(String baseName)
    {
        // The bundle name is not used; bundles are looked up by locale only.
        return ResourceBundle.getBundle(baseName, Locale.getDefault());
    }

    /**
     * Lookup order is the exact locale, then the language alone, then ROOT. For example, fr_CA
     * finds no bundle, then fr finds the French one, while ja_JP falls through to ROOT. A null
     * locale throws NullPointerException after init has run.
     */
    public static ResourceBundle getBundle(String baseName, Locale locale) throws MissingResourceException
    {
        init();

        if (locale == null)
        {
            throw new NullPointerException();
        }
        ResourceBundle bundle = bundlesByLocale.get(locale);
        if (bundle == null)
        {
            Log.w("ResourceBundle", "No loaded resource for locale: " + locale.toString());
            // If the specific locale is not supported, check if we support the generic locale
            // (e.g. if we don't support fr_CA, fall back to fr)
            Locale generalLocale = new Locale(locale.getLanguage());
            bundle = bundlesByLocale.get(generalLocale);
            if (bundle == null)
            {
                // Fall back to the root bundle, which is the English one
                bundle = bundlesByLocale.get(Locale.ROOT);
            }
            if (bundle == null)
            {
                throw new MissingResourceException("No loaded resource for locale: " + locale.toString(),
                        "com.tallavik.store.sdk.internal.resources.ResourceBundle", locale.toString());
            }
        }
        return bundle;
    }

    /**
     * The key must be the exact name of an Id constant. Anything else fails in valueOf before any
     * lookup.
     */
    public final String getString(String key) throws MissingResourceException
    {
        return getString(Resources.Id.valueOf(key));
    }

    public final String getString(Resources.Id resourceId) throws MissingResourceException
    {
        return lookupString(resourceId, true, true);
    }

    private String lookupString(Resources.Id resourceId, boolean fallback, boolean throwIfMissing) throws MissingResourceException
    {
        String resource = strings.get(resourceId);
        // Fall back to English if this bundle has no translation for the resource.
        // The recursive call neither falls back again nor throws.
        if (resource == null && fallback)
        {
            ResourceBundle baseBundle = getBundle("", Locale.ENGLISH);
            if (baseBundle != null)
            {
                resource = baseBundle.lookupString(resourceId, false, false);
            }
        }
        if (throwIfMissing && resource == null)
        {
            throw new MissingResourceException("No string for id", getClass().getName(), resourceId.name());
        }
        return resource;
    }

    /**
     * A later registration for the same id replaces the earlier one; the duplicate is only logged.
     */
    protected final void registerString(Resources.Id resourceId, String localizedString)
    {
        if (strings.containsKey(resourceId))
        {
            Log.w("ResourceBundle",
                    String.format("Registering duplicate resource: %s = \"%s\", overrides \"%s\"",
                            resourceId.name(), localizedString, strings.get(resourceId)));
        }
        strings.put(resourceId, localizedString);
    }

    /**
     * Used for exact matches in getBundle.
     */
    protected abstract Locale getSpecificLocale();

    /**
     * Used for the language-only fallback, unless an earlier bundle already claimed it.
     */
    protected abstract Locale getGeneralLocale();

    protected abstract void loadResources();

}
