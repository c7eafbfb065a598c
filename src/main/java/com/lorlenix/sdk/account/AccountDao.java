/*
 * Static helpers that read and write the "account" table, each call opening the database through a
 * new AccountDbHelper built on the context from CommonUtils. saveAccount upserts by uid: it
 * queries for rows with that uid, updates them if any exist and inserts otherwise. updatePassword
 * and updateToken only change rows that already exist. Every write stamps "timestamp" with the
 * current time in milliseconds, and getAccounts sorts on it descending, so the account written
 * most recently comes first. The cursor from getAccounts is returned open and is left for the
 * caller to close.
 */
package com.lorlenix.sdk.account;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlenix.sdk.utils.CommonUtils;

import java.util.Date;

public class AccountDao {
    /**
     * 获取用户信息
     *
     * @return Cursor
     */
    public static Cursor getAccounts() {
        SQLiteDatabase db = new AccountDbHelper(CommonUtils.getContext()).getWritableDatabase();
        // Null columns selects every column. The cursor is not closed here, so the caller owns it.
        return db.query("account", null, null, null, null, null, "timestamp DESC");
    }

    /**
     * 更新用户密码
     *
     * @param uid
     * @param pwd
     */
    public static void updatePassword(String uid, String pwd) {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("pwd", pwd);
        Date date = new Date();
        cv.put("timestamp", date.getTime());
        SQLiteDatabase db = new AccountDbHelper(CommonUtils.getContext()).getWritableDatabase();
        Cursor cursor = db.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
        // When no row has this uid, nothing is written; unlike saveAccount, there is no insert
        // fallback.
        if (cursor.getCount() > 0) {
            db.update("account", cv, "uid = ?", new String[]{uid});
        }
        cursor.close();
    }

    /**
     * 保存用户信息
     *
     * @param uid
     * @param account
     * @param pwd
     * @param token
     * @param type
     * @param phone
     */
    public static void saveAccount(String uid, String account, String pwd, String token, String type, String phone) {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("account", account);
        cv.put("pwd", pwd);
        cv.put("token", token);
        Date date = new Date();
        cv.put("timestamp", date.getTime());
        cv.put("login_type", type);
        cv.put("phone", phone);
        SQLiteDatabase db = new AccountDbHelper(CommonUtils.getContext()).getWritableDatabase();
        Cursor cursor = db.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
        // Example: the first save for uid "7" inserts a row, and a second save for "7" overwrites
        // that row and refreshes its timestamp, so saves through this method do not add a second
        // row for the same uid.
        if (cursor.getCount() > 0) {
            db.update("account", cv, "uid = ?", new String[]{uid});
        } else {
            db.insert("account", null, cv);
        }
        cursor.close();
    }

    /**
     * 删除用户
     * @param whereClause
     * @param whereArgs
     */
    public static void deleteAccount(String whereClause , String[] whereArgs) {
        SQLiteDatabase db = new AccountDbHelper(CommonUtils.getContext()).getWritableDatabase();
        // Clause and arguments go straight to SQLiteDatabase.delete, where a null whereClause
        // removes every row in the table.
        db.delete("account", whereClause, whereArgs);
    }
    /**
     * 更新用户token
     * @param uid
     * @param token
     */
    public static void updateToken(String uid, String token) {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("token", token);
        Date date = new Date();
        cv.put("timestamp", date.getTime());
        SQLiteDatabase db = new AccountDbHelper(CommonUtils.getContext()).getWritableDatabase();
        Cursor cursor = db.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
        if (cursor.getCount() > 0) {
            db.update("account", cv, "uid = ?", new String[]{uid});
        }
        cursor.close();
    }
}
