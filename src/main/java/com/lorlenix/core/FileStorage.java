/*
 * Reads and writes whole text files as UTF-8 in a "wysdkdata" folder inside app-specific storage.
 * Every public call gets its path from getStorageFile. That method uses the external files
 * directory on Android Q and later and the internal files directory before that, creating the
 * folder when it is missing. I/O errors are logged through FileLogger and not thrown, so callers
 * get null or partial text instead of an exception.
 */
package com.lorlenix.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileStorage {
    /**
     * Q is API level 29, and this check alone decides which storage root getStorageFile uses.
     */
    public static boolean isAndroidQOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
    }

    private static File getStorageFile(String fileName) {
        Context context = AppUtils.getAppContext();
        File dirPath;
        if (isAndroidQOrLater()) {
            dirPath = new File(context.getExternalFilesDir(null), "wysdkdata"); // 使用外部存储
            // The result of mkdirs is not checked; if the folder cannot be made, the returned File
            // points into a missing directory, so readFile reports it missing and writeFile logs
            // an IOException.
            if (!dirPath.exists()) {
                dirPath.mkdirs(); // 创建目录
            }
            return new File(dirPath, fileName);
        } else {
            dirPath = new File(context.getFilesDir(), "wysdkdata"); // 使用内部存储
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }
            return new File(dirPath, fileName);
        }
    }

    /**
     * 读取文件内容
     *
     * @param fileName 文件名
     * @return 返回字符串
     */
    public static String readFile(String fileName) {
        // A missing file gives null, while an existing empty file gives "", so callers can tell
        // the two apart.
        File file = getStorageFile(fileName);
        if (file != null && file.exists()) {
            StringBuilder fileContent = new StringBuilder();
            // API 26 (O) and later open the stream through java.nio Files and older versions use
            // FileInputStream; both decode UTF-8 and read the same way.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                try (java.io.BufferedReader reader = new java.io.BufferedReader(
                        new java.io.InputStreamReader(java.nio.file.Files.newInputStream(file.toPath()), "UTF-8"))) {
                    String line;
                    // readLine strips line terminators and nothing adds them back, so a file
                    // holding "a\nb" is returned as "ab".
                    while ((line = reader.readLine()) != null) {
                        fileContent.append(line);
                    }
                } catch (IOException e) {
                    // After an error partway through, the method still returns whatever lines were
                    // appended before it.
                    FileLogger.error("Error reading file: " + e.getMessage());
                }
            } else {
                try (java.io.BufferedReader reader = new java.io.BufferedReader(
                        new java.io.InputStreamReader(new java.io.FileInputStream(file), "UTF-8"))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        fileContent.append(line);
                    }
                } catch (IOException e) {
                    FileLogger.error("Error reading file: " + e.getMessage());
                }
            }

            return fileContent.toString();
        } else {
            FileLogger.error("File does not exist.");
            return null;
        }
    }

    /**
     * 写入文件
     *
     * @param fileName 文件名
     * @param fileContent 文件内容
     */
    public static void writeFile(String fileName, String fileContent) {
        // Both branches create the file if absent and write from the start, replacing earlier
        // content rather than appending.
        File file = getStorageFile(fileName);
        if (file != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                try (java.io.BufferedWriter writer = new java.io.BufferedWriter(
                        new java.io.OutputStreamWriter(java.nio.file.Files.newOutputStream(file.toPath()), "UTF-8"))) {
                    // Closing the writer at the end of try-with-resources flushes the buffer, and
                    // a failure during that flush lands in the same catch.
                    writer.write(fileContent);
                } catch (IOException e) {
                    FileLogger.error("Error writing file: " + e.getMessage());
                }
            } else {
                try (java.io.BufferedWriter writer = new java.io.BufferedWriter(
                        new java.io.OutputStreamWriter(new java.io.FileOutputStream(file), "UTF-8"))) {
                    writer.write(fileContent);
                } catch (IOException e) {
                    FileLogger.error("Error writing file: " + e.getMessage());
                }
            }
        } else {
            FileLogger.error("File is null, cannot write.");
        }
    }
}
