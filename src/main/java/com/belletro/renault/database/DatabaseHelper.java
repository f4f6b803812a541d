/*
 * Keeps a set of liked user ids in one SQLite table, with methods to add an id, test whether an id
 * is stored, and wipe the table. The schema is built when the database is first created, and a
 * version change drops and rebuilds the table, which discards every stored id.
 */
package com.belletro.renault.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static String LIKE_TABLE = "like_tb";
    public static String LIKE_TABLE_ID = "like_table_id";
    public static String LIKE_USER_ID = "like_user_id";

    /**
     * Because of IF NOT EXISTS, running onCreate again on an existing table does not fail. The
     * only key is the autoincrement id, so the same user id can be stored more than once.
     */
    String sql_query_like_tb = "CREATE TABLE IF NOT EXISTS " + LIKE_TABLE + "(" + LIKE_TABLE_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + LIKE_USER_ID + " TEXT)";

    public DatabaseHelper(Context context) {
        // Raising this version number makes SQLiteOpenHelper call onUpgrade on the next open.
        super(context, "renault_onam.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(sql_query_like_tb);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + LIKE_TABLE);
        onCreate(db);
    }

    /**
     * Removes every stored like by dropping the table and rebuilding it through onCreate.
     */
    public void deleteAllTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + LIKE_TABLE);
        onCreate(db);
    }

    public void insertLikeId(String id) {
        SQLiteDatabase db = getWritableDatabase();
        // The id is bound as a parameter, so it is stored as text and never spliced into the SQL.
        String sql = "Insert or Replace into " + DatabaseHelper.LIKE_TABLE + " (" + DatabaseHelper.LIKE_USER_ID + ") values(?)";
        SQLiteStatement insert = db.compileStatement(sql);
        // The insert is kept only if setTransactionSuccessful is reached. The finally block ends
        // the transaction and closes the statement even when bindString or execute throws.
        db.beginTransaction();
        try {
            insert.bindString(1, id);
            insert.execute();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            insert.close();
        }
    }

    public boolean isExistId(String id) {

        SQLiteDatabase db = getReadableDatabase();
        // The query runs outside the try, so errors it raises reach the caller, while errors
        // during counting are printed and give false.
        Cursor mCursor = db.query(DatabaseHelper.LIKE_TABLE, null, DatabaseHelper.LIKE_USER_ID + " =?", new String[]{id}, null, null, null);
        try {
            int count = 0;
            if (mCursor != null) {
                count = mCursor.getCount();

                if (!mCursor.isClosed())
                    mCursor.close();
            }
            if (count > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
