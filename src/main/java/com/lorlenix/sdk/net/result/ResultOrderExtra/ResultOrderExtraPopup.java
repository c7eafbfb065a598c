/*
 * Holds the is_alpha, close_button, shade_close and is_can_back values, the page url and a
 * ResultInitActionsPopupStyle for size and orientation. Every value is an unparsed String, so the
 * code that shows the popup decides how each one is read.
 */
package com.lorlenix.sdk.net.result.ResultOrderExtra;

import com.lorlenix.sdk.net.result.ResultInit.ResultInitActionsPopupStyle;

/**
 * Popup the pay step opens instead of the pay page.
 */
public class ResultOrderExtraPopup {
    private String is_alpha;
    private String close_button;
    private String shade_close;
    private String is_can_back;
    private String url;
    private ResultInitActionsPopupStyle style;

    public String getIs_alpha() {
        return is_alpha;
    }

    public String getClose_button() {
        return close_button;
    }

    public String getShade_close() {
        return shade_close;
    }

    public String getIs_can_back() {
        return is_can_back;
    }

    public String getUrl() {
        return url;
    }

    public ResultInitActionsPopupStyle getStyle() {
        return style;
    }
}
