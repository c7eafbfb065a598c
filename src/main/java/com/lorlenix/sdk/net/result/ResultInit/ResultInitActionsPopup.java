/*
 * Plain data holder for popup settings nested under ResultInitActions: five string fields and one
 * ResultInitActionsPopupStyle, each stored and returned as-is by its setter and getter.
 */
package com.lorlenix.sdk.net.result.ResultInit;

public class ResultInitActionsPopup {
    /**
     * The switch-like fields here, including is_alpha, is_can_back and shade_close, are strings
     * rather than booleans, so the text that means on or off is fixed by whoever fills them, not
     * by this class.
     */
    private String close_button;
    private String is_alpha;
    private String is_can_back;
    private String shade_close;
    private ResultInitActionsPopupStyle style;
    private String url;

    public String getClose_button() {
        return close_button;
    }

    public String getIs_alpha() {
        return is_alpha;
    }

    public String getIs_can_back() {
        return is_can_back;
    }

    public String getShade_close() {
        return shade_close;
    }

    public ResultInitActionsPopupStyle getStyle() {
        return style;
    }

    public String getUrl() {
        return url;
    }

    public void setClose_button(String close_button) {
        this.close_button = close_button;
    }

    public void setIs_alpha(String is_alpha) {
        this.is_alpha = is_alpha;
    }

    public void setIs_can_back(String is_can_back) {
        this.is_can_back = is_can_back;
    }

    public void setShade_close(String shade_close) {
        this.shade_close = shade_close;
    }

    public void setStyle(ResultInitActionsPopupStyle style) {
        this.style = style;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
