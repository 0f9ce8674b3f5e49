/*
 * Java side of a native database library: the static block loads the native code, and each native
 * method takes a database handle from getDBHandleInstance or a statement handle from
 * createStatement. Database methods work on the first kind, and the statement, bind and column
 * methods work on the second. notifyUpgrade is the one Java-side method, relaying version changes
 * to the owning CipherDB's upgrade listener.
 */
package com.taobao.android.cipherdb;

public class CipherDBBridge {

    static {
        // sqlite3 is loaded before cipherdb; if either load throws, the rest of the block is
        // skipped and each native method later throws UnsatisfiedLinkError when called.
        try{
            System.loadLibrary("sqlite3");
            System.loadLibrary("cipherdb");
        }catch (Throwable e){
            // load failures are ignored here
        }
    }

    /**
     * The owning database, read only by notifyUpgrade.
     */
    private CipherDB db = null;

    public CipherDBBridge(CipherDB db) {
        this.db = db;
    }

    /**
     * Does nothing when no upgradeListener is set; db itself must be non-null or this throws
     * NullPointerException.
     */
    public void notifyUpgrade(int oldVersion, int newVersion) {
        if (db.upgradeListener!= null) {
            db.upgradeListener.onUpgrade(db, oldVersion, newVersion);
        }
    }

    /**
     * The returned value is the handle passed as the first argument to openDB, execSQL, the
     * transaction methods, close and createStatement.
     */
    public native long getDBHandleInstance();

    /**
     * The key string and its length are passed as separate arguments.
     */
    public native int openDB(long handle, boolean isBatch, String file, int flag, String key, int keyLen);

    public native int execSQL(long handle, boolean isBatch, String sql) throws  CipherDBException;

    public native int execBatchUpdate(long handle, String sql, boolean async) throws CipherDBException;

    public native int beginTransaction(long handle, boolean isBatch) throws  CipherDBException;

    public native int endTransaction(long handle, boolean isBatch);

    public native int setTransactionSuccessful(long handle, boolean isBatch);

    public native int getChangeCount(long handle, boolean isBatch, boolean total);

    public native void close(long handle);

    /**
     * Returns the statement handle (hstmt) that the bind, step and column methods take, and that
     * CipherResultSet wraps and later frees via closeStatement.
     */
    public native long createStatement(long handle, boolean isBatch, String sql) throws  CipherDBException;

    /**
     * Static, like the step and column readers, so CipherResultSet can call it with only a handle
     * and no bridge instance.
     */
    public static native int closeStatement(long hstmt, boolean isBatch) throws CipherDBException;

    public native int reset(long hstmt, boolean isBatch) throws CipherDBException;

    public native int getParamCount(long hstmt, boolean isBatch) throws CipherDBException;

    public native int bind(long hstmt, boolean isBatch, int index, int value) throws CipherDBException;

    public native int bind(long hstmt, boolean isBatch, int index, double value) throws CipherDBException;

    public native int bind(long hstmt, boolean isBatch, int index, String value) throws CipherDBException;

    public native int bind(long hstmt, boolean isBatch, int index, byte[] value) throws CipherDBException;

    public native int bind(long hstmt, boolean isBatch, int index) throws CipherDBException;

    public native int clearBindings(long hstmt, boolean isBatch) throws CipherDBException;

    /**
     * CipherResultSet.next returns this boolean directly as its row-available result.
     */
    public static native boolean execStepStatement(long hstmt, boolean isBatch) throws CipherDBException;

    public native int execStatement(long hstmt, boolean isBatch) throws CipherDBException;

    public static native int getColumnCount(long hstmt, boolean isBatch) throws CipherDBException;

    public static native String getColumnName(long hstmt, boolean isBatch, int iCol) throws CipherDBException;

    public static native int getColumnInt(long hstmt, boolean isBatch, int index) throws CipherDBException;

    public static native long getColumnLong(long hstmt, boolean isBatch, int index) throws CipherDBException;

    public static native double getColumnDouble(long hstmt, boolean isBatch, int index) throws CipherDBException;

    public static native String getColumnString(long hstmt, boolean isBatch, int index) throws CipherDBException;

    public static native byte[] getColumnBytes(long hstmt, boolean isBatch, int index) throws CipherDBException;

    public static native int getColumnType(long hstmt, boolean isBatch, int index) throws CipherDBException;

    /**
     * Paired by name with the index-based getters above; each String overload resolves the column
     * from its name in native code.
     */
    public static native int getColumnIndex(long hstmt, boolean isBatch, String columnName) throws CipherDBException;

    public static native int getColumnInt(long hstmt, boolean isBatch, String columnName) throws CipherDBException;

    public static native long getColumnLong(long hstmt, boolean isBatch, String columnName) throws CipherDBException;

    public static native double getColumnDouble(long hstmt, boolean isBatch, String columnName) throws CipherDBException;

    public static native String getColumnString(long hstmt, boolean isBatch, String columnName) throws CipherDBException;

    public static native byte[] getColumnBytes(long hstmt, boolean isBatch, String columnName) throws CipherDBException;

    public static native int getColumnType(long hstmt, boolean isBatch, String columnName) throws CipherDBException;

    /**
     * Static and handle-free, it turns an integer error code into its message text.
     */
    public static native String getErrorMsg(int iErrCode);
}
