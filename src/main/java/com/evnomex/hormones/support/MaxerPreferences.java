/*
 * Wraps a private SharedPreferences file named "maxer" to store and read strings by key. Each save
 * commits synchronously.
 */
package com.evnomex.hormones.support;

import android.content.Context;
import android.content.SharedPreferences;

class MaxerPreferences {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    Context context;

    public MaxerPreferences(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("maxer",
                Context.MODE_PRIVATE);
        // This editor is replaced by a fresh one on every saveString call.
        editor = prefs.edit();
    }

    public void saveString(String key, String value) {
        editor = prefs.edit();
        editor.putString(key, value);
        // commit blocks until the value is written to disk.
        editor.commit();
    }

    public String loadString(String key, String defaultValue) {
        // An absent key returns defaultValue without reading the stored value.
        if (prefs.contains(key)) {
            return prefs.getString(key, defaultValue);
        }
        return defaultValue;
    }

}
