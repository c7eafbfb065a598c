/*
 * Holds one action's type and force values; both stay Strings, so force is not turned into a
 * boolean here.
 */
package com.lorlenix.sdk.net.result.ResultLogin;

/**
 * One post-login action of the login reply (mobile, real_name, subscribe).
 */
public class ResulLoginActions {
    private String type;
    private String force;

    public String getType() {
        return type;
    }

    public String getForce() {
        return force;
    }
}
