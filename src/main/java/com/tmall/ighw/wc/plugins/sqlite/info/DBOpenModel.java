package com.tmall.ighw.wc.plugins.sqlite.info;

import android.text.TextUtils;

import java.util.List;

/**
 * The page's database: its name and version, whether it is encrypted, the statements that create
 * it, and those that take it from one version to the next (up) or back (down).
 */
public class DBOpenModel {
    private String dbName;
    private int version;
    private boolean encrypt;
    private List<String> initSqlList;
    private List<DbVersionOpModel> upgradeModelList;
    private List<DbVersionOpModel> downgradeModelList;

    public String getDbName() { return dbName; }
    public void setDbName(String dbName) { this.dbName = dbName; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public boolean isEncrypt() { return encrypt; }
    public void setEncrypt(boolean encrypt) { this.encrypt = encrypt; }
    public List<String> getInitSqlList() { return initSqlList; }
    public void setInitSqlList(List<String> initSqlList) { this.initSqlList = initSqlList; }
    public List<DbVersionOpModel> getUpgradeModelList() { return upgradeModelList; }
    public void setUpgradeModelList(List<DbVersionOpModel> upgradeModelList) { this.upgradeModelList = upgradeModelList; }
    public List<DbVersionOpModel> getDowngradeModelList() { return downgradeModelList; }
    public void setDowngradeModelList(List<DbVersionOpModel> downgradeModelList) { this.downgradeModelList = downgradeModelList; }

    /** A database needs a name and a version of at least 1. */
    public boolean isValid() {
        return !TextUtils.isEmpty(dbName) && version > 0;
    }

    /** The statements that change the database at one version. */
    public static class DbVersionOpModel {
        private int version;
        private List<String> sqlList;

        public int getVersion() { return version; }
        public void setVersion(int version) { this.version = version; }
        public List<String> getSqlList() { return sqlList; }
        public void setSqlList(List<String> sqlList) { this.sqlList = sqlList; }
    }
}
