/*
 * Reads and writes the bundled SQLite database that DataBaseHelper provides: the languages with
 * their flag drawables and display names, and the stored pair of values in the positions table.
 * Callers must run createDatabase and then open before any query, because mDb stays null until
 * open assigns it; close releases the helper.
 */
package com.rs.translate.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rs.translate.database.DataBaseHelper;
import com.rs.translate.model.Custom;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TestAdapter {

    protected static final String TAG = "DataAdapter";

    private final Context mContext;
    private SQLiteDatabase mDb;
    private DataBaseHelper mDbHelper;
    private String locale = Locale.getDefault().getLanguage();

    public TestAdapter(Context context) {
        this.mContext = context;
        mDbHelper = new DataBaseHelper(mContext);
    }

    /**
     * Any IOException is turned into an Error, which ordinary catch (Exception) blocks do not
     * catch.
     */
    public TestAdapter createDatabase() throws SQLException {
        try {
            mDbHelper.createDataBase();
        } catch (IOException mIOException) {
            Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    /**
     * The helper's open-then-close runs first, and only after that is mDb taken from
     * getReadableDatabase.
     */
    public TestAdapter open() throws SQLException {
        try {
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            Log.e(TAG, "open >>" + mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Each row's language code builds a flag name and a string name, e.g. "fr" looks up drawable
     * flag_fr and string fr; "zh-TW" becomes flag_zh and zh_TW because resource names cannot
     * contain a hyphen. A missing flag gives image id 0.
     */
    public List<Custom> getAllLanguages() {
        List<Custom> my_array_list = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT _id, language FROM `languages`", null);
        if (cursor.moveToFirst()) {
            do {
                String flgName = cursor.getString(1);
                String cursorName = cursor.getString(1);
                if(flgName.equals("zh-TW")) {
                    flgName = "zh";
                    cursorName = "zh_TW";
                }
                int resId = mContext.getResources().getIdentifier("flag_" + flgName, "drawable", mContext.getPackageName());
                Custom custom = new Custom();
                custom.setId(Integer.parseInt(cursor.getString(0)));
                custom.setImageId(resId);
                custom.setLang(cursor.getString(1));
                custom.setName(getStringResourceByName(cursorName));
                my_array_list.add(custom);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return my_array_list;
    }

    /**
     * getIdentifier returns 0 when no string of that name exists, and getString(0) then throws
     * Resources.NotFoundException.
     */
    public String getStringResourceByName(String aString) {
        return mContext.getString(mContext.getResources().getIdentifier(aString, "string", mContext.getPackageName()));
    }

    /**
     * Every row overwrites the pair, so the last row wins; an empty table returns {0, 0}.
     */
    public int[] getPositions() {
        int[] pos = new int[2];
        Cursor cursor = mDb.rawQuery("SELECT frompos, topos FROM positions", null);
        if (cursor.moveToFirst()) {
            do {
                pos[0] = Integer.parseInt(cursor.getString(0));
                pos[1] = Integer.parseInt(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return pos;
    }

    public int[] getDefaultPositions() {
        return new int[]{15, 27};
    }

    public void UpdatePositions(int fromPos, int toPos) {
        try {
            // The UPDATE has no WHERE clause, so it sets every row of positions.
            mDb.execSQL("UPDATE positions SET frompos = " + fromPos + ", topos = " + toPos);
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

}
