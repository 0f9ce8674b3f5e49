/*
 * Cursor-backed list adapter for albums. Each row is inflated from the album item layout and then
 * filled from the cursor's current row through MediaAlbums.valueOf, showing the display name, a
 * formatted total count and a cover thumbnail.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.MediaAlbums;

public class AlbumAdapter extends CursorAdapter {

    private ImageOptions mOptions;
    private Context mContext;

    public AlbumAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        // Covers load as 300 by 300 thumbnails; both constructors build the same options.
        mOptions = new ImageOptions.Builder().asThumbnail().override(300, 300).build();
        mContext = context;
    }

    public AlbumAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        mOptions = new ImageOptions.Builder().asThumbnail().override(300, 300).build();
        mContext = context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list attaches the returned row itself.
        return LayoutInflater.from(context).inflate(R.layout.pissarro_album_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Runs for new and recycled rows alike, so every field is set again from the cursor each
        // time.
        MediaAlbums album = MediaAlbums.valueOf(cursor);
        ((TextView) view.findViewById(R.id.album_display_name)).setText(album.getBucketDisplayName(mContext));
        ((TextView) view.findViewById(R.id.album_total)).setText(String.format(mContext.getString(R.string.pissarro_album_total), album.getCount()));
        ImageView imageView = (ImageView) view.findViewById(R.id.album_cover);
        Pissarro.getImageLoader().display(album.getCoverPath(), mOptions, imageView);
    }
}
