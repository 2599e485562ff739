/*
 * Eager process-wide singleton that turns a bundled asset into a read-only SQLite database. The
 * first openDatabase for a name streams the asset into the app's database path. Every call that
 * finds no open handle opens that file read-only and caches the handle by name. The method is
 * synchronized, so two threads cannot copy the same asset at once. It takes its Context from
 * EvnomexApplication.getInstance() rather than from a parameter.
 */
package com.evnomex.hormones.support;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evnomex.hormones.EvnomexApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the databases shipped in assets (area.db).
 */
public class AssetDatabaseHelper {
    private static final AssetDatabaseHelper instance = new AssetDatabaseHelper();
    /**
     * Keyed by asset name. An entry is overwritten when its cached handle has been closed and the
     * file is reopened.
     */
    private Map<String, SQLiteDatabase> databases = new HashMap<>();

    public static AssetDatabaseHelper getInstance() {
        return instance;
    }

    /**
     * Copies the asset database into the app's database folder on first use, then opens that
     * copy. An opened database is kept and given to later calls.
     */
    public synchronized SQLiteDatabase openDatabase(String name) {
        SQLiteDatabase db = databases.get(name);
        // A handle closed elsewhere is not reused; the code falls through and opens the file
        // again.
        if (db != null && db.isOpen()) {
            return db;
        }
        Context context = EvnomexApplication.getInstance();
        File file = context.getDatabasePath(name);
        // An existing file is never copied again, so a newer asset with the same name is picked up
        // only after the file is removed.
        if (!file.exists()) {
            // Creates the databases folder, which may not exist before the first database is
            // copied.
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(name);
                 OutputStream out = new FileOutputStream(file)) {
                // Copies in 8 KB chunks until read returns -1 at the end of the asset.
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } catch (IOException e) {
                // A partial copy is removed, so the next call copies again.
                e.printStackTrace();
                file.delete();
            }
        }
        // OPEN_READONLY with no cursor factory, so the handle serves queries only.
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        databases.put(name, db);
        return db;
    }
}
