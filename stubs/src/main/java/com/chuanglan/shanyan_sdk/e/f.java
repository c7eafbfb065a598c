package com.chuanglan.shanyan_sdk.e;

/** Stand-in for the ShanYan one-click login SDK's internal request-method constants (PostClient passes POST). */
public final class f {

    public static final String POST = "POST";

    private f() {
    }
}
