package com.tmall.ighw.tracklog.db;

import android.content.Context;

import com.tmall.ighw.tracklog.log.LogItem;

import java.util.List;

/**
 * Every operation targets the table "nlog" in a database named by suffix plus the process prefix.
 */
public class LogDBManager {

	private static final String TAG = "LogDBManager";
	private final String tableName = "nlog";

	private Context context;
	private DBMgr dbMgr;

	public LogDBManager(Context context, String suffix) {
		this.context = context.getApplicationContext();
		this.dbMgr = new DBMgr(this.context, suffix);
	}

	public String getDbName() {
		return dbMgr.getDbName();
	}

	/**
	 * Null means an exception occurred. An empty list means no database was available.
	 */
	public List<LogItem> queryLogs(int limit) {

		try {
			return dbMgr.queryLogs(tableName, null, null, DBMgr.COL_TS + " asc, " + DBMgr.COL_ID + " asc", limit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Rows after the given one, in time order and rows of one time in stored order. For example,
	 * "1000" and "7" select ts > 1000 and the rows at 1000 past row 7.
	 */
	public List<LogItem> queryLogsAfter(String tsOffset, String rowOffset, int limit) {

		try {
			return dbMgr.queryLogs(tableName, DBMgr.COL_TS + " > ? OR (" + DBMgr.COL_TS + " = ? AND "
					+ DBMgr.COL_ID + " > ?)", new String[]{ tsOffset, tsOffset, rowOffset },
					DBMgr.COL_TS + " asc, " + DBMgr.COL_ID + " asc", limit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int deleteLogsBefore(String tsOffset) {

		try {
			// Bound as an argument. The <= is inclusive, so rows at the offset go too.
			return dbMgr.deleteRows(tableName, DBMgr.COL_TS + " <= ? ", new String[]{ tsOffset });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Deletes the given row and the rows before it in queryLogsAfter's order, so the rows of the
	 * same time after it stay.
	 */
	public int deleteLogsBefore(String tsOffset, String rowOffset) {

		try {
			return dbMgr.deleteRows(tableName, DBMgr.COL_TS + " < ? OR (" + DBMgr.COL_TS + " = ? AND "
					+ DBMgr.COL_ID + " <= ?)", new String[]{ tsOffset, tsOffset, rowOffset });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int countLogs() {

		int ret = 0;

		try {
			ret = dbMgr.countRows(tableName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public void clearLogs() {
		try {
			dbMgr.clearTable(tableName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void execSql(String sql) {

		try {
			dbMgr.execSql(tableName, sql);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int insertLogs(List<LogItem> logItems) {
		try {
			return dbMgr.insertLogs(tableName, logItems);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

}
