/*
 * Stand-in for the encrypted database library's database (the library is in the tree only in
 * part; its native side is not rebuilt): only the upgrade listener its bridge calls.
 */
package com.taobao.android.cipherdb;

public class CipherDB {
    public UpgradeListener upgradeListener;

    public interface UpgradeListener {
        void onUpgrade(CipherDB db, int oldVersion, int newVersion);
    }
}
