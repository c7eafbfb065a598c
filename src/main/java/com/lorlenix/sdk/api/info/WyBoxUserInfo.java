/*
 * Parcelable holder for eight string fields of a box user. The two-argument constructor fills only
 * uid and token and leaves the other six null. The Parcel constructor reads the fields in the same
 * order writeToParcel writes them (uid, token, pid, appId, nid, cid, uuid, ext), so adding or
 * moving a field means changing both in step.
 */
package com.lorlenix.sdk.api.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 盒子用户信息
 */
public class WyBoxUserInfo implements Parcelable {
    private String uid;
    private String token;
    private String pid;
    private String appId;
    private String nid;
    private String cid;
    private String uuid;
    private String ext;

    /**
     * The other six fields stay null, and writeString and readString carry those nulls through a
     * parcel unchanged.
     */
    public WyBoxUserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public WyBoxUserInfo(String uid, String token, String pid, String appId, String nid, String cid, String uuid, String ext) {
        this.uid = uid;
        this.token = token;
        this.pid = pid;
        this.appId = appId;
        this.nid = nid;
        this.cid = cid;
        this.uuid = uuid;
        this.ext = ext;
    }


    /**
     * Fields are read positionally. Because all eight are strings, an order mismatch with
     * writeToParcel would silently shift values into the wrong fields instead of failing.
     */
    protected WyBoxUserInfo(Parcel in) {
        uid = in.readString();
        token = in.readString();
        pid = in.readString();
        appId = in.readString();
        nid = in.readString();
        cid = in.readString();
        uuid = in.readString();
        ext = in.readString();
    }

    /**
     * Parcelable requires a static CREATOR so Android can rebuild instances; it delegates to the
     * Parcel constructor above.
     */
    public static final Creator<WyBoxUserInfo> CREATOR = new Creator<WyBoxUserInfo>() {
        @Override
        public WyBoxUserInfo createFromParcel(Parcel in) {
            return new WyBoxUserInfo(in);
        }

        @Override
        public WyBoxUserInfo[] newArray(int size) {
            return new WyBoxUserInfo[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return "WyBoxUserInfo{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", pid='" + pid + '\'' +
                ", appId='" + appId + '\'' +
                ", nid='" + nid + '\'' +
                ", cid='" + cid + '\'' +
                ", uuid='" + uuid + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout that the Parcel constructor reads back.
        dest.writeString(uid);
        dest.writeString(token);
        dest.writeString(pid);
        dest.writeString(appId);
        dest.writeString(nid);
        dest.writeString(cid);
        dest.writeString(uuid);
        dest.writeString(ext);
    }
}
