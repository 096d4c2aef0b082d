/*
 * Provides the app's SQLite access. onCreate builds four tables the first time the database is
 * opened. Each insert, query, update and raw-SQL helper opens the database through
 * SQLiteOpenHelper and stores the handle in the shared db field. close() closes whichever handle
 * that field last received. Both query methods return null when the query throws, so callers must
 * check the cursor before using it.
 */
package com.zenrotra.xxy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenrotra.xxy.common.ConstantsValues;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Holds the handle from the most recent getWritableDatabase or getReadableDatabase call. Every
     * helper method overwrites it, and close() releases it and sets it back to null.
     */
    SQLiteDatabase db = null;

	public DBHelper(Context context) {
		// The database name and version come from ConstantsValues. SQLiteOpenHelper compares this
		// version with the one stored on disk to decide whether to call onCreate or onUpgrade.
		super(context, ConstantsValues.DATABASE_NAME, null, ConstantsValues.DATABASE_VERSION);
	}

	/**
	 * 建立数据库表，首次获取数据库时执行
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except the autoincrement id is text, so callers write numeric values such
		// as duration as strings.
		db.execSQL("create table appsinfo (id integer primary key autoincrement,pkg_name text,app_name text,start_time text,end_time text,duration text );");

        db.execSQL("create table if not exists test_category (id integer primary key autoincrement,f_recno text not null,name text not null,imgurl text not null," +
                "standard text);");

        db.execSQL("create table if not exists test_subject(id integer primary key autoincrement,f_recno text not null,"+
            "cid text not null,"+
			"subject text not null);");
	
	
		// Each answer row links to a question through tid. DBManager fills tid with the question's
		// f_recno when it reads answers back.
		db.execSQL("create table if not exists test_subject_answer(id integer primary key autoincrement,"+
			"f_recno text not null,"+
			"tid text not null,"+
			"answer text not null,"+
			"score text not null);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

    /**
     * Passes no null-column hack and discards the row id that insert returns, so callers cannot
     * tell whether the row was written.
     */
    public void insert(String table, ContentValues values) {
        db = getWritableDatabase();// 获得可写的数据库
        try {
            db.insert(table, null, values);
        } catch (Exception e) {
        }
    }

	/**
	 * Runs the SQL with no bind arguments. The caller owns the returned cursor and must close it.
	 */
	public Cursor query(String sql) {
		Cursor cur = null;
        db = getReadableDatabase();
		try {
            cur = db.rawQuery(sql, null);
        } catch (Exception e) {
            Log.e("query Exception", "" + e);
        }
		return cur;
	}

	/**
	 * Passing null for columns selects all columns, and a null clause argument leaves that clause
	 * out. Returns null if the query throws.
	 */
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		Cursor cur = null;
        db = getReadableDatabase();
		try {
            cur = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (Exception e) {
        }
        return cur;
	}

    /**
     * Discards the count of changed rows that update returns.
     */
    public void update(String table, ContentValues values, String whereClause,
                       String[] whereArgs) {
        db = getReadableDatabase();
        try {
            db.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
        }
    }

	/**
	 * Forwards to executeSql. The String[] is accepted as the Object[] of bind arguments.
	 */
	public void update(String sql, String[] args){
        executeSql(sql , args);
	}
	
	/**
	 * execSQL is for statements that return no rows. The values in args fill the ? placeholders in
	 * order.
	 */
	public void executeSql(String sql, Object[] args) {
        db = getWritableDatabase();
        try {
            db.execSQL(sql, args);
        } catch (Exception e) {
        }
    }

	public void executeSql(String sql) {
        db = getWritableDatabase();
        try {
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

	/**
	 * 关闭数据库
	 */
	@Override
	public void close() {
		// Only the handle held in db is closed. Setting db to null makes a repeat call do nothing,
		// and the next helper call reopens the database.
		try {
            if (db != null && db.isOpen()) {
                db.close();
                db = null;
            }
		} catch (Exception e) {
		}
	}

}
