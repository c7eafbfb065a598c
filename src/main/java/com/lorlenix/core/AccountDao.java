/*
 * Stores account rows in the "account" table, using the uid column as the key and opening a new
 * DatabaseHelper on each call. Every write stamps the current time in milliseconds into timestamp,
 * and queryAccounts uses that column to list the most recently touched accounts first.
 * insertOrUpdateAccount creates a row or overwrites an existing one. updatePassword and
 * updateToken change only rows that already exist.
 */
package com.lorlenix.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

/**
 * 账号数据访问对象*/
public class AccountDao {

    /**
     * 插入或更新账号
     */
    public static void insertOrUpdateAccount(String uid, String account, String pwd, String token, String loginType, String phone) {
        // Both the insert and the update path write all six columns plus timestamp, so an update
        // replaces every stored field; a null argument stores null in that column.
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("token", token);
        values.put("timestamp", new Date().getTime());
        values.put("login_type", loginType);
        values.put("phone", phone);

        DatabaseHelper dbHelper = new DatabaseHelper(AppUtils.getAppContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 检查是否已存在该uid
        Cursor cursor = db.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
        // One or more matching rows lead to the update, which rewrites every row carrying this
        // uid; only zero matches lead to an insert.
        if (cursor.getCount() > 0) {
            // 更新
            db.update("account", values, "uid = ?", new String[]{uid});
        } else {
            // 插入
            db.insert("account", null, values);
        }
        cursor.close();
    }

    /**
     * 按条件删除账号
     */
    public static void deleteAccount(String whereClause, String[] whereArgs) {
        DatabaseHelper dbHelper = new DatabaseHelper(AppUtils.getAppContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The clause and arguments go straight to SQLiteDatabase.delete, so a null whereClause
        // removes every account row.
        db.delete("account", whereClause, whereArgs);
    }

    /**
     * 查询所有账号（按时间降序）
     */
    public static Cursor queryAccounts() {
        DatabaseHelper dbHelper = new DatabaseHelper(AppUtils.getAppContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 按 timestamp 降序排列
        return db.query("account", null, null, null, null, null, "timestamp DESC");
    }

    /**
     * 根据uid更新密码
     */
    public static void updatePassword(String uid, String pwd) {
        // Only pwd and timestamp really change; uid is written back with the same value it is
        // matched on.
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("pwd", pwd);
        values.put("timestamp", new Date().getTime());

        DatabaseHelper dbHelper = new DatabaseHelper(AppUtils.getAppContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 检查是否已存在该uid
        Cursor cursor = db.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
        // When no row has this uid nothing is written, so this method never creates an account.
        if (cursor.getCount() > 0) {
            // 更新
            db.update("account", values, "uid = ?", new String[]{uid});
        }
        cursor.close();
    }

    /**
     * 根据uid更新token
     */
    public static void updateToken(String uid, String token) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("token", token);
        // Uses the same existence check as updatePassword, so a token for an unknown uid is
        // dropped without error.
        values.put("timestamp", new Date().getTime());

        DatabaseHelper dbHelper = new DatabaseHelper(AppUtils.getAppContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 检查是否已存在该uid
        Cursor cursor = db.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
        if (cursor.getCount() > 0) {
            // 更新
            db.update("account", values, "uid = ?", new String[]{uid});
        }
        cursor.close();
    }
}
