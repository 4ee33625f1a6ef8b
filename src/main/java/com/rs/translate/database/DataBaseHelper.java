package com.rs.translate.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the language database bundled in assets, after copying it to the app's database path.
 * The bundled file already has user_version 1, so the helper's create and upgrade steps do nothing.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * The same name is used for the asset and for the file under the database path.
     */
    private static final String DB_NAME = "languages.db";

    private final Context mContext;
    private SQLiteDatabase mDataBase;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    /**
     * Copies the bundled database into place unless it is there already, so stored positions
     * survive restarts.
     */
    public void createDataBase() throws IOException {
        File dbFile = mContext.getDatabasePath(DB_NAME);
        // An existing file is kept as it is, even when the bundled asset differs.
        if (dbFile.exists()) {
            return;
        }
        // The databases directory may not exist yet on a fresh install.
        dbFile.getParentFile().mkdirs();
        InputStream in = mContext.getAssets().open(DB_NAME);
        OutputStream out = new FileOutputStream(dbFile);
        try {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream. It never returns 0 with this non-empty
            // buffer.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            // Both streams are closed even when the copy throws.
            out.close();
            in.close();
        }
    }

    public void openDataBase() throws SQLException {
        // Opened straight from its path rather than through getReadableDatabase, so onCreate and
        // onUpgrade never run for this handle.
        mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {
        // Also closes the handle from openDataBase, which the base class does not track.
        if (mDataBase != null) {
            mDataBase.close();
            mDataBase = null;
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
