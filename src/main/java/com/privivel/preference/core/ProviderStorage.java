package com.privivel.preference.core;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Storage operations shaped like a content provider. query and delete take the same arguments as
 * the provider's, and close releases the backing database.
 */
interface ProviderStorage {
    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);
    Uri insert(Uri uri, ContentValues values);
    int delete(Uri uri, String where, String[] selectionArgs);
    ContentProviderResult[] applyBatch(ContentProvider provider, ArrayList<ContentProviderOperation> operations) throws OperationApplicationException;
    void close();
}
