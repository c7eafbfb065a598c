/*
 * Plain data holder describing one action entry: eleven fields, ten of them strings and one nested
 * ResultInitActionsPopup, each exposed through a getter and setter that store and return values
 * unchanged. Nothing here parses, validates or acts on the values; callers read the fields and
 * decide what to do with them.
 */
package com.lorlenix.sdk.net.result.ResultInit;

public class ResultInitActions {
    private String bangs;
    /**
     * Flag-like and numeric-looking values such as force, max_size and port are held as raw
     * strings, so turning them into booleans or numbers, and handling text that does not parse, is
     * left to the code that reads them.
     */
    private String force;
    private String max_size;
    private String message;
    private String orientation;
    /**
     * Null until setPopup runs; getPopup returns this same reference, so edits made through it
     * change the popup held here.
     */
    private ResultInitActionsPopup popup;
    private String port;
    private String server;
    private String system;
    private String target;
    private String type;

    public String getBangs() {
        return bangs;
    }

    public String getForce() {
        return force;
    }

    public String getMax_size() {
        return max_size;
    }

    public String getMessage() {
        return message;
    }

    public String getOrientation() {
        return orientation;
    }

    public ResultInitActionsPopup getPopup() {
        return popup;
    }

    public String getPort() {
        return port;
    }

    public String getServer() {
        return server;
    }

    public String getSystem() {
        return system;
    }

    public String getTarget() {
        return target;
    }

    public String getType() {
        return type;
    }

    public void setBangs(String bangs) {
        this.bangs = bangs;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public void setMax_size(String max_size) {
        this.max_size = max_size;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setPopup(ResultInitActionsPopup popup) {
        this.popup = popup;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setType(String type) {
        this.type = type;
    }
}
