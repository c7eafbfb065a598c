/*
 * Holds one popup message's settings as mutable fields with plain getters and setters that do no
 * checking or conversion. Nearly every value, counts and flags included, is kept as a String, so
 * callers do any parsing. Only buttons, click and style hold nested objects. Every field except
 * retry starts as null and stays null until its setter runs, and a setter given null stores null.
 */
package com.lorlenix.sdk.subscribe.MqttMessage;

import java.util.List;

public class MqttMessageBody {
    private String action;
    /**
     * The setter keeps the given list reference and the getter returns that same object, so
     * changes made through any holder of the list show in this body.
     */
    private List<MqttMessageButtons> buttons;
    private MqttMessageClick click;
    private String close_button;
    private String count;
    private String direction;
    private String icon_url;
    private String is_alpha;
    private String is_can_back;
    private String message;
    private String position;
    /**
     * Starts as "0" rather than null, so getRetry returns "0" for a body whose retry was never
     * set; setRetry(null) replaces it with null.
     */
    private String retry = "0";
    private String shade_close;
    private String speed;
    private String title;
    private String type;
    private String url;
    /**
     * Null until setStyle runs; a MqttMessageStyle made by its own constructor already carries the
     * screen width and height as strings, so only its background and text need filling.
     */
    private MqttMessageStyle style;
    private String close_docker;
    private String offset_screen;

    /**
     * Getters return the stored field directly; the retry initializer is the only default any of
     * them can report.
     */
    public String getAction() {
        return action;
    }

    public List<MqttMessageButtons> getButtons() {
        return buttons;
    }

    public MqttMessageClick getClick() {
        return click;
    }

    public String getClose_button() {
        return close_button;
    }

    public String getClose_docker() {
        return close_docker;
    }

    public String getCount() {
        return count;
    }

    public String getDirection() {
        return direction;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getIs_alpha() {
        return is_alpha;
    }

    public String getIs_can_back() {
        return is_can_back;
    }

    public String getMessage() {
        return message;
    }

    public String getOffset_screen() {
        return offset_screen;
    }

    public String getPosition() {
        return position;
    }

    public String getRetry() {
        return retry;
    }

    public String getShade_close() {
        return shade_close;
    }

    public String getSpeed() {
        return speed;
    }

    public MqttMessageStyle getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setButtons(List<MqttMessageButtons> buttons) {
        this.buttons = buttons;
    }

    public void setClick(MqttMessageClick click) {
        this.click = click;
    }

    public void setClose_button(String close_button) {
        this.close_button = close_button;
    }

    public void setClose_docker(String close_docker) {
        this.close_docker = close_docker;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setIs_alpha(String is_alpha) {
        this.is_alpha = is_alpha;
    }

    public void setIs_can_back(String is_can_back) {
        this.is_can_back = is_can_back;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOffset_screen(String offset_screen) {
        this.offset_screen = offset_screen;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRetry(String retry) {
        this.retry = retry;
    }

    public void setShade_close(String shade_close) {
        this.shade_close = shade_close;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setStyle(MqttMessageStyle style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
