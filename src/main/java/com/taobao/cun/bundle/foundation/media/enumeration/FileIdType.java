package com.taobao.cun.bundle.foundation.media.enumeration;

/**
 * The kind of a remote file's id: a general file id or an OSS file id (which needs a signed link).
 */
public enum FileIdType {
    GENERAL(0),
    OSS(1);

    private final int id;

    FileIdType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * An unknown id is a general file id.
     */
    public static FileIdType ofFileIdType(int id) {
        for (FileIdType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return GENERAL;
    }
}
