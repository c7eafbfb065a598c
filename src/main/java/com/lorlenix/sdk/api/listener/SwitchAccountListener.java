package com.lorlenix.sdk.api.listener;

public interface SwitchAccountListener {

    void onLogout();
}
