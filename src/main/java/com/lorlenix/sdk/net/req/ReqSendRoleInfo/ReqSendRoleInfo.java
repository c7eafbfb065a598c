/*
 * Holds a game role's id, server, level, name and extend string. Its getters let a role parsed
 * from the H5 page's JSON be read back.
 */
package com.lorlenix.sdk.net.req.ReqSendRoleInfo;

/**
 * Role part of a role-report request.
 */
public class ReqSendRoleInfo {
    private String id;
    private String server;
    /**
     * Level is a string, so a numeric level must be converted by the caller.
     */
    private String level;
    private String name;
    /**
     * extend is a string here, unlike the object-typed extend of the order and login bodies, so
     * structured data must arrive already encoded as text.
     */
    private String extend;

    public String getId() {
        return id;
    }

    public String getServer() {
        return server;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getExtend() {
        return extend;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
