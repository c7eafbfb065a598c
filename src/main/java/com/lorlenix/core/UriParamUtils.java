/*
 * Reads one decoded query parameter from a Uri and maps an absent parameter to an empty string.
 */
package com.lorlenix.core;

import android.net.Uri;

/**
 * Query parameters of the SDK's page links; an absent parameter reads as "".
 */
public class UriParamUtils {

   public static String getParam(Uri uri, String key) {
      // Uri.getQueryParameter throws UnsupportedOperationException for opaque URIs.
      String value = uri.getQueryParameter(key);
      return value == null ? "" : value;
   }

   public static String getQueryParam(Uri uri, String key) {
      return getParam(uri, key);
   }
}
