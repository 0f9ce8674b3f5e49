/*
 * Stand-in for the photo picker library's album list (see Pissarro): the device's images grouped
 * by folder (bucket), newest first, one row each through the library's AlbumAdapter.
 */
package com.taobao.android.pissarro.album.fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taobao.android.pissarro.album.adapter.AlbumAdapter;
import com.taobao.android.pissarro.album.entities.MediaAlbums;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImageAlbumFragment extends Fragment {
    private static final String[] PROJECTION = {MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};

    private AdapterView.OnItemClickListener mOnItemClickListener;
    private AlbumAdapter mAdapter;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public AlbumAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        mAdapter = new AlbumAdapter(getContext(), queryAlbums(getContext()), false);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(mOnItemClickListener);
        return listView;
    }

    /** One row per bucket: its first (newest) image is the cover; the rows keep that order. */
    static Cursor queryAlbums(Context context) {
        MatrixCursor albums = new MatrixCursor(MediaAlbums.COLUMNS);
        Cursor images = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (images == null) {
            return albums;
        }
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        try {
            while (images.moveToNext()) {
                Object[] row = buckets.get(images.getString(0));
                if (row == null) {
                    row = new Object[]{buckets.size(), images.getString(0), images.getString(1), images.getString(2), 0};
                    buckets.put(images.getString(0), row);
                }
                row[4] = (Integer) row[4] + 1;
            }
        } finally {
            images.close();
        }
        for (Object[] row : buckets.values()) {
            albums.addRow(row);
        }
        return albums;
    }
}
