/*
 * Converts between byte arrays and standard Base64 text that uses the '+' and '/' alphabet with
 * '=' padding. encodeBase64 packs each 3-byte group into four 6-bit alphabet indexes and adds a
 * space after every 15 groups. decodeBase64 collects bytes in a ByteArrayOutputStream filled by
 * decodeToStream, which skips whitespace before each 4-character group and maps every character
 * through decodeBase64Char. The inserted spaces fall between groups, so the decoder accepts the
 * encoder's output as it is.
 */
package com.lorlenix.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64编码
 */
public class Base64Codec {
    static private final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Returns the 6-bit value of one character: 'A'-'Z' give 0-25, 'a'-'z' give 26-51, '0'-'9'
     * give 52-61, '+' gives 62 and '/' gives 63. '=' gives 0 so a padded group can still be
     * summed, and callers check the raw character to decide how many bytes to emit. Any other
     * character throws RuntimeException.
     */
    static private int decodeBase64Char(char ch) {
        if (ch >= 'A' && ch <= 'Z')
            return ch - 'A' + 0;
        if (ch >= 'a' && ch <= 'z')
            return ch - 'a' + 26;
        if (ch >= '0' && ch <= '9')
            return ch - '0' + 26 + 26;
        switch (ch) {
            case '+':
                return 0x3e;
            case '/':
                return 0x3f;
            case '=':
                return 0x00;
            default:
                throw new RuntimeException("unexpected code: " + ch);
        }
    }

    static public String encodeBase64(byte buff[]) {
        int codesPerLine = 15;
        int kk = 0;
        int code = 0;
        int lineLength = 0;
        int buffLength = buff.length;
        StringBuffer out = new StringBuffer(buff.length * 3 / 2);
        // The loop handles only complete 3-byte groups. For example, length 7 gives a bound of 4,
        // so groups start at 0 and 3 and the loop exits with kk = 6 and one byte left for the
        // tail.
        int kkBound = buffLength - 3;
        for (; kk <= kkBound; kk += 3) {
            // Masking with 0xff stops negative bytes from sign-extending into the upper bits, so
            // byte -1 contributes 255 rather than all ones.
            code = (((int) (buff[kk] & 0xff)) << 16) |
                    (((int) (buff[kk + 1] & 0xff)) << 8) |
                    (((int) (buff[kk + 2] & 0xff)) << 0);
            out.append(ALPHABET[(code >> 18) & 0x3f]);
            out.append(ALPHABET[(code >> 12) & 0x3f]);
            out.append(ALPHABET[(code >> 6) & 0x3f]);
            out.append(ALPHABET[(code >> 0) & 0x3f]);
            // lineLength counts 4-character groups, not characters, so a space follows every 60
            // output characters.
            lineLength++;
            if (lineLength >= codesPerLine) {
                out.append(" ");
                lineLength = 0;
            }
        }

        // Two leftover bytes carry 16 bits, which fill three characters and one '='. One leftover
        // byte fills two characters and '=='. With empty input the bound is -3, the loop is
        // skipped, and kk = 0 matches neither branch, so the result is "".
        if (kk == buffLength - 2) {
            code = (((int) (buff[kk] & 0xff)) << 16) | (((int) (buff[kk + 1] & 0xff)) << 8);
            out.append(ALPHABET[(code >> 18) & 0x3f]);
            out.append(ALPHABET[(code >> 12) & 0x3f]);
            out.append(ALPHABET[(code >> 6) & 0x3f]);
            out.append("=");
        } else if (kk == buffLength - 1) {
            code = (((int) (buff[kk] & 0xff)) << 16);
            out.append(ALPHABET[(code >> 18) & 0x3f]);
            out.append(ALPHABET[(code >> 12) & 0x3f]);
            out.append("==");
        }
        return out.toString();
    }

    /**
     * Whitespace, meaning any character <= ' ', is skipped only between groups, not inside one.
     * Each group must have all four characters, or charAt throws StringIndexOutOfBoundsException.
     */
    static private void decodeToStream(String in, OutputStream out) throws IOException {
        int i = 0;
        int iMax = in.length();
        int code = 0;

        for (; ; ) {
            // 跳过空白字符
            while (i < iMax && in.charAt(i) <= ' ')
                i++;
            if (i == iMax)
                break;
            // Worked case: "TWFu" maps to 19, 22, 5 and 46, which combine to 0x4D616E and then
            // write the bytes 0x4D, 0x61 and 0x6E.
            code = ((decodeBase64Char(in.charAt(i))) << 18) +
                    ((decodeBase64Char(in.charAt(i + 1))) << 12) +
                    ((decodeBase64Char(in.charAt(i + 2))) << 6) +
                    ((decodeBase64Char(in.charAt(i + 3))));
            out.write((code >> 16) & 0xFF);
            // '=' in the third slot means the group carried one byte, and '=' in the fourth slot
            // means two. Decoding stops at the first padded group, and any text after it is
            // ignored.
            if (in.charAt(i + 2) == '=')
                break;
            out.write((code >> 8) & 0xFF);
            if (in.charAt(i + 3) == '=')
                break;
            out.write((code) & 0xFF);
            i += 4;
        }
    }

    /**
     * 解码字符串
     *
     * @param in 待解码的字符串
     * @return 解码之后的byte[]
     */
    static public byte[] decodeBase64(String in) {
        // An IOException from the stream is rethrown unchecked. A RuntimeException from an invalid
        // character passes to the caller unchanged.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            decodeToStream(in, bo);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        final byte[] ret = bo.toByteArray();
        try {
            bo.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }
        return ret;
    }
}
