package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the ShanYan one-click login SDK's auth-page UI settings. The stand-in shows no
 * page, so the settings are only kept, by setter name.
 */
public class ShanYanUIConfig {

    private final Map<String, Object[]> settings;

    private ShanYanUIConfig(Map<String, Object[]> settings) {
        this.settings = Collections.unmodifiableMap(new LinkedHashMap<>(settings));
    }

    public static class Builder {

        private final Map<String, Object[]> settings = new LinkedHashMap<>();

        private Builder put(String name, Object... values) {
            settings.put(name, values);
            return this;
        }

        public Builder setDialogTheme(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) {
            return put("DialogTheme", dialog, width, height, offsetX, offsetY, bottom);
        }

        public Builder setAuthBGImgPath(Drawable drawable) {
            return put("AuthBGImgPath", drawable);
        }

        public Builder setNavText(String text) {
            return put("NavText", text);
        }

        public Builder setNavReturnImgPath(Drawable drawable) {
            return put("NavReturnImgPath", drawable);
        }

        public Builder setNavReturnBtnWidth(int width) {
            return put("NavReturnBtnWidth", width);
        }

        public Builder setNavReturnBtnHeight(int height) {
            return put("NavReturnBtnHeight", height);
        }

        public Builder setNavReturnBtnOffsetX(int offset) {
            return put("NavReturnBtnOffsetX", offset);
        }

        public Builder setNavReturnBtnOffsetRightX(int offset) {
            return put("NavReturnBtnOffsetRightX", offset);
        }

        public Builder setLogoHidden(boolean hidden) {
            return put("LogoHidden", hidden);
        }

        public Builder setNumFieldOffsetY(int offset) {
            return put("NumFieldOffsetY", offset);
        }

        public Builder setNumberBold(boolean bold) {
            return put("NumberBold", bold);
        }

        public Builder setNumberSize(int size) {
            return put("NumberSize", size);
        }

        public Builder setSloganOffsetY(int offset) {
            return put("SloganOffsetY", offset);
        }

        public Builder setSloganTextSize(int size) {
            return put("SloganTextSize", size);
        }

        public Builder setLogBtnOffsetY(int offset) {
            return put("LogBtnOffsetY", offset);
        }

        public Builder setLogBtnWidth(int width) {
            return put("LogBtnWidth", width);
        }

        public Builder setLogBtnHeight(int height) {
            return put("LogBtnHeight", height);
        }

        public Builder setLogBtnText(String text) {
            return put("LogBtnText", text);
        }

        public Builder setLogBtnTextSize(int size) {
            return put("LogBtnTextSize", size);
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            return put("LogBtnImgPath", drawable);
        }

        public Builder setCheckBoxHidden(boolean hidden) {
            return put("CheckBoxHidden", hidden);
        }

        public Builder setCheckBoxWH(int width, int height) {
            return put("CheckBoxWH", width, height);
        }

        public Builder setPrivacyOffsetX(int offset) {
            return put("PrivacyOffsetX", offset);
        }

        public Builder setcheckBoxOffsetXY(int offsetX, int offsetY) {
            return put("checkBoxOffsetXY", offsetX, offsetY);
        }

        public Builder setPrivacyOffsetBottomY(int offset) {
            return put("PrivacyOffsetBottomY", offset);
        }

        public Builder setPrivacyOffsetGravityLeft(boolean left) {
            return put("PrivacyOffsetGravityLeft", left);
        }

        public Builder setPrivacyTextSize(int size) {
            return put("PrivacyTextSize", size);
        }

        public Builder setOperatorPrivacyAtLast(boolean last) {
            return put("OperatorPrivacyAtLast", last);
        }

        public Builder setPrivacySmhHidden(boolean hidden) {
            return put("PrivacySmhHidden", hidden);
        }

        public Builder setAppPrivacyColor(int textColor, int linkColor) {
            return put("AppPrivacyColor", textColor, linkColor);
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return put("AppPrivacyOne", name, url);
        }

        public Builder setPrivacyText(String before, String between1, String between2, String between3, String after) {
            return put("PrivacyText", before, between1, between2, between3, after);
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(settings);
        }
    }
}
