package com.alronia.bsmart.Service.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地数据库 (聊天记录): the tables of CreateTable in the database CreateTable.DATABASE_NAME.
 */
public class DatabaseService extends SQLiteOpenHelper {

    private static final int VERSION = 1;

    public DatabaseService(Context context) {
        super(context, CreateTable.DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CreateTable.CHATLOG);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds one row. id is the owner of the row (the same as values' "id"); many rows share it.
     */
    public long insert(long id, ContentValues values, String table) {
        return getWritableDatabase().insert(table, null, values);
    }

    /**
     * Rows of table whose attrs[i] equal values[i] (all of them), in insertion order, each as
     * column name to value. columns null means all columns.
     */
    public ArrayList<Map<String, String>> query(String table, String[] columns, String[] attrs, String[] values) {
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < attrs.length; i++) {
            where.append(i == 0 ? "" : " and ").append(attrs[i]).append("=?");
        }
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Cursor cursor = getReadableDatabase().query(table, columns, where.toString(), values, null, null, null);
        while (cursor.moveToNext()) {
            Map<String, String> row = new HashMap<String, String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.put(cursor.getColumnName(i), cursor.getString(i));
            }
            list.add(row);
        }
        cursor.close();
        return list;
    }

}
