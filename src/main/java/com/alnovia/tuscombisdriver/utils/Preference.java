/*
 * Each instance wraps a named, app-private SharedPreferences file and looks it up again on every
 * call through the passed context, so any context of the app reaches the same data. The typed
 * getters and putters mirror SharedPreferences, so a key must be read with the same type it was
 * written with.
 */
package com.alnovia.tuscombisdriver.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Two SharedPreferences stores: getInstance() holds the logged-in driver's data and is cleared on
 * logout; getGlobalInstance() holds app-wide settings (selected trip, server) that outlive a
 * logout.
 */
public class Preference {
    private static final Preference INSTANCE = new Preference("driver_preferences");
    private static final Preference GLOBAL_INSTANCE = new Preference("global_preferences");

    private final String name;

    private Preference(String name) {
        this.name = name;
    }

    public static Preference getInstance() {
        return INSTANCE;
    }

    public static Preference getGlobalInstance() {
        return GLOBAL_INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getValue(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public int getValue(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public boolean getValue(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * following getValue already sees the new value.
     */
    public void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Clears only this store's file: clearing the driver store leaves the server choice in the
     * global one.
     */
    public void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
