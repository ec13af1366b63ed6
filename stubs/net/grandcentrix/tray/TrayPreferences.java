/*
 * Stand-in for the Tray preferences library's module class, which no registry here serves.
 * Only the members that ModuleTrayStore uses: the values are kept for real in SharedPreferences
 * named after the module, and the version hooks run when the module is created or its stored
 * version differs.
 */
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class TrayPreferences {
    private static final String KEY_VERSION = "net.grandcentrix.tray.version";

    private final SharedPreferences preferences;

    public TrayPreferences(Context context, String module, int version) {
        preferences = context.getSharedPreferences(module, Context.MODE_PRIVATE);
        int stored = preferences.getInt(KEY_VERSION, 0);
        if (stored != version) {
            if (stored == 0) {
                onCreate(version);
            } else {
                onUpgrade(stored, version);
            }
            preferences.edit().putInt(KEY_VERSION, version).commit();
        }
    }

    /** Called when the module is first created. */
    protected abstract void onCreate(int initialVersion);

    /** Called when the stored version differs from the one asked for. */
    protected abstract void onUpgrade(int oldVersion, int newVersion);

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public boolean putInt(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean putBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }
}
