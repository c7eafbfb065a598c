package com.wygamex.xsdk.utils;

import android.net.Uri;

import java.io.File;

/** Stand-in for the channel SDK's image helper. */
public class XImgUtils {

    /** A file Uri for a local image path. */
    public static Uri getLocalImageUri(String path) {
        return Uri.fromFile(new File(path));
    }
}
