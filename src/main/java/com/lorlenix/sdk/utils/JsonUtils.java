/*
 * JSON helpers: one turns a JSON string into an object of a given class with Gson, and the other
 * pretty-prints a JSON string. The pretty-printer walks the characters, adds line breaks and
 * two-space indentation for each nesting level, and copies quoted strings unchanged.
 */
package com.lorlenix.sdk.utils;

import com.lorlenix.google.gson.Gson;

public class JsonUtils {

    /**
     * Either argument being null gives null; a new Gson is built on each call, and malformed JSON
     * makes Gson throw instead of returning null.
     */
    public static <T> T fromJson3(String json, Class<T> classOfT){
        if(json==null||classOfT==null){
            return null;
        }else{
            Gson gson = new Gson();
            T obc = gson.fromJson(json, classOfT);
            return obc;
        }
    }

    /**
     * Two spaces per level; a count of zero or less gives an empty string.
     */
    private static String indent(int count) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            stringBuilder.append("  ");
        }
        return stringBuilder.toString();
    }

    /**
     * Json 格式化
     * @param json 原文
     * @return 格式化原文
     */
    public static String formatJson(String json) {
        try {
            // A null json throws here; the exception is caught below and null is returned.
            char[] sc = json.toCharArray();
            StringBuilder stringBuilder = new StringBuilder();
            int level = 0;
            for (int i = 0; i < sc.length; i++) {
                // Quoted text is copied as it stands, so commas and brackets inside strings add no
                // breaks; the copy ends at the first quote preceded by an even number of
                // backslashes.
                if (sc[i] == '\"') {
                    stringBuilder.append(sc[i]);
                    while (++i < sc.length) {
                        if (sc[i] == '\"' && isEscaped(sc, i - 1)) {
                            stringBuilder.append(sc[i]);
                            break;
                        }
                        stringBuilder.append(sc[i]);
                    }
                } else if (sc[i] == ',') {
                    stringBuilder.append(',');
                    stringBuilder.append('\n');
                    stringBuilder.append(indent(level));
                } else if (sc[i] == '{' || sc[i] == '[') {
                    level++;
                    stringBuilder.append(sc[i]);
                    stringBuilder.append('\n');
                    stringBuilder.append(indent(level));
                } else if (sc[i] == '}' || sc[i] == ']') {
                    level--;
                    stringBuilder.append('\n');
                    stringBuilder.append(indent(level));
                    stringBuilder.append(sc[i]);
                } else {
                    stringBuilder.append(sc[i]);
                }
            }
            return stringBuilder.toString();
        }catch (Exception e){
            e.printStackTrace();
            return json;
        }
    }

    // 向前统计连续反斜杠个数，为偶数时返回true(引号未被转义)
    private static boolean isEscaped(char[] sc, int index) {
        // Returns true when the run of backslashes ending at index has even length, meaning the
        // following quote closes the string; two backslashes give true and one gives false.
        boolean result = false;
        int count = 0;
        while (index>-1&&sc[index] == '\\') {
            count++;
            index--;
        }
        result = (count % 2 == 0);
        return result;
    }
}
