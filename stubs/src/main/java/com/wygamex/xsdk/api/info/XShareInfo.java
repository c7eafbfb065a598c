package com.wygamex.xsdk.api.info;

import android.net.Uri;

import java.util.ArrayList;

/** Stand-in for the channel SDK's share request. */
public class XShareInfo {

    public enum SharePlatformType {
        TAPTAP
    }

    private SharePlatformType sharePlatformType;
    private String shareTitle;
    private String shareText;
    private String[] shareHashTags;
    private String imageUrl;
    private String shareImagePath;
    private ArrayList<Uri> shareImageUris;
    private String shareGroupLabelId;

    public void setSharePlatformType(SharePlatformType sharePlatformType) {
        this.sharePlatformType = sharePlatformType;
    }

    public SharePlatformType getSharePlatformType() {
        return sharePlatformType;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareHashTags(String[] shareHashTags) {
        this.shareHashTags = shareHashTags;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareImagePath(String shareImagePath) {
        this.shareImagePath = shareImagePath;
    }

    public void setShareImageUris(ArrayList<Uri> shareImageUris) {
        this.shareImageUris = shareImageUris;
    }

    public void setShareGroupLabelId(String shareGroupLabelId) {
        this.shareGroupLabelId = shareGroupLabelId;
    }
}
