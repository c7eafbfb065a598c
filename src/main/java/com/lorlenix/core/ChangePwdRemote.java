/*
 * The response reaches the observer as an unparsed ResponseBody.
 */
package com.lorlenix.core;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;

/**
 * Change-password request; both passwords arrive already encoded.
 */
public interface ChangePwdRemote {
    void changePassword(String oldPassword, String newPassword, Observer<ResponseBody> observer);
}
