package com.lorlenix.sdk.api.listener;

public interface MiniGameListener {

    void onFinish(String result, boolean isClose);

    void onExit();
}
