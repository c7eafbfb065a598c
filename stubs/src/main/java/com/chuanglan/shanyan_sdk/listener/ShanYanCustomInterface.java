package com.chuanglan.shanyan_sdk.listener;

/** Stand-in for the ShanYan one-click login SDK's ShanYanCustomInterface (only used as a field type). */
public interface ShanYanCustomInterface {
}
