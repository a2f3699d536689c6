/*
 * Turns a picked image's file URI into a MediaStore content URI, so its DATA column can be
 * queried.
 */
package com.lanvilor.cits.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtil {

	/**
	 * 相册返回的 file:// 地址换成媒体库的 content:// 地址，便于查 DATA 列
	 */
	public static Uri geturi(Intent intent, Context context) {
		Uri uri = intent.getData();
		// Only file-scheme URIs are looked up. Content URIs and a null result pass through
		// unchanged.
		if (uri != null && "file".equals(uri.getScheme())) {
			ContentResolver cr = context.getContentResolver();
			Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.ImageColumns._ID },
					MediaStore.Images.ImageColumns.DATA + "=?", new String[] { uri.getPath() }, null);
			if (cur != null) {
				if (cur.moveToFirst()) {
					// The content URI is built from the matching row's _ID. If no row has that
					// path, the original file URI is returned.
					uri = Uri.parse("content://media/external/images/media/" + cur.getInt(0));
				}
				// The cursor is closed whether or not a row matched.
				cur.close();
			}
		}
		return uri;
	}
}
