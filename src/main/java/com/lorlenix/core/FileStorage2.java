/*
 * Finds a "database" folder under cl_jm_file, on external storage when it is mounted and otherwise
 * in the app cache dir, and creates files in it. setContext must run before the first
 * getDatabaseDir, which needs appContext when storage is not mounted.
 */
package com.lorlenix.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileStorage2 {
    private static final String pathSeparator = File.separator;
    private static Context appContext;
    private static File databaseDirCache = null;

    private static String getRootFolderName() {
        return "cl_jm_file";
    }

    public static File getDatabaseDir() {
        // The folder is worked out once; later changes in storage state don't move it.
        if (databaseDirCache == null) {
            databaseDirCache = resolveStorageDir(appContext, getRootFolderName() + pathSeparator + "database");
        }
        return databaseDirCache;
    }

    private static File resolveStorageDir(Context context, String targetPath) {
        File file;
        if (!Environment.getExternalStorageState().equals("mounted")) {
            file = new File(context.getCacheDir(), targetPath);
        } else {
            file = new File(Environment.getExternalStorageDirectory(), targetPath);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getOrCreateFile(File file, String childPath) {
        File child = new File(file, childPath);
        // A failed createNewFile is only printed, so the returned File may not exist.
        try {
            if (!child.exists()) {
                child.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return child;
    }

    public static void setContext(Context context) {
        appContext = context;
    }
}
