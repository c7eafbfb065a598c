/*
 * Gathers device properties for the device extend part of the init request as String fields with
 * plain getters and setters. toString builds a readable multi-line dump. The dump mixes some of
 * this object's fields with values read straight from the static SdkConfig and from FusionUtil's
 * current channel number. Its output therefore depends on global state at the moment it is called.
 * The fields are not validated and stay null until set.
 */
package com.lorlenix.sdk.net.req.ReqInit;

import android.text.TextUtils;

import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.ViewUtils2;
import com.lorlenix.sdk.fusion.FusionUtil;

/**
 * 初始化接口 的 device->extend 拓展参数集合
 */
public class ReqInitExtend {
    /**
     * Every field is a String, even count, coordinate or flag values such as cpu_core, latitude,
     * landscape and wifi. Callers convert before setting, and readers parse after getting.
     */
    private  String adid;
    private String brand ;
    private String click_id ;
    private String cpu_arch ;
    private String cpu_core ;
    /**dpi_x 横向dpi*/
    private String dpi_x ;
    /**纵向dpi*/
    private String dpi_y ;
    private String hardware ;
    private String imei ;
    private String imei2 ;
    /**是否横屏*/
    private String landscape ;
    /**语言*/
    private String lang ;
    private String latitude ;
    private String longitude ;
    //mac地址
    private String mac ;
    private String meid ;
    private String meid2 ;
    /**手机型号*/
    private String model ;
    private String name ;
    /**手机网络*/
    private String network ;
    private String oaid ;
    private String os ;
    /**手机系统版本*/
    private String osv ;
    /**手机号*/
    private String phone ;
    /**产品名称*/
    private String product ;
    private String scale ;
    /**分辨率*/
    private String screen ;
    /**sim卡状态*/
    private String sim_card ;
    /**是否模拟器*/
    private String simulator ;
    private String udid ;
    private String vaid ;
    /**厂商名称*/
    private String vendor ;
    private String version ;
    private String  wifi ;   //wifi是否接入


    public String getAdid() {
        return adid;
    }

    public String getBrand() {
        return brand;
    }

    public String getClick_id() {
        return click_id;
    }

    public String getCpu_arch() {
        return cpu_arch;
    }

    public String getCpu_core() {
        return cpu_core;
    }

    public String getDpi_x() {
        return dpi_x;
    }

    public String getDpi_y() {
        return dpi_y;
    }

    public String getHardware() {
        return hardware;
    }

    public String getImei() {
        return imei;
    }

    public String getImei2() {
        return imei2;
    }

    public String getLandscape() {
        return landscape;
    }

