package com.lorlenix.sdk.subscribe.MqttMessage;

/**
 * Font of a marquee text; size is kept as sent.
 */
public class MqttMessageStyleTextFont {
    private String size;

    public String getSize() {
        return size;
    }
}
