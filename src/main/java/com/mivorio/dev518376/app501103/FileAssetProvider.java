/*
 * Exposes the app's bundled assets through content URIs, where the URI path without its leading
 * slash names the asset. openAssetFile and openTypedAssetFile both open that asset with
 * AssetManager.openFd and turn any failure into a FileNotFoundException with a localized message.
 * query returns a single row holding the file name, the size when it is known, a MIME type and a
 * data column, and getType reports "image/jpeg" for every URI. insert, update and delete change
 * nothing and return null or 0.
 */
package com.mivorio.dev518376.app501103;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	/**
	 * Set in onCreate, which the platform runs before it serves any request.
	 */
	private AssetManager assetManager;

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Example: the path "/photos/a.jpg" becomes "photos/a.jpg"; a null or empty path instead
		// raises FileNotFoundException.
		String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1); // Strip off leading "/"
		if (path == null) throw new FileNotFoundException(getOpenErrorMessage(uri));
		AssetFileDescriptor fd;
		try {
			// openFd works only for assets stored uncompressed in the package; it throws for
			// compressed ones, and that is reported as FileNotFoundException.
			fd = assetManager.openFd(path);
		} catch (IOException e) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
		return fd;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
		// Resolves the asset exactly as openAssetFile does; neither mimeType nor opts is
		// consulted.
		String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1); // Strip off leading "/"
		if (path == null) throw new FileNotFoundException(getOpenErrorMessage(uri));
		AssetFileDescriptor fd;
		try {
			fd = assetManager.openFd(path);
		} catch (IOException e) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
		return fd;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		long fileSize = 0;
		String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1); // Strip off leading "/"
		if (path != null) {
			try {
				// Opened only to read its length, then closed straight away.
				AssetFileDescriptor fd = assetManager.openFd(path);
				if (fd != null) {
					fileSize = fd.getLength();
					fd.close();
				}
			} catch (IOException e) {
				// size is left as read so far; an unreadable asset reports no size
			}
		}

		String lastPathSegment = uri.getLastPathSegment(); // the segment with only the filename

		String[] cols;
		// A size of 0 covers an empty asset, an unreadable one and a missing path alike; in each
		// case the SIZE column is dropped rather than reporting 0.
		if (fileSize == 0) {
			cols = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		} else
			cols = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};

		MatrixCursor cur = new MatrixCursor(cols);

		Object[] values;
		if (fileSize == 0)
			values = new Object[]{lastPathSegment, "image/jpeg", lastPathSegment};
		else
			values = new Object[]{lastPathSegment, fileSize, "image/jpeg", lastPathSegment};
		cur.addRow(values);

		return cur;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	private static String getOpenErrorMessage(Uri uri) {
		// Goes through the application instance because this static helper has no provider
		// context; the URI is formatted into the string resource.
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
}
