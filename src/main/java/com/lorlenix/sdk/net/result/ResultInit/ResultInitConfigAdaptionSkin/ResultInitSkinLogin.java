/*
 * Holds one login-option config for each entry point and turns the enabled ones into a flat
 * lookup. getAllLoginConfig checks all six options in turn. It keeps only those whose status
 * string equals "1" and copies their status, image, label text and label color into a ConfigMap
 * keyed by the option's own name. The fields are filled through the setters, so they must be set
 * before the map is built, and options left unset drop out of the result.
 */
package com.lorlenix.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

import java.util.HashMap;
import java.util.Map;

public class ResultInitSkinLogin {
    /**
     * 游客登录
     */
    private ResultInitSkinLoginConfig guest;
    /**
     * 账号注册
     */
    private ResultInitSkinLoginConfig register;
    /**
     * 手机登录
     */
    private ResultInitSkinLoginConfig mobile;
    /**
     * 微信登录
     */
    private ResultInitSkinLoginConfig weixin;
    /**
     * 一键登录
     */
    private ResultInitSkinLoginConfig one_click;

    /**
     * Same config shape as the other options, and getAllLoginConfig handles it the same way under
     * the key "box".
     */
    private ResultInitSkinLoginConfig box;

    /**
     * Builds a new HashMap on every call, so nothing returned is shared with this object's state.
     * For example, if guest has status "1", mobile has "0" and weixin is null, the result holds
     * only the key "guest". HashMap defines no iteration order, so callers cannot rely on the
     * entry order for display order.
     */
    public Map<String,ConfigMap> getAllLoginConfig(){
        Map<String,ConfigMap> maps = new HashMap<>();
        // The ternary turns a missing option into null, and "1".equals(null) is false, so an unset
        // option is skipped instead of throwing. An enabled option must carry a non-null label,
        // because getLabel() is dereferenced directly in the next line.
        if("1".equals(guest == null ? null : guest.getStatus())){
            maps.put("guest",new ConfigMap("guest",guest.getStatus(),guest.getImage(),guest.getLabel().getText(),guest.getLabel().getColor()));
        }
        if("1".equals(register == null ? null : register.getStatus())){
            maps.put("register",new ConfigMap("register",register.getStatus(),register.getImage(),register.getLabel().getText(),register.getLabel().getColor()));
        }
        if("1".equals(mobile == null ? null : mobile.getStatus())){
            maps.put("mobile",new ConfigMap("mobile",mobile.getStatus(),mobile.getImage(),mobile.getLabel().getText(),mobile.getLabel().getColor()));
        }
        if("1".equals(weixin == null ? null : weixin.getStatus())){
            maps.put("weixin",new ConfigMap("weixin",weixin.getStatus(),weixin.getImage(),weixin.getLabel().getText(),weixin.getLabel().getColor()));
        }
        if("1".equals(one_click == null ? null : one_click.getStatus())){
            maps.put("one_click",new ConfigMap("one_click",one_click.getStatus(),one_click.getImage(),one_click.getLabel().getText(),one_click.getLabel().getColor()));
        }

        if("1".equals(box == null ? null : box.getStatus())){
            maps.put("box",new ConfigMap("box",box.getStatus(),box.getImage(),box.getLabel().getText(),box.getLabel().getColor()));
        }
        // Returns an empty map, never null, when no option has status "1".
        return maps;
    }

    /**
     * Mutable holder with public fields. Its type field repeats the map key, so an entry still
     * identifies its option after it is taken out of the map.
     */
    public static class ConfigMap{
        public String type;
        public String status;
        public String image;
        public String text;
        public String color;
        public ConfigMap(String type,String status,String image,String text,String color){
            this.type = type;
            this.status = status;
            this.image = image;
            this.text = text;
            this.color = color;
        }

        /**
         * Quotes every field, so a null value shows as 'null' in the output.
         */
        @Override
        public String toString() {
            return "ConfigMap{" +
                    "type='" + type + '\'' +
                    ", status='" + status + '\'' +
                    ", image='" + image + '\'' +
                    ", text='" + text + '\'' +
                    ", color='" + color + '\'' +
                    '}';
        }
    }





    public ResultInitSkinLoginConfig getBox() {
        return box;
    }

    public ResultInitSkinLoginConfig getGuest() {
        return guest;
    }

    public ResultInitSkinLoginConfig getMobile() {
        return mobile;
    }

    public ResultInitSkinLoginConfig getOne_click() {
        return one_click;
    }

    public ResultInitSkinLoginConfig getRegister() {
        return register;
    }

    public ResultInitSkinLoginConfig getWeixin() {
        return weixin;
    }

    public void setBox(ResultInitSkinLoginConfig box) {
        this.box = box;
    }

    public void setGuest(ResultInitSkinLoginConfig guest) {
        this.guest = guest;
    }

    public void setMobile(ResultInitSkinLoginConfig mobile) {
        this.mobile = mobile;
    }

    public void setOne_click(ResultInitSkinLoginConfig one_click) {
        this.one_click = one_click;
    }

    public void setRegister(ResultInitSkinLoginConfig register) {
        this.register = register;
    }

    public void setWeixin(ResultInitSkinLoginConfig weixin) {
        this.weixin = weixin;
    }
}
