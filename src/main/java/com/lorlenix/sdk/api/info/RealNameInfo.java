package com.lorlenix.sdk.api.info;

/**
 * 实名认证信息
 */
public class RealNameInfo {
    private String realName;
    private String idNumber;

    public RealNameInfo(String realName, String idNumber) {
        this.realName = realName;
        this.idNumber = idNumber;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdNumber() {
        return idNumber;
    }
}
