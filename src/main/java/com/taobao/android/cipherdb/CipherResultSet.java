/*
 * Wraps a native statement handle: next steps through rows, the getters read columns by index or
 * by name, and close frees the statement. Every call goes through the static CipherDBBridge
 * methods with the current handle and the shared flag. Any Error thrown by native code, such as
 * UnsatisfiedLinkError when the libraries failed to load, is caught; the handle is set to 0 and a
 * default comes back instead: 0, 0.0, null, false or -1. A zero handle therefore marks a result
 * set that is closed or has failed.
 */
package com.taobao.android.cipherdb;

public class CipherResultSet {
    /**
     * Public type codes from 1 to 5; the -1 that getType returns on failure matches none of them.
     */
    public static final int TYPE_INTEGER = 1;
    public static final int TYPE_FLOAT = 2;
    public static final int TYPE_TEXT = 3;
    public static final int TYPE_BLOB = 4;
    public static final int TYPE_NULL = 5;
    /**
     * 0 after close or after any caught Error; non-zero only while the native statement is live.
     */
    long handle = 0;
    /**
     * Sent as the isBatch argument of every bridge call; nothing in this class changes it from
     * false.
     */
    boolean shared = false;

    public CipherResultSet(long handle) {
        this.handle = handle;
    }

    public void setHandle(long handle) {
        this.handle = handle;
    }

    public long getHandle() {
        return handle;
    }

    /**
     * The return value is whatever closeStatement reports, or 0 if it threw an Error.
     */
    public int close() {
        int ret = 0;
        try {
            ret = CipherDBBridge.closeStatement(this.handle, shared);
        } catch (Error e) {
            ret = 0;
            handle = 0;
        }

        // Cleared on every path that returns, so a second close passes 0 rather than the freed
        // statement.
        handle = 0;
        return ret;
    }

    /**
     * Returns false at the end of rows, on CipherDBException and on Error, but only the Error case
     * zeroes the handle, so after an exception the statement can still be closed.
     */
    public boolean next() {
        boolean result = false;
        try {
            result = CipherDBBridge.execStepStatement(handle, shared);
        } catch (CipherDBException e) {
            return false;
        } catch (Error e2) {
            result = false;
            handle = 0;
        }

        return result;
    }

    /**
     * A 0 result can mean a stored 0 or a failed native call; after a failure getHandle returns 0,
     * which tells the two apart.
     */
    public int getInt(int iCol) {
        int result = 0;
        try {
            result = CipherDBBridge.getColumnInt(handle, shared, iCol);
        } catch (Error e) {
            result = 0;
            handle = 0;
        }
        return result;
    }

    /**
     * Same as the index version except that the name lookup happens in native code.
     */
    public int getInt(String columnName) {
        int result = 0;
        try {
            result = CipherDBBridge.getColumnInt(handle, shared, columnName);
        } catch (Error e) {
            result = 0;
            handle = 0;
        }
        return result;
    }

    public long getLong(int iCol) {
        long result = 0;
        try {
            result = CipherDBBridge.getColumnLong(handle, shared, iCol);
        } catch (Error e) {
            result = 0;
            handle = 0;
        }
        return result;
    }

    public long getLong(String columnName) {
        long result = 0;
        try {
            result = CipherDBBridge.getColumnLong(handle, shared, columnName);
        } catch (Error e) {
            result = 0;
            handle = 0;
        }
        return result;
    }

    public double getDouble(int iCol) {
        double result = 0.0;
        try {
            result = CipherDBBridge.getColumnDouble(handle, shared, iCol);
        } catch (Error e) {
            result = 0.0;
            handle = 0;
        }
        return result;
    }

    public double getDouble(String columnName) {
        double result = 0.0;
        try {
            result = CipherDBBridge.getColumnDouble(handle, shared, columnName);
        } catch (Error e) {
            result = 0.0;
            handle = 0;
        }
        return result;
    }

    /**
     * null here can be a stored NULL or a failure; check getHandle to tell them apart.
     */
    public String getString(int iCol) {
        String result = null;
        try {
            result = CipherDBBridge.getColumnString(handle, shared, iCol);
        } catch (Error e) {
            result = null;
            handle = 0;
        }
        return result;
    }

    public String getString(String columnName) {
        String result = null;
        try {
            result = CipherDBBridge.getColumnString(handle, shared, columnName);
        } catch (Error e) {
            result = null;
            handle = 0;
        }
        return result;
    }

    public byte[] getBytes(int iCol) {
        byte[] result = null;
        try {
            result = CipherDBBridge.getColumnBytes(handle, shared, iCol);
        } catch (Error e) {
            result = null;
            handle = 0;
        }
        return result;
    }

    public byte[] getBytes(String columnName) {
        byte[] result = null;
        try {
            result = CipherDBBridge.getColumnBytes(handle, shared, columnName);
        } catch (Error e) {
            result = null;
            handle = 0;
        }
        return result;
    }

    /**
     * -1 marks failure, since valid type codes start at TYPE_INTEGER = 1.
     */
    public int getType(int iCol) {
        int result = -1;
        try {
            result = CipherDBBridge.getColumnType(handle, shared, iCol);
        } catch (Error e) {
            result = -1;
            handle = 0;
        }
        return result;
    }

    public int getType(String columnName) {
        int result = -1;
        try {
            result = CipherDBBridge.getColumnType(handle, shared, columnName);
        } catch (Error e) {
            result = -1;
            handle = 0;
        }
        return result;
    }

    /**
     * -1 on failure, outside the range of any valid column index.
     */
    public int getColumnIndex(String columnName) {
        int result = -1;
        try {
            result = CipherDBBridge.getColumnIndex(handle, shared, columnName);
        } catch (Error e) {
            result = -1;
            handle = 0;
        }
        return result;
    }

    public String getColumnName(int iCol) {
        String result = null;
        try {
            result = CipherDBBridge.getColumnName(handle, shared, iCol);
        } catch (Error e) {
            result = null;
            handle = 0;
        }
        return result;
    }

    /**
     * -1 on failure, so a result of 0 means the native call succeeded and reported no columns.
     */
    public int getColumnCount() {
        int result = -1;
        try {
            result = CipherDBBridge.getColumnCount(handle, shared);
        } catch (Error e) {
            result = -1;
            handle = 0;
        }
        return result;
    }
}
