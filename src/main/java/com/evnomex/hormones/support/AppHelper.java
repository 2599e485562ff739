/*
 * A lazily created singleton over two stores: string settings in one private preferences file, and
 * Serializable objects written as files named by key in the app's cache folder. Settings writes
 * use apply, so put returns before the disk write finishes. Cache reads and writes are synchronous
 * Java serialization. A read that fails with an I/O or class error is printed and gives null, and
 * a write that fails is printed and skipped.
 */
package com.evnomex.hormones.support;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's stored settings (e.g. login_type, danmu_status) and a small file cache of objects.
 * The settings live apart from UserSession's, so clear() keeps the user id.
 */
public class AppHelper {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppHelper instance;
    private SharedPreferences prefs;
    /**
     * The system may delete files here when storage runs low, so getCache can return null for a
     * key that was put earlier.
     */
    private File cacheDir;

    private AppHelper(Context context) {
        prefs = context.getSharedPreferences("app_helper", Context.MODE_PRIVATE);
        cacheDir = context.getCacheDir();
    }

    /**
     * Holds the application context only, so passing an Activity does not leak it.
     */
    public static synchronized AppHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once, so a get right after this sees the new value
        // before the disk write is done.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key is absent.
     */
    public String get(String key) {
        return prefs.getString(key, null);
    }

    /**
     * Same result as get, including null when the key is absent.
     */
    public String getString(String key) {
        return get(key);
    }

    /**
     * Wipes the stored settings; the object cache stays.
     */
    public void clear() {
        prefs.edit().clear().apply();
    }

    /**
     * Returns the object last put under key, or null when there is none.
     */
    public Object getCache(String key) {
        // The key is used directly as the file name inside cacheDir.
        File file = new File(cacheDir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void putCache(String key, Serializable value) {
        // Replaces any earlier file for the key. A write that fails partway can leave a file that
        // getCache cannot read, and getCache then returns null.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
