/*
 * Shared app part reused by the init, register, login and report bodies. It carries the game id,
 * name, bundle, package and version fields, all as strings set one by one.
 */
package com.lorlenix.sdk.net.req.ReqPublicBody;

/**
 * App part of a request body: game id, name, bundle and version information.
 */
public class ReqBodyApp {
    private String id;
    private String name;
    private String bundle_id;
    private String version;
    /**
     * Naming is mixed: bundle_id and package_id are snake_case, while gameVersionCode and
     * gameVersionName are camelCase.
     */
    private String package_id;
    /**
     * gameVersionCode is a string, so a numeric version code must be converted before it is set.
     */
    private String gameVersionCode;
    private String gameVersionName;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setGameVersionCode(String gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    public void setGameVersionName(String gameVersionName) {
        this.gameVersionName = gameVersionName;
    }
}
