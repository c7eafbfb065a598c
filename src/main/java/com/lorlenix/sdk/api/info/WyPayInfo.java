/*
 * Parcelable payment request made of eleven string fields. item starts as the wy_default_item
 * string resource read through AppUtils, and every other field is null until set. The Parcel
 * constructor and writeToParcel share one field order, which differs from both toString and the
 * getters. Only the parcel order has to match between the two methods.
 */
package com.lorlenix.sdk.api.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlenix.core.AppUtils;

/**
 * 支付信息
 */
public class WyPayInfo implements Parcelable {

    private String orderAmount;                 //充值金额
    /**
     * The initializer runs for every new object, including those built from a Parcel, where the
     * item read from the parcel then replaces it.
     */
    private String item = AppUtils.getStringById(AppUtils.getResourceId("wy_default_item", "string"));    //默认取资源 wy_default_item
    private String itemId;                      //购买商品id，比如：itemId=103
    private String roleName;                    //角色名称
    private String cpBillNo;                    //cp订单号流水
    private String uid;                         //用户ID
    private String serverId;                    //当前游戏区服ID，比如：server=2区
    private String serverName;                  //当前游戏区服名称，比如：server=2區
    private String extraInfo;                   //额外cp自定义内容，str不限制内容，比如：extrastr
    private String roleLevel;                   // 角色等级
    private String roleId;                      // 角色id

    /**
     * After this constructor, only item has a value.
     */
    public WyPayInfo() {
    }

    /**
     * Read order is orderAmount, item, itemId, roleName, cpBillNo, uid, serverId, serverName,
     * extraInfo, roleLevel, roleId. roleLevel and roleId come last rather than beside roleName,
     * and this sequence must stay identical to writeToParcel.
     */
    protected WyPayInfo(Parcel in) {
        orderAmount = in.readString();
        item = in.readString();
        itemId = in.readString();
        roleName = in.readString();
        cpBillNo = in.readString();
        uid = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        extraInfo = in.readString();
        roleLevel = in.readString();
        roleId = in.readString();
    }

    /**
     * Parcelable requires a static CREATOR so Android can rebuild instances; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<WyPayInfo> CREATOR = new Creator<WyPayInfo>() {
        @Override
        public WyPayInfo createFromParcel(Parcel in) {
            return new WyPayInfo(in);
        }

        @Override
        public WyPayInfo[] newArray(int size) {
            return new WyPayInfo[size];
        }
    };

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        // This field order is for display only and differs from the parcel layout, so changing it
        // here does not affect serialization.
        return "WyPayInfo{" +
                "orderAmount='" + orderAmount + '\'' +
                ", item='" + item + '\'' +
                ", itemId='" + itemId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleName='" + roleName + '\'' +
                ", cpBillNo='" + cpBillNo + '\'' +
                ", uid='" + uid + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because every field is a string and none is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be written at the same position where the Parcel constructor
        // reads it, or later fields will come back shifted.
        dest.writeString(orderAmount);
        dest.writeString(item);
        dest.writeString(itemId);
        dest.writeString(roleName);
        dest.writeString(cpBillNo);
        dest.writeString(uid);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(extraInfo);
        dest.writeString(roleLevel);
        dest.writeString(roleId);
    }
}
