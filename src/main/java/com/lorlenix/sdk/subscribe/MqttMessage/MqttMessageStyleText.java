package com.lorlenix.sdk.subscribe.MqttMessage;

/**
 * Text style of a marquee: colour and font.
 */
public class MqttMessageStyleText {
    private String color;
    private MqttMessageStyleTextFont font;

    public String getColor() {
        return color;
    }

    public MqttMessageStyleTextFont getFont() {
        return font;
    }
}
