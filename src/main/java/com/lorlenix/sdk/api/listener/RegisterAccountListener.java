package com.lorlenix.sdk.api.listener;

import com.lorlenix.sdk.api.info.WyUserInfo;

public interface RegisterAccountListener {

    void onRegister(WyUserInfo userInfo);
}
