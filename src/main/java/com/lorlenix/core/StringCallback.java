/*
 * Callback that receives a single string result through onResult.
 */
package com.lorlenix.core;

public interface StringCallback {
    void onResult(String oaid);
}
