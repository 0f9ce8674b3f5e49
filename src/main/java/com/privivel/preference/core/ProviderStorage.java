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
 * Storage operations shaped like a content provider. query2 and delete2 take the same arguments as
 * query and delete, and close releases the backing database.
 */
interface ProviderStorage {
    Cursor query2(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);
    Uri insert(Uri uri, ContentValues values);
    int delete2(Uri uri, String where, String[] selectionArgs);
    ContentProviderResult[] applyBatch(ContentProvider provider, ArrayList<ContentProviderOperation> operations) throws OperationApplicationException;
    void close();
}
