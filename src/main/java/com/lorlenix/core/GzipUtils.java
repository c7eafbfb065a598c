/*
 * Turns request strings into gzip bytes whose header fields are overwritten with random values,
 * restores those fields on incoming data before inflating it, and signs byte payloads. Senders
 * call compress and then sign the result. Receivers pass Base64 text to decompressString or a
 * response body to decompressBody; both rewrite the header through setGzipHeader, inflate with
 * gunzip, and return null on any failure.
 */
package com.lorlenix.core;

import android.text.TextUtils;

import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.utils.Base64Codec;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 包含了请求包的gzip压缩、结果包的gzip解压以及请求包的签名
 */

public class GzipUtils {

    /**
     * Null or empty input returns null, as does an IOException while compressing.
     */
    public static byte[] compress(String str) {
        if (str == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzipOut = new GZIPOutputStream(out);
            gzipOut.write(str.getBytes());
            // Closing finishes the deflate stream and writes the gzip trailer; reading the buffer
            // before this would give truncated data.
            gzipOut.close();
            byte[] b = out.toByteArray();
            out.flush();
            out.close();
            b = createGzipHeader(b);
            return b;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The text must be Base64; the header bytes are repaired in place before inflating, and the
     * output is decoded as UTF-8.
     */
    public static String decompressString(String str) {
        if (str == null) {
            return null;
        }

        try {
            byte[] b = Base64Codec.decodeBase64(str);
            b = setGzipHeader(b);
            byte[] decompressed = gunzip(b);
            if (decompressed != null) {
                String string = new String(decompressed, "UTF-8");
                return string;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String decompressBody(ResponseBody body) {
        if (body == null) {
            return null;
        }

        try {
            // Reads the whole body into memory before inflating.
            byte[] bytes = body.bytes();
            bytes = setGzipHeader(bytes);
            byte[] decompressed = gunzip(bytes);
            if (decompressed != null) {
                String string = new String(decompressed, "UTF-8");
                return string;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Combines the encoded payload with the account token, or with the stored app secret when that
     * token is empty, and hashes the result; null input or an empty hash gives null.
     */
    public static String sign(byte[] b) {
        if (b == null) {

            return null;
        }
        String encodeStr = PasswordEncoder.encode(b);
        String tokenForSign = SdkConfig.accountToken;
        if (TextUtils.isEmpty(tokenForSign)) {
            tokenForSign = SharedPrefUtils.getInstance().getString("WY_APP_SECRET");
        }
        String resultStr = PasswordEncoder.hash(encodeStr + tokenForSign);
        if (resultStr.equals("")) {
            return null;
        }
        return resultStr;
    }


    /**
     * In the gzip format, byte 3 is the flags byte, so it stays intact while the magic, method and
     * modification-time bytes 0-2 and 4-7 get random values from 0 to 254.
     */
    private static byte[] createGzipHeader(byte[] gzipBytes) {
        if (gzipBytes == null) return null;
        gzipBytes[0] = (byte) (Math.random() * 255);
        gzipBytes[1] = (byte) (Math.random() * 255);
        gzipBytes[2] = (byte) (Math.random() * 255);
        gzipBytes[4] = (byte) (Math.random() * 255);
        gzipBytes[5] = (byte) (Math.random() * 255);
        gzipBytes[6] = (byte) (Math.random() * 255);
        gzipBytes[7] = (byte) (Math.random() * 255);
        return gzipBytes;
    }

    /**
     * Writes back the standard magic 1f 8b and deflate method 08 and zeroes the modification time;
     * byte 3 is kept, and arrays shorter than 8 bytes throw.
     */
    public static byte[] setGzipHeader(byte[] gzipheader) {
        if (gzipheader == null) {
            return null;
        }

        gzipheader[0] = 0x1f;
        gzipheader[1] = (byte) 0x8b;
        gzipheader[2] = 0x08;
        gzipheader[4] = 0;
        gzipheader[5] = 0;
        gzipheader[6] = 0;
        gzipheader[7] = 0;
        return gzipheader;
    }

    /**
     * Inflates in 1024-byte chunks and returns null on IOException; the finally block closes the
     * streams again, which is harmless after a normal close.
     */
    public static byte[] gunzip(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gzipInput = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(data);
            gzipInput = new GZIPInputStream(byteArrayInputStream);
            int size;
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            while ((size = gzipInput.read(buffer, 0, buffer.length)) != -1) {
                byteOut.write(buffer, 0, size);
            }
            gzipInput.close();
            byteArrayInputStream.close();
            byte[] decompressedBytes = byteOut.toByteArray();
            byteOut.flush();
            byteOut.close();
            return decompressedBytes;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzipInput != null) {
                try {
                    gzipInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
