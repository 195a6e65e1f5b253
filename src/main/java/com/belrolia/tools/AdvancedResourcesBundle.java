/*
 * Loads a resource bundle for the default locale and reads strings from it without throwing on
 * missing keys.
 */
package com.belrolia.tools;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class AdvancedResourcesBundle {

    public ResourceBundle bundle;

    public AdvancedResourcesBundle(String baseName) {
        // Throws MissingResourceException here if no bundle can be found for the base name.
        bundle = ResourceBundle.getBundle(baseName, Locale.getDefault());
    }

    public String getString(String key, String defaultValueIfNoSuchResource) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            // A missing key yields the caller's fallback, where the one-argument form below yields
            // null.
            return defaultValueIfNoSuchResource;
        }
    }

    public String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    public ResourceBundle getBundle() {
        return bundle;
    }

}
