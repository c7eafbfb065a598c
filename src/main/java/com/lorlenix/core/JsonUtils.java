/*
 * Pretty-prints JSON text with line breaks and two-space indents, and parses JSON into a class
 * with Gson. formatJson walks the characters once and uses isEscaped to find where a quoted string
 * ends, so commas and brackets inside strings are copied untouched.
 */
package com.lorlenix.core;

import com.lorlenix.google.gson.Gson;

public class JsonUtils {
    /**
     * 将未格式化的 Json 字符串数据格式化为带换行/缩进的 Json 字符
     * @param json 未格式化的 Json 字符串
     * @return 格式化后的 Json 字符串
     */
    public static String formatJson(String json) {
        try {
            char[] array = json.toCharArray();

            StringBuilder result = new StringBuilder();
            int i = 0;
            int indent = 0;
            // Existing whitespace is copied and nothing is validated. {"a":1} becomes { on one
            // line, "a":1 indented two spaces, then } on its own line.
            while (i < array.length) {
                //根据字符分别处理
                switch (array[i]) {
                    case ',':
                        result.append(',');
                        result.append('\n');
                        result.append(indent(indent));
                        break;
                    case '{':
                    case '[':
                        indent += 1;
                        result.append(array[i]);
                        result.append('\n');
                        result.append(indent(indent));
                        break;
                    case '}':
                    case ']':
                        indent -= 1;
                        result.append('\n');
                        result.append(indent(indent));
                        result.append(array[i]);
                        break;
                    case '"':
                        result.append(array[i]);
                        //当开始有引号时，要开始循环去获取引号里的东西
                        while (++i < array.length) {
                            result.append(array[i]);
                            //碰到下一个未转义的引号才结束
                            if (array[i] == '"' && isEscaped(array, i - 1)) {
                                break;
                            }
                        }
                        break;
                    default:
                        result.append(array[i]);
                        break;
                }
                i++;
            }

            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return json;
        }
    }

    /**
     * 缩进个数
     * @param indent 给定的缩进层数
     * @return 每层两个空格组成的缩进
     */
    private static String indent(int indent) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < indent; i++) {
            result.append("  ");
        }
        return result.toString();
    }

    /**
     * 判断 \" 中的 \ 是否是转义字符，
     * @param array 传入的字符数组
     * @param index 给定的下标
     * @return true 为不是转义字符
     */
    private static boolean isEscaped(char[] array, int index) {
        // Counts the backslashes running back from index, and true means the count is even, so the
        // quote after them is not escaped. One backslash gives false and the string goes on; two
        // give true and it ends.
        int backslashCount = 0;
        while (index > -1) {
            if (array[index] == '\\') {
                backslashCount += 1;
            } else {
                return backslashCount % 2 == 0;
            }
            index -= 1;
        }
        return  backslashCount % 2 == 0;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // A null json or class gives null without calling Gson.
        if (json == null || clazz == null) {
            return null;
        }
        return new Gson().fromJson(json, clazz);
    }
}
