package com.taobao.cun.bundle.foundation.media.enumeration;

/**
 * The forms a photo can be returned in; each is one bit, and callers ask for several by combining
 * them into a bit set.
 */
public enum GetPhotoResultType {
    FILEPATH(1),
    BITMAP(1 << 1),
    BASE64(1 << 2),
    H5STRING(1 << 3);

    private static final int ALL = FILEPATH.bit | BITMAP.bit | BASE64.bit | H5STRING.bit;

    private final int bit;

    GetPhotoResultType(int bit) {
        this.bit = bit;
    }

    public boolean isSupport(int resultTypeBitSet) {
        return (resultTypeBitSet & bit) != 0;
    }

    public static int combineResultType(GetPhotoResultType... types) {
        int bitSet = 0;
        for (GetPhotoResultType type : types) {
            bitSet |= type.bit;
        }
        return bitSet;
    }

    /**
     * Legal when it asks for at least one known result type.
     */
    public static boolean checkResultTypesBitSet(int resultTypeBitSet) {
        return filterLegalResultTypesBitSet(resultTypeBitSet) != 0;
    }

    public static int filterLegalResultTypesBitSet(int resultTypeBitSet) {
        return resultTypeBitSet & ALL;
    }
}