    public String getLang() {
        return lang;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMac() {
        return mac;
    }

    public String getMeid() {
        return meid;
    }

    public String getMeid2() {
        return meid2;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getNetwork() {
        return network;
    }

    /**
     * The value kept here is not what toString prints under the oaid label, because that line
     * reads SdkConfig instead. Setting this field does not change the dump.
     */
    public String getOaid() {
        return oaid;
    }

    public String getOs() {
        return os;
    }

    public String getOsv() {
        return osv;
    }

    public String getPhone() {
        return phone;
    }

    public String getProduct() {
        return product;
    }

    public String getScale() {
        return scale;
    }

    public String getScreen() {
        return screen;
    }

    public String getSim_card() {
        return sim_card;
    }

    public String getSimulator() {
        return simulator;
    }

    public String getUdid() {
        return udid;
    }

    public String getVaid() {
        return vaid;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVersion() {
        return version;
    }

    public String getWifi() {
        return wifi;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setClick_id(String click_id) {
        this.click_id = click_id;
    }

    public void setCpu_arch(String cpu_arch) {
        this.cpu_arch = cpu_arch;
    }

    public void setCpu_core(String cpu_core) {
        this.cpu_core = cpu_core;
    }

    public void setDpi_x(String dpi_x) {
        this.dpi_x = dpi_x;
    }

    public void setDpi_y(String dpi_y) {
        this.dpi_y = dpi_y;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public void setLandscape(String landscape) {
        this.landscape = landscape;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public void setMeid2(String meid2) {
        this.meid2 = meid2;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setSim_card(String sim_card) {
        this.sim_card = sim_card;
    }

    public void setSimulator(String simulator) {
        this.simulator = simulator;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    /**
     * Builds text with one labelled value per block, each wrapped in single quotes and separated
     * by a blank line. Null fields print as the word null through string concatenation. Only some
     * fields appear: brand, phone, latitude, longitude, network, vendor and several others set on
     * this object are left out.
     */
    @Override
    public String toString() {
        // Starts empty, so a channel number with no case below, such as "3" or "7", adds nothing
        // to the end of the text.
        String appId = "";
        // channelNum is matched by String equality and must not be null here, because a switch on
        // a null String throws NullPointerException before any case runs.
        switch (FusionUtil.getInstance().channelNum){
            // Each case only picks fixed label text and reads existing SdkConfig statics; nothing
            // is stored back. For example, with channel "1" the tail becomes two blocks labelled
            // gdt_uid and gdt_appkey, holding appStoreId and logUrl.
            case "1":
                // 优量汇
                appId =
                        "\n\n gdt_uid='" + SdkConfig.appStoreId + '\'' +
                                "\n\n gdt_appkey='" + SdkConfig.logUrl + '\'';

                break;
            // Channel "2" labels reportUrl as tt_app_id and uploadUrl as tt_channel_id, so the
            // appended text reads tt_app_id='<reportUrl>' then tt_channel_id='<uploadUrl>'.
            case "2":
                // 头条
                appId =
                        "\n\n tt_app_id='" + SdkConfig.reportUrl + '\'' +
                                "\n\n tt_channel_id='" + SdkConfig.uploadUrl + '\'';
                break;
            // Channel "5" appends three blocks from payCallbackUrl, orderUrl and loginUrl. The
            // cases are not in numeric order, which does not matter because each one ends with
            // break.
            case "5":
                // UC
                appId =
                        "\n\n uc_app_id='" + SdkConfig.payCallbackUrl + '\'' +
                                "\n\n uc_app_name='" + SdkConfig.orderUrl + '\'' +
                                "\n\n uc_channel_id='" + SdkConfig.loginUrl + '\'';
                break;
            // Channel "4" appends two blocks, bd_app_id and bd_app_key, read from eventUrl and
            // statUrl.
            case "4":
                // 百度
                appId =
                        "\n\n bd_app_id='" + SdkConfig.eventUrl + '\'' +
                                "\n\n bd_app_key='" + SdkConfig.statUrl + '\'';
                break;
            // Channel "6" appends three blocks from initUrl, registerUrl and resetPwdUrl under ks_
            // labels.
            case "6":
                // 快手
                appId =
                        "\n\n ks_app_id='" + SdkConfig.initUrl + '\'' +
                                "\n\n ks_app_name='" + SdkConfig.registerUrl + '\'' +
                                "\n\n ks_channel_id='" + SdkConfig.resetPwdUrl + '\'';
                break;
            // Channel "9" uses the generic labels parameter_one to parameter_five, filled in order
            // from bindUrl, authUrl, tokenUrl, refreshUrl and logoutUrl.
            case "9":
                appId =
                        "\n\n parameter_one='" + SdkConfig.bindUrl + '\'' +
                                "\n\n parameter_two='" + SdkConfig.authUrl + '\'' +
                                "\n\n parameter_three='" + SdkConfig.tokenUrl + '\'' +
                                "\n\n parameter_four='" + SdkConfig.refreshUrl + '\'' +
                                "\n\n parameter_five='" + SdkConfig.logoutUrl + '\'';
                break;
        }

        // The first block is SdkConfig.deviceId, followed by fields of this object. The oaid block
        // prints SdkConfig.lastSyncTime when it is non-empty and otherwise lastDeviceId; oaid2
        // likewise falls back from syncKey to ViewUtils2.getOaid2(). Each of the three OneClick
        // blocks prints SdkConfig.registered followed by key:'true' or key:'false'. That flag
        // shows only whether lastActionId, lastShownTime or tOneClickKey is non-empty, never the
        // string itself. The channel tail from the switch comes last.
        return "devicesId='" + SdkConfig.deviceId + '\'' +
                "\n\n imei='" + imei + '\'' +
                "\n\n imei2='" + imei2 + '\'' +
                "\n\n meid='" + meid + '\'' +
                "\n\n adid='" + adid + '\'' +
                "\n\n oaid='" + (!TextUtils.isEmpty(SdkConfig.lastSyncTime) ? SdkConfig.lastSyncTime : SdkConfig.lastDeviceId) + '\'' +
                "\n\n oaid2='" + (!TextUtils.isEmpty(SdkConfig.syncKey) ? SdkConfig.syncKey : ViewUtils2.getOaid2()) + '\'' +
                "\n\n mac='" + mac + '\'' +
                "\n\n model='" + model + '\'' +
                "\n\n screen='" + screen + '\'' +
                "\n\n hardware='" + hardware + '\'' +
                "\n\n cpu_core='" + cpu_core + '\'' +
                "\n\n cpu_arch='" + cpu_arch + '\'' +
                "\n\n osv='" + osv + '\'' +
                "\n\n sim_card='" + sim_card + '\'' +
                "\n\n syOneClick='" + SdkConfig.registered + "' key:'" + (!TextUtils.isEmpty(SdkConfig.lastActionId)) + '\'' +
                "\n\n aOneClick='" + SdkConfig.registered + "' key:'" + (!TextUtils.isEmpty(SdkConfig.lastShownTime)) + '\'' +
                "\n\n tOneClick='" + SdkConfig.registered + "' key:'" + (!TextUtils.isEmpty(SdkConfig.tOneClickKey)) + '\'' +
                "\n\n oneClick error='" + SdkConfig.feedbackUrl + '\'' +
                appId
                ;
    }
}
