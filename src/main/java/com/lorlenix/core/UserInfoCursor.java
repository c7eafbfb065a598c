/*
 * Wraps a query cursor and builds a UserInfo from the row it currently points at, reading columns
 * by name.
 */
package com.lorlenix.core;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.lorlenix.sdk.api.info.UserInfo;

/**
 * Cursor over the "account" table that turns the current row into a UserInfo.
 */
public class UserInfoCursor extends CursorWrapper {

    public UserInfoCursor(Cursor cursor) {
        super(cursor);
    }

    public UserInfo getUserInfo() {
        // The cursor must sit on a valid row. A missing column makes getColumnIndexOrThrow throw
        // IllegalArgumentException. The UserInfo constructor takes uid, account, pwd, token,
        // login_type, phone and timestamp in that order.
        return new UserInfo(getString(getColumnIndexOrThrow("uid")), getString(getColumnIndexOrThrow("account")),
                getString(getColumnIndexOrThrow("pwd")), getString(getColumnIndexOrThrow("token")),
                getString(getColumnIndexOrThrow("login_type")), getString(getColumnIndexOrThrow("phone")),
                getLong(getColumnIndexOrThrow("timestamp")));
    }

    public UserInfo toUserInfo() {
        return getUserInfo();
    }
}
