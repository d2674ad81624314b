/*
 * Resolves a content or file Uri to a filesystem path. getPath first handles document Uris by
 * their provider authority. External-storage ids map onto the primary external storage directory.
 * Download ids either carry a raw path or a numeric row in the public downloads table. Media ids
 * name a MediaStore table and a row. Other content Uris are queried as they stand, and file Uris
 * give their own path. Every lookup goes through getDataColumn, which reads the _data column of
 * the first matching row.
 */
package com.zaldenix.kkdapp.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a Uri returned by a picker, including the document Uris that Android 4.4
 * (KitKat) and later hand out.
 */
public class GetPathFromUri4kitkat {

	private static final String EXTERNAL_STORAGE_DOCS = "com.android.externalstorage.documents";
	private static final String DOWNLOADS_DOCS = "com.android.providers.downloads.documents";
	private static final String MEDIA_DOCS = "com.android.providers.media.documents";

	/** The file path, or null when the Uri does not lead to one. */
	public static String getPath(Context context, Uri uri) {
		// Checked before the scheme tests below, because document Uris also use the content scheme
		// and would otherwise be queried as they stand.
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if (EXTERNAL_STORAGE_DOCS.equals(authority)) {
				// "primary:DCIM/a.jpg"
				String[] split = docId.split(":");
				// Only the primary volume maps to a known directory. An id of any other volume, or
				// one with nothing after the colon, gives null.
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
				}
				return null;
			}
			if (DOWNLOADS_DOCS.equals(authority)) {
				// A "raw:" id already holds the path: "raw:/sdcard/Download/a.pdf" gives
				// "/sdcard/Download/a.pdf".
				if (docId.startsWith("raw:")) {
					return docId.substring(4);
				}
				try {
					Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			}
			if (MEDIA_DOCS.equals(authority)) {
				// "image:1234"
				String[] split = docId.split(":");
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				// A type other than image, video or audio, or an id with no row part, returns null
				// before any query.
				if (contentUri == null || split.length < 2) {
					return null;
				}
				// The row part is matched against _ID, so "image:1234" queries the Images table
				// for _ID = 1234.
				return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
						new String[] { split[1] });
			}
			return null;
		}
		if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/** The _data column of the first row the query returns. */
	private static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		String column = MediaStore.MediaColumns.DATA;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { column }, selection,
					selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws IllegalArgumentException when the column is
				// missing. That is caught below as a RuntimeException, logged, and turned into
				// null.
				return cursor.getString(cursor.getColumnIndexOrThrow(column));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit, including the early return above, so the cursor is always
			// closed.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
