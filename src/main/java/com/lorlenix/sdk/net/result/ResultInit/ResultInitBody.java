/*
 * Top-level init reply. Besides status and error text it carries server_version, run_env,
 * timestamp and product_id as plain Strings, and four nested parts: api_list, config, extend and
 * the actions list. Each nested part stays null unless set, so readers check it before reading
 * further into it.
 */
package com.lorlenix.sdk.net.result.ResultInit;

import java.util.List;

/**
 * Init reply: environment, endpoint URLs, config switches, extend settings and actions.
 */
public class ResultInitBody {
    private String status;
    private String errmsg;
    private String server_version;
    private String run_env;
    /**
     * Kept as a String; any time arithmetic needs it parsed first.
     */
    private String timestamp;
    private String product_id;
    private ResultInitApiList api_list;
    private ResultInitConfig config;
    private ResultInitExtend extend;
    private List<ResultInitActions> actions;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getServer_version() {
        return server_version;
    }

    public String getRun_env() {
        return run_env;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getProduct_id() {
        return product_id;
    }

    public ResultInitApiList getApi_list() {
        return api_list;
    }

    public ResultInitConfig getConfig() {
        return config;
    }

    public ResultInitExtend getExtend() {
        return extend;
    }

    public List<ResultInitActions> getActions() {
        return actions;
    }
}
