package com.lorlenix.sdk.api.listener;

public interface OnExitListener {

    void onExit();
}
