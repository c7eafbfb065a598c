/*
 * Turns a chooser Uri into a path: file Uris give their path directly, media document Uris are
 * first rewritten to a MediaStore content Uri, and content Uris are queried for the DATA column.
 */
package com.lorlenix.core;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked file's Uri into a file path, for the H5 file chooser.
 */
public class FileUtil {

   /**
    * Returns the file path of a file:// or media content Uri, or null when it has none.
    */
   public static String getPath(Context context, Uri uri) {
      // For a file Uri, the path is returned without touching the resolver.
      if ("file".equalsIgnoreCase(uri.getScheme())) {
         return uri.getPath();
      }
      if (DocumentsContract.isDocumentUri(context, uri)
              && "com.android.providers.media.documents".equals(uri.getAuthority())) {
         // Document id is "<type>:<row id>", e.g. "image:42".
         String[] parts = DocumentsContract.getDocumentId(uri).split(":");
         // Any type other than video or audio falls through to the images table.
         Uri contentUri = "video".equals(parts[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                 : "audio".equals(parts[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                 : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
         // The part after the colon must be numeric; otherwise Long.parseLong throws
         // NumberFormatException, which this method does not catch.
         uri = ContentUris.withAppendedId(contentUri, Long.parseLong(parts[1]));
      }
      if ("content".equalsIgnoreCase(uri.getScheme())) {
         String[] projection = {MediaStore.MediaColumns.DATA};
         // try-with-resources closes the cursor. A failing query or a missing DATA column is
         // logged and ends in null.
         try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
               return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
         } catch (Exception e) {
            FileLogger.error("FileUtil getPath:" + e);
         }
      }
      // Other schemes and content queries with no row also end here.
      return null;
   }
}
