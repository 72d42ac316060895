// Stand-in for a part of the device: its media store, the content provider under the authority "media"
// (MediaStore.AUTHORITY), which Robolectric's host lacks. Only what the framework calls when an app that targets
// below SDK 30 hands a file:// URI to the camera (Intent's conversion of MediaStore.EXTRA_OUTPUT): MediaStore.scanFile,
// the provider call "scan_file", which answers the content URI of the scanned file, one id a file.
package com.example.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    private final List<String> scanned = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** "scan_file" with the file's absolute path: the file's item in the external files collection. */
    @Override
    public synchronized Bundle call(String method, String path, Bundle extras) {
        if (!scanned.contains(path)) {
            scanned.add(path);
        }
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM,
                ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), scanned.indexOf(path) + 1));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
