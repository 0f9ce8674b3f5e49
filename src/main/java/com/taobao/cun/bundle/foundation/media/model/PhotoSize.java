/*
 * Immutable, parcelable width and height pair. 0x0 means the original size and both dimensions
 * positive means an exact size. The constructor accepts any values, so callers use checkLegal or
 * checkActualSize to enforce these rules. Equality and hashing are by value on both dimensions.
 */
package com.taobao.cun.bundle.foundation.media.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * 图片大小
 */
public final class PhotoSize implements Parcelable {
    public static final int MAX_WIDTH = 2000;
    public static final int MAX_HEIGHT = 2000;

    public final int width;
    public final int height;

    public PhotoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 检测大小的合法性，其规则
     * <ol>
     * <li>非负数</li>
     * <li>要么都是0；要么都大于零</li>
     * </ol>
     *
     * @return 是否合法
     */
    public boolean checkLegal() {
        // Examples: (0,0) and (100,200) are legal, while (0,200) and (-1,-1) are not.
        return (width == 0 && height == 0) || (width > 0 && height > 0);
    }

    /**
     * 检测大小的实际大小（都是准确值）。
     *
     * @return 是否合法
     */
    public boolean checkActualSize() {
        return width > 0 && height > 0;
    }

    /**
     * 检测大小是否为原始大小。
     *
     * @return 是否为原始大小
     */
    public boolean isOriginalSize() {
        // 宽高都为0，即为原始大小
        return width == 0 && height == 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (this == obj)
            return true;

        if (obj instanceof PhotoSize) {
            PhotoSize other = ((PhotoSize) obj);
            return width == other.width
                    && height == other.height;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Width is rotated by 16 bits before the XOR, so swapped sizes usually hash apart. For
        // example, (1,2) gives 2^65536=65538 and (2,1) gives 1^131072=131073.
        return height ^
                (width << 16 | width >>> 16);
    }

    @Override
    public String toString() {
        // Prints Object's default identity string in brackets followed by {width-height}, such as
        // {100-200}.
        return String.format(Locale.US,
                "[%1$s]{%2$d-%3$d}", super.toString(), width, height);
    }

    //region parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, width then height, must match the read order in the Parcel constructor.
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<PhotoSize> CREATOR = new Creator<PhotoSize>() {
        @Override
        public PhotoSize createFromParcel(Parcel source) {
            return new PhotoSize(source);
        }

        @Override
        public PhotoSize[] newArray(int size) {
            return new PhotoSize[size];
        }
    };

    private PhotoSize(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
    }

    //endregion parcelable
}
