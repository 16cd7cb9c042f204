/*
 * Reads and writes string settings in a private SharedPreferences file named after the local
 * database. Each set uses commit, which writes synchronously, so a get right after it sees the new
 * value.
 */
package com.alronia.bsmart.Service.Database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置 (saved account and password for auto-login), kept in Android SharedPreferences.
 */
public class SharedPreference {

    private SharedPreferences preferences;

    public SharedPreference(Context context) {
        preferences = context.getSharedPreferences(CreateTable.DATABASE_NAME, Context.MODE_PRIVATE);
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void set(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

}
