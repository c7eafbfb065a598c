/*
 * Nests the role under role, next to the user and a timestamp.
 */
package com.lorlenix.sdk.net.req.ReqSendRoleInfo;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * Role-report request body; also parsed from the JSON the H5 page passes in.
 */
public class ReqSendRoleInfoBody {
    private ReqSendRoleInfo role;
    private ReqBodyUser user;
    private String timestamp;

    /**
     * Returns null when the parsed JSON carried no role object, so callers reading an H5 body must
     * check before use.
     */
    public ReqSendRoleInfo getRole() {
        return role;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setRole(ReqSendRoleInfo role) {
        this.role = role;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
