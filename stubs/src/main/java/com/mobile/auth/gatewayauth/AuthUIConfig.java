package com.mobile.auth.gatewayauth;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Aliyun number auth's login-page UI settings. The stand-in shows no page, so the
 * settings are only kept, by setter name.
 */
public class AuthUIConfig {

    /**
     * The map is never read back in this stub, so none of these settings changes any behaviour,
     * unlike the real config, which lays out the carrier login page.
     */
    private final Map<String, Object[]> settings;

    private AuthUIConfig(Map<String, Object[]> settings) {
        this.settings = Collections.unmodifiableMap(new LinkedHashMap<>(settings));
    }

    public static class Builder {

        private final Map<String, Object[]> settings = new LinkedHashMap<>();

        private Builder put(String name, Object... values) {
            settings.put(name, values);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return put("AppPrivacyOne", name, url);
        }

        public Builder setAppPrivacyColor(int textColor, int linkColor) {
            return put("AppPrivacyColor", textColor, linkColor);
        }

        public Builder setNavHidden(boolean hidden) {
            return put("NavHidden", hidden);
        }

        public Builder setCheckboxHidden(boolean hidden) {
            return put("CheckboxHidden", hidden);
        }

        public Builder setLogoHidden(boolean hidden) {
            return put("LogoHidden", hidden);
        }

        public Builder setSloganHidden(boolean hidden) {
            return put("SloganHidden", hidden);
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            return put("SwitchAccHidden", hidden);
        }

        public Builder setNumberFieldOffsetX(int offset) {
            return put("NumberFieldOffsetX", offset);
        }

        public Builder setNumberLayoutGravity(int gravity) {
            return put("NumberLayoutGravity", gravity);
        }

        public Builder setNumberSize(int size) {
            return put("NumberSize", size);
        }

        public Builder setNumFieldOffsetY(int offset) {
            return put("NumFieldOffsetY", offset);
        }

        public Builder setPrivacyOffsetY(int offset) {
            return put("PrivacyOffsetY", offset);
        }

        public Builder setPrivacyBefore(String text) {
            return put("PrivacyBefore", text);
        }

        public Builder setPageBackgroundPath(String path) {
            return put("PageBackgroundPath", path);
        }

        public Builder setLogBtnOffsetY(int offset) {
            return put("LogBtnOffsetY", offset);
        }

        public Builder setNavText(String text) {
            return put("NavText", text);
        }

        public Builder setNavTextSize(int size) {
            return put("NavTextSize", size);
        }

        public Builder setSloganOffsetY(int offset) {
            return put("SloganOffsetY", offset);
        }

        public Builder setSloganTextSize(int size) {
            return put("SloganTextSize", size);
        }

        public Builder setLogBtnMarginLeftAndRight(int margin) {
            return put("LogBtnMarginLeftAndRight", margin);
        }

        public Builder setLogBtnWidth(int width) {
            return put("LogBtnWidth", width);
        }

        public Builder setLogBtnLayoutGravity(int gravity) {
            return put("LogBtnLayoutGravity", gravity);
        }

        public Builder setLogBtnHeight(int height) {
            return put("LogBtnHeight", height);
        }

        public Builder setLogBtnBackgroundPath(String path) {
            return put("LogBtnBackgroundPath", path);
        }

        public Builder setDialogWidth(int width) {
            return put("DialogWidth", width);
        }

        public Builder setDialogHeight(int height) {
            return put("DialogHeight", height);
        }

        public Builder setDialogBottom(boolean bottom) {
            return put("DialogBottom", bottom);
        }

        public Builder setAuthPageActIn(String enterAnim, String exitAnim) {
            return put("AuthPageActIn", enterAnim, exitAnim);
        }

        public Builder setAuthPageActOut(String enterAnim, String exitAnim) {
            return put("AuthPageActOut", enterAnim, exitAnim);
        }

        public Builder setVendorPrivacyPrefix(String prefix) {
            return put("VendorPrivacyPrefix", prefix);
        }

        public Builder setVendorPrivacySuffix(String suffix) {
            return put("VendorPrivacySuffix", suffix);
        }

        public Builder setProtocolGravity(int gravity) {
            return put("ProtocolGravity", gravity);
        }

        public Builder setScreenOrientation(int orientation) {
            return put("ScreenOrientation", orientation);
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(settings);
        }
    }
}
