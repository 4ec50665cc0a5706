/*
 * Reads and writes strings in private SharedPreferences files chosen by name. The Context comes
 * from the AppContextService in ServiceProvider on every call, so that service must be registered
 * first.
 */
package com.kwad.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.AppContextService;

public final class SpUtils {
    private static SharedPreferences prefs(String name) {
        return ServiceProvider.get(AppContextService.class).getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putString(String name, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a getString
        // right after sees the new value.
        prefs(name).edit().putString(key, value).apply();
    }

    public static String getString(String name, String key, String defValue) {
        // Returns defValue when the key is absent. A non-string value stored under the key throws
        // ClassCastException.
        return prefs(name).getString(key, defValue);
    }
}
