package com.garlano.easydraw.naming;

import android.content.Context;

/**
 * Helps with key naming.
 */
public class ResourceKeys {

    /**
     * Returns the key name prefixed with the application's package name.
     * @param context The context whose package name is used as the prefix.
     * @param key The key to prefix.
     * @return The prefixed key.
     */
    public static String prefixedKey(Context context, String key) {
        // For example, package "com.example.app" and key "theme" give "com.example.app_theme".
        return context.getPackageName() + "_" + key;
    }
}
