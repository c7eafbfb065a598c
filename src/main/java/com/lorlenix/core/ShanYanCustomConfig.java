package com.lorlenix.core;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

/**
 * Plain data holder for two flags, a custom View and its ShanYanCustomInterface callback.
 */
public class ShanYanCustomConfig {

    public boolean fullScreen;
    public boolean autoFinish;
    public View customView;
    public ShanYanCustomInterface customInterface;
}
