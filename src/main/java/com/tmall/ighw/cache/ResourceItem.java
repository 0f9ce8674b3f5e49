/*
 * Holds one loaded resource: its content stream, headers, mime type, encoding, local path, source
 * type and load statistics. The TYPE_ constants record where the item came from. getSource turns
 * them into the labels used by toString and toArgs, and isRemoteDataSource tells ResRepository
 * which hits to write back. Parcelling reads the stream fully into a byte array, and the Parcel
 * constructor rebuilds it as an in-memory stream; clone copies the bytes so that both items can be
 * read on their own.
 */
package com.tmall.ighw.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.tmall.ighw.common.utility.IOUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ResourceItem implements Parcelable {

    /**
     * Source types; each maps to a label in getSource, and TYPE_NETWORK and TYPE_ACCS also count
     * as remote in isRemoteDataSource.
     */
    public static final int TYPE_NETWORK = 0;
    public static final int TYPE_DISK = 1;
    public static final int TYPE_ZIP = 2;
    public static final int TYPE_ASSET = 3;
    public static final int TYPE_RAW = 4;
    public static final int TYPE_MEM = 5;
    public static final int TYPE_ACCS = 6;

    private String path;

    private ResStatistics statistics;

    /**
     * A single stream backs the item. writeToParcel reads it to the end, while clone replaces it
     * with the copied bytes.
     */
    private InputStream is;

    private String mimeType;
    /**
     * The encoding of the resource
     */
    private String enCoding = "UTF-8";

    private int type;

    private Map<String, String> headers;

    public ResourceItem(InputStream data, Map<String, String> headers, int type,
                        String path, String mimeType) {
        this.is = data;
        this.headers = headers;
        this.type = type;
        this.path = path;
        this.mimeType = mimeType;
    }

    /**
     * Field order must mirror writeToParcel: statistics, content bytes, mimeType, enCoding, header
     * count and pairs, type, path.
     */
    protected ResourceItem(Parcel in) {
        statistics = in.readParcelable(ResStatistics.class.getClassLoader());
        is = new ByteArrayInputStream(in.createByteArray());
        mimeType = in.readString();
        enCoding = in.readString();

        int size = in.readInt();
        // Sized from the written count; a count of zero, which is also what null headers are
        // written as, yields an empty map rather than null.
        headers = new HashMap<>(size);
        for (int i = 0; i < size; i ++) {
            String key = in.readString();
            String value = in.readString();
            headers.put(key, value);
        }
        type = in.readInt();
        path = in.readString();
    }

    public ResStatistics getStatistics() {
        return statistics;
    }

    public void setStatistics(ResStatistics statistics) {
        this.statistics = statistics;
    }

    public InputStream getInputStream() {
        return is;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getEnCoding() {
        return enCoding;
    }

    public void setEnCoding(String enCoding) {
        this.enCoding = enCoding;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Reads the whole stream into memory once, after which this item and the copy each hold their
     * own ByteArrayInputStream over the same bytes. The copy is typed TYPE_MEM whatever this
     * item's type, so a disk item's clone reports "memory". It shares this item's headers map and
     * statistics object.
     */
    @Override
    public ResourceItem clone() throws CloneNotSupportedException {
        final ResourceItem target;
        // Wraps a stream without mark support so that mark and reset are available.
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }
        try {
            is.mark(is.available() + 1);
            byte[] bytes = IOUtils.readBytes(is);
            IOUtils.closeQuietly(is);
            is = new ByteArrayInputStream(bytes);
            target = new ResourceItem(new ByteArrayInputStream(bytes),
                headers, TYPE_MEM, path, mimeType);
            target.setEnCoding(enCoding);
            target.setStatistics(statistics);
            return target;
        } catch (Throwable e) {
            throw new CloneNotSupportedException(e.getMessage());
        } finally {
            try {
                // On success this rewinds the new ByteArrayInputStream to its start; on failure it
                // tries to return the buffered stream to the mark, and a failed reset is ignored.
                is.reset();
            } catch (IOException e) {

            }
        }
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return this.path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first because the Parcel constructor reads it first.
        dest.writeParcelable(statistics, flags);

        try {
            dest.writeByteArray(IOUtils.readBytes(is));
        } catch (IOException e) {
            // An empty array keeps the later fields in place for the reader.
            dest.writeByteArray(new byte[0]);
        }

        dest.writeString(mimeType);
        dest.writeString(enCoding);

        // The count is written first and the reader sizes its map from it; null headers count 0.
        Map<String, String> headers = this.headers == null ? new HashMap<String, String>() : this.headers;
        dest.writeInt(headers.size());
        for (Map.Entry<String, String> item : headers.entrySet()) {
            dest.writeString(item.getKey());
            dest.writeString(item.getValue());
        }
        // Type and path go last, matching the order the reader reads them.
        dest.writeInt(type);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResourceItem> CREATOR = new Creator<ResourceItem>() {
        @Override
        public ResourceItem createFromParcel(Parcel in) {
            return new ResourceItem(in);
        }

        @Override
        public ResourceItem[] newArray(int size) {
            return new ResourceItem[size];
        }
    };

    @Override
    public String toString() {
        return String.format("path: %s, mimeType: %s, url: %s, source: %s, cost: %s", path,
            mimeType, this.statistics == null ? null : statistics.url, getSource(type),
            this.statistics == null ? null : String.valueOf(statistics.costTime));
    }

    /**
     * Arguments for the utEvent logs; url and duration are null when no statistics were set, as
     * for an item that load has not returned yet.
     */
    public Map<String, String> toArgs() {
        Map<String, String> map = new HashMap<>();
        map.put("url", this.statistics == null ? null : statistics.url);
        map.put("type", getSource(type));
        map.put("duration", this.statistics == null ? null : String.valueOf(statistics.costTime));
        map.put("mimeType", mimeType);
        map.put("path", path);
        return map;
    }

    /**
     * Values outside the seven constants, such as 7, map to "unknown"; TYPE_ACCS is labelled
     * "download".
     */
    public static String getSource(int type) {
        String source = "unknown";
        switch (type) {
            case TYPE_NETWORK:
                source = "net";
                break;

            case TYPE_RAW:
                source = "res";
                break;

            case TYPE_DISK:
                source = "disk";
                break;

            case TYPE_ASSET:
                source = "asset";
                break;

            case TYPE_ZIP:
                source = "zip";
                break;

            case TYPE_MEM:
                source = "memory";
                break;

            case TYPE_ACCS:
                source = "download";
                break;
        }
        return source;
    }

    /**
     * Hits whose type satisfies this check are saved to every writeable cache by
     * ResRepository.load.
     */
    public static boolean isRemoteDataSource(int type) {
        return type == TYPE_NETWORK || type == TYPE_ACCS;
    }

}
