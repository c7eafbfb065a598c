/*
 * Holder for six string settings that ResultInitConfig reaches through user_center, each with a
 * plain getter and setter and no logic.
 */
package com.lorlenix.sdk.net.result.ResultInit;

public class ResultInitUserCenter {
    private String add_token;
    private String is_new_ucenter;
    /**
     * size and size_percent are separate strings, so neither is computed from the other, and
     * turning either into a number, including what to do when it fails to parse, is up to the
     * caller.
     */
    private String size;
    private String size_percent;

    private String type;

    private String url;

    public String getAdd_token() {
        return add_token;
    }

    public String getIs_new_ucenter() {
        return is_new_ucenter;
    }

    public String getSize() {
        return size;
    }

    public String getSize_percent() {
        return size_percent;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAdd_token(String add_token) {
        this.add_token = add_token;
    }

    public void setIs_new_ucenter(String is_new_ucenter) {
        this.is_new_ucenter = is_new_ucenter;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSize_percent(String size_percent) {
        this.size_percent = size_percent;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
