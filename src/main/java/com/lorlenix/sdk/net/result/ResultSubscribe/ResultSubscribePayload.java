/*
 * Broker details for the MQTT connection: type, ip, port, username and password, keep_alive,
 * client_id and the topics to subscribe. Because ConnectCommand.setPort and setKeepAlive take int,
 * port and keep_alive have to be parsed as integers before they can be passed on.
 */
package com.lorlenix.sdk.net.result.ResultSubscribe;

import java.util.List;

/**
 * Broker settings of a subscribe reply. All values are Strings as received; port and keep_alive
 * must hold integers.
 */
public class ResultSubscribePayload {
    private String type;
    private String ip;
    private String port;
    private String username;
    private String password;
    private String keep_alive;
    private String client_id;
    /**
     * Each entry pairs a topic with its qos and unsubscribe value, all Strings.
     */
    private List<ResultSubscribePayloadTopics> topics;

    public String getClient_id() {
        return client_id;
    }

    public String getIp() {
        return ip;
    }

    public String getKeep_alive() {
        return keep_alive;
    }

    public String getPassword() {
        return password;
    }

    public String getPort() {
        return port;
    }

    public List<ResultSubscribePayloadTopics> getTopics() {
        return topics;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }
}
